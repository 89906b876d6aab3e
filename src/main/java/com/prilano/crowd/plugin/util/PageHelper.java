/*
 * Converts a one-based page number into an offset and limit request with a fixed page size of 500.
 */
package com.prilano.crowd.plugin.util;

import com.atlassian.crowd.plugin.rest.entity.page.RestPageRequest;
import com.atlassian.crowd.plugin.rest.entity.page.SimpleRestPageRequest;

public class PageHelper {
	private static final int PAGE_SIZE = 500;
	
	public static RestPageRequest request(int pageNum) {
		if(pageNum < 1) pageNum = 1;
		// Page 3 gives offset (3-1)*500 = 1000 and limit 500. Zero or negative pages are clamped
		// to page 1.
		return new SimpleRestPageRequest((pageNum - 1) * PAGE_SIZE,PAGE_SIZE);
	}
	
	public static RestPageRequest request(String pageNumS) {
		// Non-numeric text throws NumberFormatException.
		return request(Integer.valueOf(pageNumS).intValue());
	}
}
