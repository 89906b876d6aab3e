/*
 * Holds one account record of the unified account exchange as plain string fields plus a map of
 * custom attributes, all read and written through getters and setters that check nothing. The only
 * logic is checkRequiredField, which asks each given AccountFieldEnum for its value on this object
 * and throws IDMException on the first null. Callers pass the fields each action needs, so the
 * same object serves adds, status changes, password changes and reclaim queries, and the tests
 * build users and REST answers from these values.
 */
package com.prilano.crowd.plugin.model;

import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;

import java.util.Map;

/**
 * 统一账号数据对接-账号
 */
public class Account {
    /**
     * 统一认证ID
     */
    private String tpId;

    /**
     * uid
     */
    private String uid;

    /**
     * 系统主账号
     */
    private String primaryAccount;

    /**
     * OpenID：OA账号
     */
    private String accountId;

    /**
     * 账号ID编码（统一登录账号）
     */
    private String accountCode;

    /**
     * 全名
     */
    private String cn;

    /**
     * 加密后密码
     */
    private String encryptPassword;

    /**
     * 明文密码
     */
    private String accountPassword;

    /**
     * 姓
     */
    private String sn;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 用户当前状态
     */
    private String status;

    /**
     * 身份证编号
     */
    private String idCardNumber;

    /**
     * 过期时间
     */
    private String validTime;

    /**
     * 入职时间
     */
    private String startTime;

    /**
     * 人员类别
     */
    private String personType;

    /**
     * 雇员类型
     */
    private String employeeType;

    /**
     * 公司ID
     */
    private String companyId;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 单位编码
     */
    private String org;

    /**
     * 单位名称
     */
    private String orgName;

    /**
     * 单位全路径
     */
    private String orgFullName;

    /**
     * HRID
     */
    private String hrId;

    /**
     * 单位层级
     */
    private String level;

    /**
     * 回收账号类型
     */
    private String reclaimAccountType;

    /**
     * 查询开始时间
     */
    private String findStartDate;

    /**
     * 查询结束时间
     */
    private String findEndDate;

    /**
     * 自定义属性
     */
    private Map<String, String> appCustomAttrs;

    /**
     * Throws N2_FIELD_REQUIRED for the first of the fields whose value is null, naming it. An
     * empty string passes.
     */
    public void checkRequiredField(AccountFieldEnum... fields) {
        // Fields are checked in the order given, so with both UID and ACCOUNT_CODE null the
        // message names uid; a call with no fields passes.
        for (AccountFieldEnum field : fields) {
            // The value is read through the enum constant's function applied to this account, so a
            // field can join the check only through a matching AccountFieldEnum constant.
            if (null == field.getFunction().apply(this)) {
                // The message is the field's name followed by 字段不能为空, for example
                // accountCode字段不能为空, which the REST layer answers with return code 2.
                throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg(field.getName() + "字段不能为空"));
            }
        }
    }

    public String getTpId() {
        return this.tpId;
    }

    public String getUid() {
        return this.uid;
    }

    public String getPrimaryAccount() {
        return this.primaryAccount;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAccountCode() {
        return this.accountCode;
    }

    public String getCn() {
        return this.cn;
    }

    public String getEncryptPassword() {
        return this.encryptPassword;
    }

    public String getAccountPassword() {
        return this.accountPassword;
    }

    public String getSn() {
        return this.sn;
    }

    public String getEmail() {
        return this.email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getStatus() {
        return this.status;
    }

    public String getIdCardNumber() {
        return this.idCardNumber;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getPersonType() {
        return this.personType;
    }

    public String getEmployeeType() {
        return this.employeeType;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getOrg() {
        return this.org;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getOrgFullName() {
        return this.orgFullName;
    }

    public String getHrId() {
        return this.hrId;
    }

    public String getLevel() {
        return this.level;
    }

    public String getReclaimAccountType() {
        return this.reclaimAccountType;
    }

    public String getFindStartDate() {
        return this.findStartDate;
    }

    public String getFindEndDate() {
        return this.findEndDate;
    }

    /**
     * Returns the stored map itself, so changes made through it show on this account.
     */
    public Map<String, String> getAppCustomAttrs() {
        return this.appCustomAttrs;
    }

    /**
     * In the tests a user built from an account with an empty email takes tpId as its name.
     */
    public void setTpId(String tpId) {
        this.tpId = tpId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPrimaryAccount(String primaryAccount) {
        this.primaryAccount = primaryAccount;
    }

    /**
     * ReclaimAccount of type 1 requires accountId and matches on it; in the REST tests' reclaim
     * answers this field carries the user's uid.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * On Add the REST tests get a UUID string back here, and later actions find the user by it as
     * the directory's external id.
     */
    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * cn becomes the display name; in the tests cn 张三丰 with sn 张 gives first name 三丰, and a null
     * cn makes the first name the uid.
     */
    public void setCn(String cn) {
        this.cn = cn;
    }

    /**
     * Kept as a user attribute; the REST tests send the SM3 hex of uid followed by the plain
     * password, and the stored credential becomes uid|value.
     */
    public void setEncryptPassword(String encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    /**
     * In the tests the plain password is not copied into the user's attributes;
     * VerifyAccountPassword checks it against the stored credential.
     */
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * A non-empty email becomes the user name; an empty one is still set as the email address
     * while the name falls back to tpId.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * In the tests 0 makes the user inactive, while 1 or null leaves it active.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    /**
     * Enable requires validTime and Disable does not; the tests send it as 2030-01-01 00:00:00.
     */
    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Add puts the user in a group named by org, after one named by companyName; ParticularChanges
     * leaves the user in the new org's group alone.
     */
    public void setOrg(String org) {
        this.org = org;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public void setHrId(String hrId) {
        this.hrId = hrId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Must be exactly 0, 1 or 2 (all, precise, part); ReclaimAccountTypeEnum.getType rejects null
     * and padded values such as " 1".
     */
    public void setReclaimAccountType(String reclaimAccountType) {
        this.reclaimAccountType = reclaimAccountType;
    }

    /**
     * Reclaim type 2 uses findStartDate and findEndDate, in DateHelper.DATE_TIME_S_FORMAT, to pick
     * users updated in that range; with only an end date in the past no users come back.
     */
    public void setFindStartDate(String findStartDate) {
        this.findStartDate = findStartDate;
    }

    public void setFindEndDate(String findEndDate) {
        this.findEndDate = findEndDate;
    }

    /**
     * Stores the caller's map reference; in the tests each entry becomes a single-valued user
     * attribute, and a custom sn entry wins over the account's sn.
     */
    public void setAppCustomAttrs(Map<String, String> appCustomAttrs) {
        this.appCustomAttrs = appCustomAttrs;
    }

    public String toString() {
        return "Account(tpId=" + this.getTpId() + ", uid=" + this.getUid() + ", primaryAccount=" + this.getPrimaryAccount() + ", accountId=" + this.getAccountId() + ", accountCode=" + this.getAccountCode() + ", cn=" + this.getCn() + ", encryptPassword=" + this.getEncryptPassword() + ", accountPassword=" + this.getAccountPassword() + ", sn=" + this.getSn() + ", email=" + this.getEmail() + ", mobile=" + this.getMobile() + ", status=" + this.getStatus() + ", idCardNumber=" + this.getIdCardNumber() + ", validTime=" + this.getValidTime() + ", startTime=" + this.getStartTime() + ", personType=" + this.getPersonType() + ", employeeType=" + this.getEmployeeType() + ", companyId=" + this.getCompanyId() + ", companyName=" + this.getCompanyName() + ", org=" + this.getOrg() + ", orgName=" + this.getOrgName() + ", orgFullName=" + this.getOrgFullName() + ", hrId=" + this.getHrId() + ", level=" + this.getLevel() + ", reclaimAccountType=" + this.getReclaimAccountType() + ", findStartDate=" + this.getFindStartDate() + ", findEndDate=" + this.getFindEndDate() + ", appCustomAttrs=" + this.getAppCustomAttrs() + ")";
    }

}
