/*
 * Runs before resource methods and validates any @Valid parameters of methods named handleRequest.
 * It converts the first constraint violation into an IDMException before the resource is invoked.
 * Methods with other names pass straight through to invoke.
 */
package com.prilano.crowd.plugin.rest.interceptor;

import com.atlassian.plugins.rest.common.interceptor.MethodInvocation;
import com.atlassian.plugins.rest.common.interceptor.ResourceInterceptor;
import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.util.BeanValidator;
import com.sun.jersey.api.model.Parameter;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityInterceptor implements ResourceInterceptor {
	private static final Logger log = LoggerFactory.getLogger(SecurityInterceptor.class);
	
    @Override
    public void intercept(MethodInvocation methodInvocation) throws InvocationTargetException, IllegalAccessException {
        // The name match ignores case and not the class, so any handleRequest in this chain is
        // validated.
        if(StringUtils.equalsIgnoreCase(methodInvocation.getMethod().getMethod().getName(), "handleRequest")) {
            List<Parameter> parameterList = methodInvocation.getMethod().getParameters();
            Object[] paramValues = methodInvocation.getParameters();
            // The first argument is assumed to be the request and is cast up front, so it can be
            // attached to the exception.
            AccountIntegrationRequestInfo accountRequest = (AccountIntegrationRequestInfo)paramValues[0];
            for(int i=0;i<parameterList.size();i++){
                Parameter parameter = parameterList.get(i);
                Annotation[] annotations = parameter.getAnnotations();
                for(Annotation annotation:annotations){
                    if(annotation instanceof Valid){
                    	//关键字校验
                        Map<String,String> validate = BeanValidator.validate(paramValues[i]);
                        if(validate.size()>0){
                            // Only one message is reported, and it comes from a HashMap iterator.
                            // When several fields fail, which one appears is not fixed.
                            throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg(validate.entrySet().iterator().next().getValue()),accountRequest);
                        }
                    }
                }
            }            
        }
        // Reached only when there are no violations or when the method is not handleRequest.
        methodInvocation.invoke();        
    }
}
