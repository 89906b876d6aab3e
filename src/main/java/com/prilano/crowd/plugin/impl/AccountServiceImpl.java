/*
 * Carries out account requests against one Crowd directory, which is looked up by a fixed name and
 * cached on first use. Most public operations first check the required fields of every account in
 * the request, then walk the accounts in order. Apart from creation, each account is matched to
 * its user through its account code, which is the user's Crowd external id. The DirectoryManager
 * then creates, updates, deletes, regroups, enables, disables, re-passwords or authenticates that
 * user. Any failure becomes an IDMException and ends the loop, so accounts handled before the
 * failing one keep their changes.
 */
package com.prilano.crowd.plugin.impl;

import com.atlassian.crowd.embedded.api.Directory;
import com.atlassian.crowd.embedded.api.PasswordCredential;
import com.atlassian.crowd.embedded.api.SearchRestriction;
import com.atlassian.crowd.exception.DirectoryNotFoundException;
import com.atlassian.crowd.exception.MembershipAlreadyExistsException;
import com.atlassian.crowd.exception.OperationFailedException;
import com.atlassian.crowd.manager.directory.DirectoryManager;
import com.atlassian.crowd.model.group.Group;
import com.atlassian.crowd.model.user.InternalUser;
import com.atlassian.crowd.model.user.InternalUserAttribute;
import com.atlassian.crowd.model.user.User;
import com.atlassian.crowd.model.user.UserTemplateWithAttributes;
import com.atlassian.crowd.model.user.UserWithAttributes;
import com.atlassian.crowd.plugin.rest.entity.page.RestPageRequest;
import com.atlassian.crowd.search.EntityDescriptor;
import com.atlassian.crowd.search.builder.QueryBuilder;
import com.atlassian.crowd.search.query.entity.UserQuery;
import com.atlassian.crowd.search.query.entity.restriction.BooleanRestriction;
import com.atlassian.crowd.search.query.entity.restriction.BooleanRestrictionImpl;
import com.atlassian.crowd.search.query.entity.restriction.MatchMode;
import com.atlassian.crowd.search.query.entity.restriction.NullRestrictionImpl;
import com.atlassian.crowd.search.query.entity.restriction.PropertyUtils;
import com.atlassian.crowd.search.query.entity.restriction.TermRestriction;
import com.atlassian.crowd.search.query.entity.restriction.constants.UserTermKeys;
import com.atlassian.crowd.search.query.membership.MembershipQuery;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.collect.Maps;
import com.prilano.crowd.plugin.api.AccountService;
import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.model.Account;
import com.prilano.crowd.plugin.model.AccountFieldEnum;
import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;
import com.prilano.crowd.plugin.model.Constant;
import com.prilano.crowd.plugin.model.ReclaimAccountTypeEnum;
import com.prilano.crowd.plugin.model.TPUserTemplateWithAttributes;
import com.prilano.crowd.plugin.util.DateHelper;
import com.prilano.crowd.plugin.util.PageHelper;
import com.prilano.crowd.plugin.util.PasswordHelper;
import com.prilano.crowd.plugin.util.RespHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AccountServiceImpl implements AccountService {
    private static final Logger log = LoggerFactory.getLogger(AccountServiceImpl.class);
    /**
     * Host's DirectoryManager, imported into the plugin; every read and write of users, groups,
     * memberships and credentials in this class goes through it.
     */
    @ComponentImport
    private final DirectoryManager directoryManager;

    /**
     * Holds the directory found by name on the first call to getTPIDMDirectory, which reuses it
     * afterwards; it is null until then.
     */
    private Directory directory;

    @Inject
    public AccountServiceImpl(DirectoryManager directoryManager) {
        this.directoryManager = directoryManager;
    }

    /**
     * Creates one user per account and returns, in request order, one map per account. Each map
     * holds the account id and the external id Crowd assigned, which serves as the account code.
     * Every account must carry a uid before any user is created.
     */
    @Override
    public List<Map> addAccounts(AccountIntegrationRequestInfo accountRequest) {
        accountRequest.getAccountInfo().forEach(e -> e.checkRequiredField(AccountFieldEnum.UID));
        List<Map> mapList = new ArrayList<>();
        for (Account account : accountRequest.getAccountInfo()) {
            Map<String, Object> accountMap = Maps.newHashMap();
            accountMap.put(AccountFieldEnum.ACCOUNT_ID.getName(), account.getAccountId());
            try {
                final UserTemplateWithAttributes tpUserTemplateWithAttributes = new TPUserTemplateWithAttributes(account, getTPIDMDirectoryId());
                // The user must exist before the account code can be stored, because the code is
                // the external id Crowd returns for the created user.
                final UserWithAttributes createdUser = directoryManager.addUser(getTPIDMDirectoryId(), tpUserTemplateWithAttributes,
                        PasswordHelper.passFromAccount(account));
                // Writes the assigned external id back as the account-code attribute, then stores
                // the full attribute set on the new user.
                tpUserTemplateWithAttributes.setAttribute(AccountFieldEnum.ACCOUNT_CODE.getName(), createdUser.getExternalId());
                directoryManager.storeUserAttributes(getTPIDMDirectoryId(), createdUser.getName(), tpUserTemplateWithAttributes.getAttributes());
                accountMap.put(AccountFieldEnum.ACCOUNT_CODE.getName(), createdUser.getExternalId());
                // Memberships are added only for a non-empty company name or org, each used
                // directly as a group name.
                if (StringUtils.isNotEmpty(account.getCompanyName())) {
                    directoryManager.addUserToGroup(getTPIDMDirectoryId(), createdUser.getName(), account.getCompanyName());
                }
                if (StringUtils.isNotEmpty(account.getOrg())) {
                    directoryManager.addUserToGroup(getTPIDMDirectoryId(), createdUser.getName(), account.getOrg());
                }
            } catch (Exception e) {
                log.error("创建用户时出错", e);
                // Any failure, including a missing directory, aborts the batch, and users created
                // for earlier accounts stay in place.
                throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
            }
            mapList.add(accountMap);
        }
        return mapList;
    }

    /**
     * Removes the user found by each account's code. Account id, code and uid are checked on every
     * account before anything is removed.
     */
    @Override
    public void deleteAccounts(AccountIntegrationRequestInfo accountRequest) {
        accountRequest.getAccountInfo().forEach(e -> e.checkRequiredField(AccountFieldEnum.ACCOUNT_ID, AccountFieldEnum.ACCOUNT_CODE, AccountFieldEnum.UID));
        for (Account account : accountRequest.getAccountInfo()) {
            try {
                User userByExternalId = getUser(account);
                directoryManager.removeUser(getTPIDMDirectoryId(), userByExternalId.getName());
            } catch (Exception e) {
                log.warn("用户删除失败", e);
                throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
            }
        }
    }

    /**
     * Updates each account's user and then rewrites its attributes. Unlike the other operations,
     * no required fields are checked before the loop.
     */
    @Override
    public void modifyAccounts(AccountIntegrationRequestInfo accountRequest) {
        for (Account account : accountRequest.getAccountInfo()) {
            try {
                UserWithAttributes userByExternalId = getUser(account);
                TPUserTemplateWithAttributes tpUserTemplateWithAttributes = new TPUserTemplateWithAttributes(account, userByExternalId);
                // Carries the user's existing external id onto the template that is sent to
                // updateUser.
                tpUserTemplateWithAttributes.setExternalId(userByExternalId.getExternalId());
                directoryManager.updateUser(getTPIDMDirectoryId(), tpUserTemplateWithAttributes);
                directoryManager.storeUserAttributes(getTPIDMDirectoryId(), userByExternalId.getName(), tpUserTemplateWithAttributes.getAttributes());
            } catch (Exception e) {
                String errorMsg = "修改用户【" + account.getUid() + "】时发生错误：" + e.getMessage();
                // Failures here report N4_INNER, with the account's uid in the message, instead of
                // N3_HANDLER.
                throw new IDMException(ErrorEnum.N4_INNER.setMsg(errorMsg));
            }
        }
    }


    /**
     * Makes each account's org the only direct group of its user; org and account code are
     * required. For example, a user in groups A and B with org C is added to C, then removed from
     * A and B.
     */
    @Override
    public void particularChanges(AccountIntegrationRequestInfo accountRequest) {
        accountRequest.getAccountInfo().forEach(e -> e.checkRequiredField(AccountFieldEnum.ORG, AccountFieldEnum.ACCOUNT_CODE));
        for (Account account : accountRequest.getAccountInfo()) {
            try {
                User userByExternalId = getUser(account);
                try {
                    // The add runs first so the search below returns the target group too, and the
                    // name test keeps it. An existing membership is only logged.
                    directoryManager.addUserToGroup(getTPIDMDirectoryId(), userByExternalId.getName(), account.getOrg());
                } catch (MembershipAlreadyExistsException e) {
                    log.warn("用户已存在group，无需处理", e);
                }
                // Start 0 and max -1 ask for every direct group of the user, with no further
                // restriction.
                MembershipQuery<Group> membershipQuery = new MembershipQuery(Group.class, false, EntityDescriptor.user(),
                        userByExternalId.getName(), EntityDescriptor.group(), 0, -1, QueryBuilder.NULL_RESTRICTION);
                List<Group> userExistInGroups = directoryManager.searchDirectGroupRelationships(getTPIDMDirectoryId(), membershipQuery);
                for (Group group : userExistInGroups) {
                    // Every direct group whose name is not exactly the org is removed.
                    if (!StringUtils.equals(group.getName(), account.getOrg())) {
                        directoryManager.removeUserFromGroup(getTPIDMDirectoryId(), userByExternalId.getName(), group.getName());
                    }
                }
            } catch (Exception e) {
                log.warn("账号的组织关系异动异常", e);
                throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
            }
        }
    }


    /**
     * Sets each account's user to the given active flag. Id, code, uid and status are required,
     * and valid time is required only when enabling. Only the user record is updated here;
     * attributes are not stored again.
     */
    @Override
    public void activeAccounts(AccountIntegrationRequestInfo accountRequest, boolean active) {
        accountRequest.getAccountInfo().forEach(e -> {
            e.checkRequiredField(AccountFieldEnum.ACCOUNT_ID, AccountFieldEnum.ACCOUNT_CODE, AccountFieldEnum.UID, AccountFieldEnum.STATUS);
            if (active) e.checkRequiredField(AccountFieldEnum.VALID_TIME);
        });
        for (Account account : accountRequest.getAccountInfo()) {
            try {
                UserWithAttributes user = getUser(account);
                TPUserTemplateWithAttributes tpUserTemplateWithAttributes = new TPUserTemplateWithAttributes(account, user);
                tpUserTemplateWithAttributes.setActive(active);
                directoryManager.updateUser(getTPIDMDirectoryId(), tpUserTemplateWithAttributes);
            } catch (Exception e) {
                throw new IDMException(ErrorEnum.N4_INNER.setMsg(e.getMessage()));
            }
        }
    }


    /**
     * Replaces each user's credential with the one PasswordHelper builds from the account, after
     * checking id, code, uid and encrypted password on every account.
     */
    @Override
    public void modifyPassword(AccountIntegrationRequestInfo accountRequest) {
        accountRequest.getAccountInfo().forEach(e -> e.checkRequiredField(AccountFieldEnum.ACCOUNT_ID, AccountFieldEnum.ACCOUNT_CODE, AccountFieldEnum.UID, AccountFieldEnum.ENCRYPT_PASSWORD));
        for (Account account : accountRequest.getAccountInfo()) {
            try {
                UserWithAttributes user = getUser(account);
                directoryManager.updateUserCredential(getTPIDMDirectoryId(), user.getName(), PasswordHelper.passFromAccount(account));
            } catch (Exception e) {
                log.error("密码修改异常", e);
                throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
            }
        }
    }


    /**
     * Authenticates each account's raw password against its user and throws on the first failure,
     * so a normal return means every account verified.
     */
    @Override
    public void verifyAccountPassword(AccountIntegrationRequestInfo accountRequest) {
        accountRequest.getAccountInfo().forEach(e -> e.checkRequiredField(AccountFieldEnum.ACCOUNT_ID, AccountFieldEnum.ACCOUNT_CODE, AccountFieldEnum.UID,
                AccountFieldEnum.ACCOUNT_PASSWORD));
        for (Account account : accountRequest.getAccountInfo()) {
            // The lookup sits outside the try, so a missing user surfaces as getUser's own error
            // rather than the password-failure message below.
            UserWithAttributes user = getUser(account);
            try {
                directoryManager.authenticateUser(getTPIDMDirectoryId(), user.getName(), new PasswordCredential(account.getAccountPassword()));
            } catch (Exception e) {
                throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(user.getName() + "用户密码验证失败：" + e.getMessage()));
            }
        }
    }

    /**
     * Returns one page of users selected by the reclaim type of the single query account: ALL
     * returns every user, PRECISION an exact uid match, and PART an updated-date range. The
     * request must carry a current page and exactly one account.
     */
    @Override
    public AccountIntegrationResponseInfo reclaimAccounts(AccountIntegrationRequestInfo accountRequest) {
        checkRequiredField("currentPage", accountRequest.getCurrentPage());
        ArrayList<Account> accountInfo = accountRequest.getAccountInfo();
        // A null list, an empty list and a list of two or more accounts are all rejected the same
        // way.
        if (accountInfo == null || accountInfo.size() != 1) {
            throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg("accountList有且只能有一个account对象属性"));
        }
        Account queryCondition = accountInfo.get(0);
        queryCondition.checkRequiredField(AccountFieldEnum.RECLAIM_ACCOUNT_TYPE);
        ReclaimAccountTypeEnum type = ReclaimAccountTypeEnum.getType(queryCondition.getReclaimAccountType());
        List<Map> result = new ArrayList<>();
        AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder responseBuilder = RespHelper.commonOk(accountRequest.getRequestId());
        try {
            UserQuery<InternalUser> query = null;
            RestPageRequest page = PageHelper.request(accountRequest.getCurrentPage());
            if (type == ReclaimAccountTypeEnum.ALL) {
                // A full unpaged search is run here only to count users; ALL is the only type that
                // fills the total-account and total-page fields.
                UserQuery<InternalUser> allQuery = new UserQuery<>(InternalUser.class, NullRestrictionImpl.INSTANCE, 0, -1);
                List<InternalUser> internalUsers = directoryManager.searchUsers(getTPIDMDirectoryId(), allQuery);
                responseBuilder.currentPage(accountRequest.getCurrentPage());
                responseBuilder.totalAccount(String.valueOf(internalUsers.size()));
                // Total pages round up: 45 users at a limit of 20 give 2.25, so 3 pages.
                double ceil = Math.ceil((double) internalUsers.size() / page.getLimit());
                responseBuilder.totalPage(String.valueOf((int) ceil));
                // The start and limit that PageHelper derived from the current page bound the
                // query whose rows are returned.
                query = new UserQuery<>(InternalUser.class, NullRestrictionImpl.INSTANCE, page.getStart(), page.getLimit());
            } else if (type == ReclaimAccountTypeEnum.PRECISION) {
                queryCondition.checkRequiredField(AccountFieldEnum.ACCOUNT_ID);
                // Reclaim answers the "uid" attribute as the account id, so that is what the id matches.
                query = new UserQuery<>(InternalUser.class, new TermRestriction<>(PropertyUtils.ofTypeString(AccountFieldEnum.UID.getName()),
                        MatchMode.EXACTLY_MATCHING, queryCondition.getAccountId()), page.getStart(), page.getLimit());
            } else if (type == ReclaimAccountTypeEnum.PART) {
                // Each date bound is optional. Both bounds give an AND of the two, one bound is
                // used alone, and neither leaves the null restriction, which matches every user.
                SearchRestriction restrictions = NullRestrictionImpl.INSTANCE;
                TermRestriction<Date> startRestriction = null;
                if (StringUtils.isNotEmpty(queryCondition.getFindStartDate())) {
                    // Both bounds are inclusive on the user's updated date.
                    startRestriction = new TermRestriction<>(UserTermKeys.UPDATED_DATE, MatchMode.GREATER_THAN_OR_EQUAL,
                            DateHelper.parse2Date(queryCondition.getFindStartDate()));
                }
                TermRestriction<Date> endRestriction = null;
                if (StringUtils.isNotEmpty(queryCondition.getFindEndDate())) {
                    endRestriction = new TermRestriction<>(UserTermKeys.UPDATED_DATE, MatchMode.LESS_THAN_OR_EQUAL,
                            DateHelper.parse2Date(queryCondition.getFindEndDate()));
                }
                if (startRestriction != null) {
                    if (endRestriction != null) {
                        restrictions = new BooleanRestrictionImpl(BooleanRestriction.BooleanLogic.AND, startRestriction, endRestriction);
                    } else {
                        restrictions = startRestriction;
                    }
                } else if (endRestriction != null) {
                    restrictions = endRestriction;
                }
                query = new UserQuery<>(InternalUser.class, restrictions, page.getStart(), page.getLimit());
            }
            // Fills result with the rows of the chosen page; any search error becomes an
            // N3_HANDLER IDMException.
            queryCurrentPage(result, query);
        } catch (Exception e) {
            log.error("数据回收异常", e);
            throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
        }
        return responseBuilder.accountInfo(result).build();
    }

    /**
     * Maps each found user to a row appended to the caller's list in search order. The account
     * code comes from the external id and the account id from the uid attribute when present.
     * appCustomAttrs holds every attribute name and value, uid included.
     */
    private void queryCurrentPage(List<Map> result, UserQuery<InternalUser> query) throws DirectoryNotFoundException, OperationFailedException {
        List<InternalUser> users = directoryManager.searchUsers(getTPIDMDirectoryId(), query);
        users.forEach(user -> {
            Set<InternalUserAttribute> attributes = user.getAttributes();
            Map<String, Object> userMap = new HashMap<>();
            userMap.put(AccountFieldEnum.ACCOUNT_CODE.getName(), user.getExternalId());
            Map<String, String> appCustomAttrs = new HashMap<>();
            attributes.forEach(e -> {
                if (StringUtils.equals(AccountFieldEnum.UID.getName(), e.getName())) {
                    userMap.put(AccountFieldEnum.ACCOUNT_ID.getName(), e.getValue());
                }
                // If an attribute name repeats, the last value seen wins.
                appCustomAttrs.put(e.getName(), e.getValue());
            });
            userMap.put("appCustomAttrs", appCustomAttrs);
            result.add(userMap);
        });
    }

    /**
     * Looks the directory up by its constant name on first use and caches it. A missing directory
     * becomes a RuntimeException, which the public operations catch and wrap.
     */
    private Directory getTPIDMDirectory() {
        if (null == directory) {
            try {
                directory = directoryManager.findDirectoryByName(Constant.TP_DIRECTORY);
            } catch (DirectoryNotFoundException e) {
                throw new RuntimeException("Directory:【TPIDM】不存在", e);
            }
        }
        return directory;
    }

    /**
     * Every directory call in this class passes this id.
     */
    private Long getTPIDMDirectoryId() {
        return getTPIDMDirectory().getId();
    }

    /**
     * Rejects only null; an empty string passes.
     */
    private void checkRequiredField(String fieldName, String fieldValue) {
        if (null == fieldValue) {
            throw new IDMException(ErrorEnum.N2_FIELD_REQUIRED.setMsg(fieldName + "字段不能为空"));
        }
    }

    /**
     * Finds, with its attributes, the user whose Crowd external id equals the account code. Any
     * lookup failure becomes an N3_HANDLER IDMException.
     */
    private UserWithAttributes getUser(Account account) {
        try {
            return directoryManager.findUserWithAttributesByExternalId(getTPIDMDirectoryId(), account.getAccountCode());
        } catch (Exception e) {
            throw new IDMException(ErrorEnum.N3_HANDLER.setMsg(e.getMessage()));
        }
    }


}
