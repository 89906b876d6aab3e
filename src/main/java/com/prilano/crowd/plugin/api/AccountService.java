package com.prilano.crowd.plugin.api;

import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

import java.util.List;
import java.util.Map;

/**
 * 账户服务
 */
public interface AccountService {
    /**
     * 新增用户, 返回以List<Map>形式进行封装
     *
     * @param accountRequest
     * @return
     */
    List<Map> addAccounts(AccountIntegrationRequestInfo accountRequest);

    /**
     * 删除用户
     *
     * @param accountRequest
     */
    void deleteAccounts(AccountIntegrationRequestInfo accountRequest);

    /**
     * 修改用户
     *
     * @param accountRequest
     */
    void modifyAccounts(AccountIntegrationRequestInfo accountRequest);

    /**
     * 增量同步用户
     *
     * @param accountRequest
     */
    void particularChanges(AccountIntegrationRequestInfo accountRequest);

    /**
     * 激活用户
     *
     * @param accountRequest
     * @param active
     */
    void activeAccounts(AccountIntegrationRequestInfo accountRequest, boolean active);

    /**
     * 修改密码
     *
     * @param accountRequest
     */
    void modifyPassword(AccountIntegrationRequestInfo accountRequest);

    /**
     * 校验账户密码
     *
     * @param accountRequest
     */
    @Deprecated
    void verifyAccountPassword(AccountIntegrationRequestInfo accountRequest);

    /**
     * 通知账户,进行同步返回
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo reclaimAccounts(AccountIntegrationRequestInfo accountRequest);
}
