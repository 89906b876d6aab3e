package com.prilano.crowd.plugin.api;

import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

/**
 * 账户集成SCIM服务
 */
public interface AccountIntegrationService {


    /**
     * 是否安全请求
     *
     * @param accountRequest
     * @return
     */
    boolean isSecurity(AccountIntegrationRequestInfo accountRequest);

    /**
     * 验证Appid/Appkey
     * @param accountRequest
     */
    void checkSecurity(AccountIntegrationRequestInfo accountRequest);

    /**
     * 创建账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo addAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 禁用账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo disableAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 启用账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo enableAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 删除账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo deleteAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 修改账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo modifyAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 修改密码
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo modifyPassword(AccountIntegrationRequestInfo accountRequest);

    /**
     * 校验账户密码
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo verifyAccountPassword(AccountIntegrationRequestInfo accountRequest);

    /**
     * 测试连接
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo testConnection(AccountIntegrationRequestInfo accountRequest);

    /**
     * 通知账户
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo reclaimAccount(AccountIntegrationRequestInfo accountRequest);

    /**
     * 增量同步账户信息
     *
     * @param accountRequest
     * @return
     */
    AccountIntegrationResponseInfo particularChanges(AccountIntegrationRequestInfo accountRequest);
}
