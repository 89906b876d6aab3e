/*
 * Builds a Crowd user template from an Account, either layered over an existing user or as a new
 * user in a given directory. Both constructors hand off to fillUser, which sets e-mail, the active
 * flag, the display name and the last and first names, then copies the enum-mapped fields and any
 * custom attributes as user attributes.
 */
package com.prilano.crowd.plugin.model;

import com.atlassian.crowd.model.user.UserTemplateWithAttributes;
import com.atlassian.crowd.model.user.UserWithAttributes;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TPUserTemplateWithAttributes extends UserTemplateWithAttributes {

    /**
     * Starts from a copy of the existing user, then lets fillUser overlay the account's values on
     * it.
     */
    public TPUserTemplateWithAttributes(Account account, UserWithAttributes user) {
        super(user);
        fillUser(account, false);
    }

    public TPUserTemplateWithAttributes(Account account, long directoryId) {
        // The user name is the e-mail, or the tpId when the e-mail is null or empty.
        super(StringUtils.defaultIfEmpty(account.getEmail(), account.getTpId()), directoryId);
        fillUser(account, true);
    }

    /**
     * Enum-mapped attributes are written before the custom ones, so a custom key equal to an enum
     * attribute name overwrites that value.
     */
    private void fillUser(Account account, boolean needCover) {
        //邮箱
        if( notNull(account.getEmail())) {
            setEmailAddress(account.getEmail());
        }else if( notNull(account.getTpId())) {
            setEmailAddress(account.getTpId());
        }
        //是否激活
        setActive(AccountStatusEnum.isActive(account.getStatus()));
        //账号名称
        if (StringUtils.isNotEmpty(account.getEmail())) {
            setName(account.getEmail());
        }
        //用户展示名
        if (notNull(account.getCn())) {
            setDisplayName(account.getCn());
        }else if (notNull(account.getUid())){
            setDisplayName(account.getUid());
        }
        //姓
        if (notNull(account.getSn())) {
            setLastName(account.getSn());
        }else if (notNull(account.getUid())){
            setLastName(account.getUid());
        }

        // First name is the text after the first occurrence of sn inside cn: cn "张三丰" with sn "张"
        // gives "三丰"; if sn is absent from cn the first name is left unchanged, and with no cn the
        // uid is used even when it is null.
        if (notNull(account.getCn())) {
            if (notNull(account.getSn())) {
                int index = account.getCn().indexOf(account.getSn());
                if (index != -1) {
                    //名
                    setFirstName(account.getCn().substring(index + account.getSn().length()));
                }
            }
        }else {
            setFirstName(account.getUid());
        }

        AccountFieldEnum.setUserAttribute(this, account);
        //创建统一账号数据对接-请求报文 自定义属性
        Map<String, String> appCustomAttrs = account.getAppCustomAttrs();

        if (appCustomAttrs != null) {
            appCustomAttrs.entrySet().forEach(e -> setAttribute(e.getKey(), e.getValue()));
        }

    }

    public void setAttribute(AccountFieldEnum name, String value) {
        if (value == null ) {
            return;
        }
        super.setAttribute(name.getName(), value);
    }

    private boolean notNull(String fieldValue){
        return fieldValue != null;
    }



}
