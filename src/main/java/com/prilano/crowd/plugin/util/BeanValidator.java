/*
 * Runs Bean Validation on an object and returns its violations as property path to message. An
 * empty map means the bean is valid.
 */
package com.prilano.crowd.plugin.util;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

public class BeanValidator {
	/**
	 * One validator is built once at class load and shared by all calls.
	 */
	private static final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
	
	public static Map<String,String> validate(Object bean){
		Map<String,String> errorMap = Maps.newHashMap();
		Set<ConstraintViolation<Object>> validate = validator.validate(bean);
		if(validate.size()>0) {
			validate.forEach(v -> {
				String errMsg = v.getMessage();
				// Keys are property paths, so two violations on the same property keep only one
				// message.
				String propertyName = v.getPropertyPath().toString();
				errorMap.put(propertyName, errMsg);
			});
		}
		return errorMap;
	}
}
