/*
 * Maps each account field to an attribute key and a getter on Account, so that one pass over the
 * constants can copy an account's values onto a TPUserTemplateWithAttributes. The key string
 * becomes the stored attribute name through
 * TPUserTemplateWithAttributes.setAttribute(AccountFieldEnum, String), which skips null values.
 * Adding a constant with a getter is enough to have that field copied as an attribute on every
 * later fill.
 */
package com.prilano.crowd.plugin.model;

import java.util.function.Function;

/**
 * @Description 账号字段枚举
 */
public enum AccountFieldEnum {

    /**
     * 统一认证ID
     */
    TP_ID("tpId", Account::getTpId),
    /**
     * uid
     */
    UID("uid", Account::getUid),
    /**
     * 系统主账号
     */
    PRIMARY_ACCOUNT("primaryAccount", Account::getPrimaryAccount),
    /**
     * OpenID：OA账号
     */
    ACCOUNT_ID("accountId", Account::getAccountId),
    /**
     * 账号ID编码（统一登录账号）
     */
    ACCOUNT_CODE("accountCode", Account::getAccountCode),
    /**
     * 全名
     */
    CN("cn", Account::getCn),
    /**
     * 加密后密码
     */
    ENCRYPT_PASSWORD("encryptPassword", Account::getEncryptPassword),
    /**
     * 明文密码
     */
    ACCOUNT_PASSWORD("accountPassword", Account::getAccountPassword),
    /**
     * 姓
     */
    SN("sn", Account::getSn),
    /**
     * 邮箱
     */
    EMAIL("email", Account::getEmail),
    /**
     * 手机
     */
    MOBILE("mobile", Account::getMobile),
    /**
     * 用户当前状态
     */
    STATUS("status", Account::getStatus),
    /**
     * 身份证编号
     */
    ID_CARD_NUMBER("idCardNumber", Account::getIdCardNumber),
    /**
     * 过期时间
     */
    VALID_TIME("validTime", Account::getValidTime),
    /**
     * 入职时间
     */
    START_TIME("startTime", Account::getStartTime),
    /**
     * 人员类别
     */
    PERSON_TYPE("personType", Account::getPersonType),
    /**
     * 雇员类型
     */
    EMPLOYEE_TYPE("employeeType", Account::getEmployeeType),
    /**
     * 公司ID
     */
    COMPANY_ID("companyId", Account::getCompanyId),
    /**
     * 公司名称
     */
    COMPANY_NAME("companyName", Account::getCompanyName),
    /**
     * 单位编码
     */
    ORG("org", Account::getOrg),
    /**
     * 单位名称
     */
    ORG_NAME("orgName", Account::getOrgName),
    /**
     * 单位全路径
     */
    ORG_FULL_NAME("orgFullName", Account::getOrgFullName),
    /**
     * HRID
     */
    HR_ID("hrId", Account::getHrId),
    /**
     * 单位层级
     */
    LEVEL("level", Account::getLevel),

    /**
     * 回收账号类型
     */
    RECLAIM_ACCOUNT_TYPE("reclaimAccountType", Account::getReclaimAccountType),
    /**
     *查询开始时间
     */
    FIND_START_DATE("findStartDate", Account::getFindStartDate),
    /**
     *查询结束时间
     */
    FIND_END_DATE("findEndDate", Account::getFindEndDate)
    ;

    /**
     * Attribute key written to the Crowd user; renaming it changes the attribute name stored for
     * every user filled afterwards.
     */
    private String name;

    /**
     * Reads the matching field from an Account; each getter here yields a String, so no conversion
     * happens before the value is stored.
     */
    private Function<Account, String> function;

    AccountFieldEnum(String name, Function<Account, String> function) {
        this.name = name;
        this.function = function;
    }

    /**
     * Walks values() in declaration order and writes one attribute per constant, except
     * ACCOUNT_PASSWORD, whose plain value is never copied; ENCRYPT_PASSWORD is still written. A
     * null field is dropped by the user's setAttribute overload, so it leaves any attribute the
     * user already carries unchanged instead of clearing it.
     */
    public static void setUserAttribute(TPUserTemplateWithAttributes user, Account account) {
        for (AccountFieldEnum accountFieldEnum : AccountFieldEnum.values()) {
            if (accountFieldEnum == ACCOUNT_PASSWORD) {
                continue;
            }
            user.setAttribute(accountFieldEnum, accountFieldEnum.getFunction().apply(account));
        }

    }

    public String getName() {
        return name;
    }

    public Function<Account, String> getFunction() {
        return function;
    }
}
