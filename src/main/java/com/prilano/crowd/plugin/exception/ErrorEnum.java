/*
 * Error categories, each with a numeric code kept as a string and a message; setMsg overrides the
 * message on the shared constant and returns the constant for chaining.
 */
package com.prilano.crowd.plugin.exception;

import org.apache.commons.lang.StringUtils;

/**
 * 枚举
 */
public enum ErrorEnum {
    /**
     * 身份验证失败,appId, appKey等
     */
    N1_SECURITY(1),
    /**
     * 字段缺失或不正确
     */
    N2_FIELD_REQUIRED(2),
    /**
     * 业务接口处理
     */
    N3_HANDLER(3),
    /**
     * 内部错误
     */
    N4_INNER(4),
    /**
     * 其他
     */
    N5_OTHER(5, "其他");
    private String code;
    private String msg;

    private ErrorEnum(int code, String msg){
        this.code = String.valueOf(code);
        this.msg = msg;
    }
    private ErrorEnum(int code) {
        this(code, "");
    }

    public ErrorEnum setMsg(String msg) {
        // A null or empty msg leaves the existing message unchanged; a non-empty one stays set on
        // this constant for every later use.
        if(!StringUtils.isEmpty(msg)) {
            this.msg = msg;
        }
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
