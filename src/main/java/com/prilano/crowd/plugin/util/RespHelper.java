/*
 * Builds success responses with returnFlag "true", returnCode "0" and an empty message, optionally
 * carrying account data.
 */
package com.prilano.crowd.plugin.util;

import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

import java.util.List;
import java.util.Map;

public class RespHelper {
	
	private RespHelper() {}
	
	public static AccountIntegrationResponseInfo ok(String requestId,List<Map> accountInfo){
        return commonOk(requestId).accountInfo(accountInfo).build();
	}
	
	public static AccountIntegrationResponseInfo ok(String requestId){
        // Leaves accountInfo null.
        return ok(requestId,null);
	}
	
	/**
	 * Returns the builder rather than a built response, so callers can set further fields before
	 * build.
	 */
	public static AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder commonOk(String requestId) {
	    return  AccountIntegrationResponseInfo.builder()
	    		.requestId(requestId)
	            .returnFlag(Boolean.TRUE.toString())
	            .returnCode("0")
	            .returnMessage("");
	}
}
