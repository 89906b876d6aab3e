/*
 * JAX-RS POST endpoint at /tpidm that takes a JSON account-integration request, logs it, runs the
 * service's security check, resolves its actionType to an IDMAction and lets that action build the
 * response. Before this method runs, SecurityInterceptor has already checked the @Valid request.
 * Every failure leaves as an IDMException that carries the request, so RunnableExceptionMapper can
 * echo its requestId.
 */
package com.prilano.crowd.plugin.rest;

import com.atlassian.annotations.security.XsrfProtectionExcluded;
import com.atlassian.plugins.rest.common.security.AnonymousAllowed;
import com.prilano.crowd.plugin.api.AccountIntegrationService;
import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.impl.IDMAction;
import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

import java.io.IOException;

import javax.inject.Inject;
import javax.validation.Valid;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/tpidm")
public class TPIDMResource {
	private static final Logger log = LoggerFactory.getLogger(TPIDMResource.class);
	
    private final AccountIntegrationService accountIntegrationService;

    @Inject
    public TPIDMResource(AccountIntegrationService accountIntegrationService){
        this.accountIntegrationService = accountIntegrationService;
    }
    
    @POST
    @AnonymousAllowed
    @XsrfProtectionExcluded
    @Produces({MediaType.APPLICATION_JSON})
    public Response handleRequest(@Valid AccountIntegrationRequestInfo requestInfo) throws IOException {
    	ObjectMapper objectMapper =new ObjectMapper();
    	log.info("请求参数："+objectMapper.writeValueAsString(requestInfo));
        accountIntegrationService.checkSecurity(requestInfo);
        // getActionType returns null for an unrecognised code, so that case is turned into a
        // required-field error here rather than failing inside the try.
        IDMAction enumAction = IDMAction.getActionType(requestInfo.getActionType());
        if (null == enumAction) {
        	log.warn("Unknown actionType: " + requestInfo.getActionType());
        	throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg("actionType不存在"),requestInfo);
        }
        
        try{
            AccountIntegrationResponseInfo entity = enumAction.handleRequest(accountIntegrationService, requestInfo);
            log.info("返回数据："+objectMapper.writeValueAsString(entity));
            return Response.ok(entity).build();
        }catch(IDMException e){
        	throw new IDMException(e.getErrorEnum(),requestInfo);
        }catch (Exception e){
        	throw new IDMException(ErrorEnum.N5_OTHER,requestInfo);
        }
    }
}
