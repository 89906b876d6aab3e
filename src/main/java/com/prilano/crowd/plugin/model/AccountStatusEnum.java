/*
 * Defines account status codes and decides whether a raw status string means the account is
 * active.
 */
package com.prilano.crowd.plugin.model;

import org.apache.commons.lang.StringUtils;

/**
 * 账号状态
 */
public enum AccountStatusEnum {

    /**
     * 禁用
     */
    DISABLE(0),
    /**
     * 激活
     */
    ACTIVE(1);

    private int code;

    AccountStatusEnum(int code) {
        this.code = code;
    }

    /**
     * Only the exact string "0" (DISABLE's code) counts as disabled; null, "", "1" or any other
     * text all return true.
     */
    public static boolean isActive(String status){
        return !StringUtils.equals(String.valueOf(DISABLE.getCode()), status);
    }

    public int getCode() {
        return code;
    }
}
