/*
 * Maps each incoming action-type string to one AccountIntegrationService call. getActionType turns
 * the string into a constant. The caller then invokes handleRequest on that constant with the
 * service and request, and it forwards both to the matching service method and returns its
 * response. Each constant's name equals its actionType string, so name lookup and toString agree.
 */
package com.prilano.crowd.plugin.impl;

import com.prilano.crowd.plugin.api.AccountIntegrationService;
import com.prilano.crowd.plugin.model.AccountIntegrationRequestInfo;
import com.prilano.crowd.plugin.model.AccountIntegrationResponseInfo;

public enum IDMAction {
    /**
     * Each constant overrides handleRequest with a single forward to its service method, adding no
     * checks of its own.
     */
    Add("Add") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.addAccount(accountRequest);
        }
    },
    Disable("Disable") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.disableAccount(accountRequest);
        }
    },
    Enable("Enable") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.enableAccount(accountRequest);
        }
    },
    Delete("Delete") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.deleteAccount(accountRequest);
        }
    },
    Modify("Modify") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.modifyAccount(accountRequest);
        }
    },
    ModifyPassword("ModifyPassword") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.modifyPassword(accountRequest);
        }
    },
    VerifyAccountPassword("VerifyAccountPassword") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.verifyAccountPassword(accountRequest);
        }
    },
    TestConnection("TestConnection") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.testConnection(accountRequest);
        }
    },
    ReclaimAccount("ReclaimAccount") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.reclaimAccount(accountRequest);
        }
    },
    ParticularChanges("ParticularChanges") {
        @Override
        public AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest) {
            return service.particularChanges(accountRequest);
        }
    };

    /**
     * Wire name of the action, which toString returns.
     */
    private final String actionType;

    IDMAction(String actionType) {
        this.actionType = actionType;
    }

    public abstract AccountIntegrationResponseInfo handleRequest(AccountIntegrationService service, AccountIntegrationRequestInfo accountRequest);

    /**
     * Returns null for a null or empty string and for any unknown name, so callers must test for
     * null. Matching is by exact, case-sensitive constant name after trimming: " Add " gives Add,
     * while "add" gives null.
     */
    public static IDMAction getActionType(String actionTypeStr) {
        if (null == actionTypeStr || actionTypeStr.isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf(IDMAction.class, actionTypeStr.trim());
        } catch (IllegalArgumentException ex) {
            // The IllegalArgumentException from an unknown name is printed, not rethrown.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the actionType string instead of the default constant name.
     */
    @Override
    public String toString() {
        return this.actionType;
    }
}
