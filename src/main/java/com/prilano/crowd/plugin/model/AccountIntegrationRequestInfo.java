/*
 * Carries an inbound account-integration request: the caller's request id, app id and key, the
 * action type, an optional page number and the list of Account records to process. The four
 * @NotNull constraints take effect only when a Bean Validation validator is run on the object; the
 * getters and setters themselves only read and assign fields.
 */
package com.prilano.crowd.plugin.model;

import java.util.ArrayList;

import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 统一账号数据对接-请求参数
 */
public class AccountIntegrationRequestInfo {

    /**
     * 请求ID
     */
    @NotNull(message = "requestId不能为空")
    private String requestId;

    /**
     * AppId
     */
    @NotNull(message = "appId不能为空")
    private String appId;

    /**
     * Key
     */
    @NotNull(message = "appKey不能为空")
    private String appKey;

    /**
     * 操作类别
     */
    @NotNull(message = "actionType不能为空")
    private String actionType;

    /**
     * 当前页数
     */
    private String currentPage;

    @XmlAttribute(name="accountList")
    private ArrayList<Account> accountInfo;

    public String getRequestId() {
        return this.requestId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public ArrayList<Account> getAccountInfo() {
        return this.accountInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setAccountInfo(ArrayList<Account> accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Concatenates every field, including the app key, and renders the account list through the
     * list's own toString.
     */
    public String toString() {
        return "AccountIntegrationRequestInfo(requestId=" + this.getRequestId() + ", appId=" + this.getAppId() + ", appKey=" + this.getAppKey() + ", actionType=" + this.getActionType() + ", currentPage=" + this.getCurrentPage() + ", accountInfo=" + this.getAccountInfo() + ")";
    }

}
