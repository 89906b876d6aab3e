/*
 * Lists the account reclaim types and resolves one from its numeric code given as text.
 */
package com.prilano.crowd.plugin.model;

import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 回收账号类型
 */
public enum ReclaimAccountTypeEnum {

    /**
     * 0：全量
     */
    ALL(0),
    /**
     * 1：精确
     */
    PRECISION(1),
    /**
     * 2：部分
     */
    PART(2);



    private final int code;



    ReclaimAccountTypeEnum(int code) {
        this.code = code;
    }

    /**
     * Compares the input with each code's decimal string in declaration order, so "1" yields
     * PRECISION; null, " 1" or "3" match nothing and reach the IDMException listing the allowed
     * values 0/1/2.
     */
    public static ReclaimAccountTypeEnum getType(String type){
        for (ReclaimAccountTypeEnum value : ReclaimAccountTypeEnum.values()) {
            if (StringUtils.equals(type, String.valueOf(value.code))){
                return value;
            }
        }
        throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg("reclaimAccountType类型错误，可选值0/1/2"));
    }



}
