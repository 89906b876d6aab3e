/*
 * Checks request credentials and delegates account operations to AccountService, wrapping results
 * in RespHelper responses keyed by the request's requestId. Expected credentials are read from
 * app.properties in the application home directory. They are cached in static fields shared by all
 * instances. A failed read leaves them empty, which makes every security check fail until a later
 * call reads the file successfully. reclaimAccount is the one operation whose response comes
 * straight from AccountService.
 */
package com.prilano.crowd.plugin.impl;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.ApplicationProperties;
import com.prilano.crowd.plugin.api.AccountIntegrationService;
import com.prilano.crowd.plugin.api.AccountService;
import com.prilano.crowd.plugin.exception.ErrorEnum;
import com.prilano.crowd.plugin.exception.IDMException;
import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;
import com.prilano.crowd.plugin.util.RespHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 账户集成服务实现
 *
 * @description SCIM服务,实现具体方法,交由AccountService进行处理
 */
@Named
public class AccountIntegrationServiceImpl implements AccountIntegrationService {
    private final static Logger log = LoggerFactory.getLogger(AccountIntegrationServiceImpl.class);

    private final AccountService accountService;

    @ComponentImport
    private final ApplicationProperties applicationProperties;
    /**
     * Static, so loaded values are shared by every instance; the file is read again on any call
     * while either value is empty.
     */
    private static String APP_ID = "";
    private static String APP_KEY = "";
    private final Pair<String, String> DEFAULT_APP_PROPERTY;

    private Pair<String, String> getAppProperties(){
        // A key missing from the file makes the cast yield null, which counts as empty, so the
        // next call reads the file again.
        if(StringUtils.isEmpty(APP_ID) || StringUtils.isEmpty(APP_KEY)) {
            // app.properties in the home directory
            File homeDirectory = applicationProperties.getHomeDirectory();
            File file = new File(homeDirectory, "app.properties");
            Properties properties = new Properties();
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                properties.load(bufferedReader);

                APP_ID = (String) properties.get("appId");
                APP_KEY = (String) properties.get("appKey");

                // Both values are returned as read, even when one of them is null.
                return Pair.of(APP_ID, APP_KEY);
            } catch (Exception e) {
                log.error("appid,appkey获取异常", e);
                // Falls back to the empty default pair, so isSecurity rejects every request until
                // a read succeeds.
                APP_ID = DEFAULT_APP_PROPERTY.getLeft();
                APP_KEY = DEFAULT_APP_PROPERTY.getRight();
            }
        }
        return Pair.of(APP_ID, APP_KEY);
    }

    @Inject
    public AccountIntegrationServiceImpl(final AccountService accountService,
                                         ApplicationProperties applicationProperties) {
        // A pair of empty strings, used when app.properties cannot be read.
        this.DEFAULT_APP_PROPERTY = Pair.of("", "");
        this.accountService = accountService;
        this.applicationProperties = applicationProperties;
    }

    @Override
    public boolean isSecurity(AccountIntegrationRequestInfo accountRequest) {
        String appId = accountRequest.getAppId();
        String appKey = accountRequest.getAppKey();
        Pair<String, String> appProperties = this.getAppProperties();

        // Both configured values must be non-empty before they are compared, so an unconfigured
        // plugin accepts no request, not even one with an empty appId and appKey.
        return StringUtils.isNotEmpty(appProperties.getLeft()) && StringUtils.isNotEmpty(appProperties.getRight())
                && StringUtils.equals(appId, appProperties.getLeft()) && StringUtils.equals(appKey, appProperties.getRight());
    }

    @Override
    public void checkSecurity(AccountIntegrationRequestInfo accountRequest) {
        if (!isSecurity(accountRequest)) {
            // Attaches the request to the exception; the message is stored on the shared
            // N1_SECURITY constant.
            throw new IDMException(ErrorEnum.N1_SECURITY.setMsg("appid/appkey不正确"), accountRequest);
        }
    }

    @Override
    public AccountIntegrationResponseInfo addAccount(AccountIntegrationRequestInfo accountRequest) {
        // The per-account maps returned by addAccounts are placed in the success response.
        List<Map> mapList = this.accountService.addAccounts(accountRequest);
        return RespHelper.ok(accountRequest.getRequestId(), mapList);
    }

    @Override
    public AccountIntegrationResponseInfo disableAccount(AccountIntegrationRequestInfo accountRequest) {
        // Disable and enable share activeAccounts and differ only in the flag.
        this.accountService.activeAccounts(accountRequest, false);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo enableAccount(AccountIntegrationRequestInfo accountRequest) {
        this.accountService.activeAccounts(accountRequest, true);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo deleteAccount(AccountIntegrationRequestInfo accountRequest) {
        // A success response is built only if AccountService returns normally; any exception it
        // throws propagates to the caller.
        this.accountService.deleteAccounts(accountRequest);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo modifyAccount(AccountIntegrationRequestInfo accountRequest) {
        this.accountService.modifyAccounts(accountRequest);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo modifyPassword(AccountIntegrationRequestInfo accountRequest) {
        this.accountService.modifyPassword(accountRequest);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo verifyAccountPassword(AccountIntegrationRequestInfo accountRequest) {
        this.accountService.verifyAccountPassword(accountRequest);
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo testConnection(AccountIntegrationRequestInfo accountRequest) {
        // 直接返回成功
        return RespHelper.ok(accountRequest.getRequestId());
    }

    @Override
    public AccountIntegrationResponseInfo reclaimAccount(AccountIntegrationRequestInfo accountRequest) {
        // AccountService builds this response itself, so it is not wrapped by RespHelper.
        return this.accountService.reclaimAccounts(accountRequest);
    }

    @Override
    public AccountIntegrationResponseInfo particularChanges(AccountIntegrationRequestInfo accountRequest) {
        this.accountService.particularChanges(accountRequest);

        return RespHelper.ok(accountRequest.getRequestId());
    }
}
