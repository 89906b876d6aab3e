/*
 * An unchecked exception that carries an ErrorEnum and, optionally, the request being processed,
 * for whoever catches it to read back.
 */
package com.prilano.crowd.plugin.exception;

import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;

/**
 * IDM异常类, 携带请求Pojo
 */
public class IDMException extends RuntimeException {
    private AccountIntegrationRequestInfo accountIntegrationRequestInfo;
    private ErrorEnum errorEnum;

    /**
     * No message is passed to RuntimeException, so getMessage() returns null; the error text is
     * available through getErrorEnum().getMsg().
     */
    public IDMException(ErrorEnum errorEnum, AccountIntegrationRequestInfo accountIntegrationRequestInfo){
        this.errorEnum = errorEnum;
        this.accountIntegrationRequestInfo = accountIntegrationRequestInfo;
    }

    public IDMException(ErrorEnum errorEnum) {
        // The enum's current message becomes the exception message.
        super(errorEnum.getMsg());
        this.errorEnum = errorEnum;
    }

    public void setAccountIntegrationRequestInfo(AccountIntegrationRequestInfo accountIntegrationRequestInfo) {
        this.accountIntegrationRequestInfo = accountIntegrationRequestInfo;
    }

    public void setErrorEnum(ErrorEnum errorEnum) {
        this.errorEnum = errorEnum;
    }

    public AccountIntegrationRequestInfo getAccountIntegrationRequestInfo() {
        return accountIntegrationRequestInfo;
    }

    public ErrorEnum getErrorEnum() {
        return errorEnum;
    }
}
