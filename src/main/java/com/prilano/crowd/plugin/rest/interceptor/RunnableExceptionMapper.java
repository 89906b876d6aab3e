/*
 * Turns every IDMException escaping a resource into an HTTP 400 JSON body shaped like a normal
 * response, with returnFlag "false" and the error's code and message.
 */
package com.prilano.crowd.plugin.rest.interceptor;

import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Provider
@Produces({MediaType.APPLICATION_JSON})
public class RunnableExceptionMapper implements ExceptionMapper<IDMException> {
	private static final Logger log = LoggerFactory.getLogger(RunnableExceptionMapper.class); 
    @Override
    public Response toResponse(IDMException idmException) {
    	log.error("IDMException:rest api exec error!!!",idmException);
        AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder responseInfo = AccountIntegrationResponseInfo.builder()
                .returnFlag("false")
                .requestId(idmException.getAccountIntegrationRequestInfo().getRequestId())
                .returnCode(idmException.getErrorEnum().getCode())
                .returnMessage(idmException.getErrorEnum().getMsg());
        return Response.status(Response.Status.BAD_REQUEST).entity(responseInfo.build()).build();
    }
}
