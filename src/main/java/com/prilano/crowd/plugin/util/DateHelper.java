/*
 * Parses date-time strings in the "yyyy-MM-dd HH:mm:ss" pattern. Input that does not match raises
 * ParseException.
 */
package com.prilano.crowd.plugin.util;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/** 
 * @Description: 时间帮助类
 */
public class DateHelper {
	public static final String DATE_TIME_S_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public static Date parse2Date(String dateStr) throws ParseException {
		return DateUtils.parseDate(dateStr, DATE_TIME_S_FORMAT);
	}
}
