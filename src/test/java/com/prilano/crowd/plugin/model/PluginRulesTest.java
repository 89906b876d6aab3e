/*
 * Tests rules that run without a host: required-field checks on Account, parsing of reclaim and
 * action types, PageHelper's page arithmetic, and how a TPUserTemplateWithAttributes is filled
 * from an Account. assertFieldError runs a call and requires an IDMException carrying
 * N2_FIELD_REQUIRED with the given message.
 */
package com.prilano.crowd.plugin.model;

import com.atlassian.crowd.plugin.rest.entity.page.RestPageRequest;
import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.impl.IDMAction;
import com.prilano.crowd.plugin.util.PageHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the jobs rest on that need no host.
 */
public class PluginRulesTest {

    /**
     * Fails when the call returns normally or throws IDMException with another error; any other
     * exception propagates and fails the test too.
     */
    private static void assertFieldError(String message, Runnable call) {
        try {
            call.run();
            fail("no IDMException");
        } catch (IDMException e) {
            assertEquals(ErrorEnum.N2_FIELD_REQUIRED, e.getErrorEnum());
            assertEquals(message, e.getErrorEnum().getMsg());
        }
    }

    @Test
    public void checkRequiredFieldNamesTheFirstNullField() {
        Account account = new Account();
        account.setUid("");
        // An empty uid passes, since only null counts as missing.
        account.checkRequiredField(AccountFieldEnum.UID);
        // uid is checked first and passes, so the message names accountCode.
        assertFieldError("accountCode字段不能为空", () -> account.checkRequiredField(AccountFieldEnum.UID, AccountFieldEnum.ACCOUNT_CODE));
    }

    @Test
    public void reclaimAccountTypeIsZeroOneOrTwo() {
        assertEquals(ReclaimAccountTypeEnum.ALL, ReclaimAccountTypeEnum.getType("0"));
        assertEquals(ReclaimAccountTypeEnum.PRECISION, ReclaimAccountTypeEnum.getType("1"));
        assertEquals(ReclaimAccountTypeEnum.PART, ReclaimAccountTypeEnum.getType("2"));
        // Matching is exact: a leading space fails just as null does.
        assertFieldError("reclaimAccountType类型错误，可选值0/1/2", () -> ReclaimAccountTypeEnum.getType(" 1"));
        assertFieldError("reclaimAccountType类型错误，可选值0/1/2", () -> ReclaimAccountTypeEnum.getType(null));
    }

    @Test
    public void actionTypeIsTheTrimmedConstantName() {
        // Surrounding spaces are trimmed but case must match the constant name; unknown, empty and
        // null give null instead of throwing.
        assertEquals(IDMAction.ModifyPassword, IDMAction.getActionType(" ModifyPassword "));
        assertNull(IDMAction.getActionType("modifypassword"));
        assertNull(IDMAction.getActionType(""));
        assertNull(IDMAction.getActionType(null));
    }

    @Test
    public void pagesAreOneBasedAndFiveHundredLong() {
        // Pages are 1-based with 500 per page: page 3 starts at (3 − 1) × 500 = 1000.
        RestPageRequest third = PageHelper.request("3");
        assertEquals(1000, third.getStart());
        assertEquals(500, third.getLimit());
        // Page 0 gives start 0, not (0 − 1) × 500 = −500.
        assertEquals(0, PageHelper.request(0).getStart());
    }

    @Test
    public void aNewUserIsFilledFromTheAccount() {
        Account account = new Account();
        account.setTpId("tp001");
        account.setEmail("");
        account.setUid("zhangsan");
        account.setCn("张三丰");
        account.setSn("张");
        account.setStatus("0");
        account.setAccountPassword("plain");
        account.setEncryptPassword("ENC");
        Map<String, String> custom = new HashMap<>();
        custom.put("title", "engineer");
        // This custom sn entry replaces the sn attribute, while the last name still comes from the
        // account's sn.
        custom.put("sn", "custom");
        account.setAppCustomAttrs(custom);

        TPUserTemplateWithAttributes user = new TPUserTemplateWithAttributes(account, 7L);
        // An empty email names the user by tpId, yet is still set as the email.
        assertEquals("tp001", user.getName());
        assertEquals("", user.getEmailAddress());
        // With sn 张, cn 张三丰 gives first name 三丰; the display name stays the full cn.
        assertEquals("三丰", user.getFirstName());
        assertEquals("张", user.getLastName());
        assertEquals("张三丰", user.getDisplayName());
        // Status 0 makes the user inactive.
        assertFalse(user.isActive());
        assertEquals(Collections.singleton("engineer"), user.getAttributes().get("title"));
        assertEquals(Collections.singleton("custom"), user.getAttributes().get("sn"));
        assertEquals(Collections.singleton("ENC"), user.getAttributes().get("encryptPassword"));
        // The plain password and null fields such as mobile are left out of the attributes, while
        // encryptPassword is kept.
        assertFalse(user.getAttributes().containsKey("accountPassword"));
        assertFalse(user.getAttributes().containsKey("mobile"));

        account.setCn(null);
        account.setStatus(null);
        TPUserTemplateWithAttributes noCn = new TPUserTemplateWithAttributes(account, 7L);
        // With cn null the first name falls back to uid, and a null status leaves the user active.
        assertEquals("zhangsan", noCn.getFirstName());
        assertTrue(noCn.isActive());
    }
}
