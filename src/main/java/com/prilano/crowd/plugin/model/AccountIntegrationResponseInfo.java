/*
 * Holds the outbound account-integration response: the request id, a result flag, code and
 * message, paging figures as text, and the account records as raw maps. Instances come from
 * builder(): each builder setter stores one value and returns the same builder so calls chain, and
 * build() passes all eight values to the package-private constructor. equals and hashCode read the
 * same eight fields through their getters in the same order, so equal responses hash alike, and
 * canEqual lets a subclass decline equality while keeping the comparison symmetric.
 */
package com.prilano.crowd.plugin.model;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 统一账号数据对接-响应参数
 */
@XmlAccessorType
public class AccountIntegrationResponseInfo {

    /**
     * No default is assigned, so it stays null unless the builder or setter supplies it.
     */
    private String requestId;

    /**
     * 请求处理结果 SUCCESS/FAIL
     */
    private String returnFlag;

    /**
     * Free-form text; nothing in this class restricts which codes are allowed.
     */
    private String returnCode;

    /**
     * 响应结果描述，示例：处理成功
     */
    private String returnMessage;

    /**
     * Paging figures are kept as Strings, for example "1", "3" and "250", so no arithmetic or
     * range check happens here; whoever builds the response supplies all three.
     */
    private String currentPage;

    private String totalPage;

    private String totalAccount;

    @XmlAttribute(name="accountList")
    private List<Map> accountInfo;

    /**
     * Package-private, so code outside this package reaches it only through the builder; the list
     * reference is stored as given, so later changes to that list show through this object.
     */
    AccountIntegrationResponseInfo(String requestId, String returnFlag, String returnCode, String returnMessage, String currentPage, String totalPage, String totalAccount, List<Map> accountInfo) {
        this.requestId = requestId;
        this.returnFlag = returnFlag;
        this.returnCode = returnCode;
        this.returnMessage = returnMessage;
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        this.totalAccount = totalAccount;
        this.accountInfo = accountInfo;
    }

    /**
     * Returns a fresh builder each call with every field null, so values never leak from one
     * response build into another.
     */
    public static AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder builder() {
        return new AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder();
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getReturnFlag() {
        return this.returnFlag;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnMessage() {
        return this.returnMessage;
    }

    public String getCurrentPage() {
        return this.currentPage;
    }

    public String getTotalPage() {
        return this.totalPage;
    }

    public String getTotalAccount() {
        return this.totalAccount;
    }

    public List<Map> getAccountInfo() {
        return this.accountInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalAccount(String totalAccount) {
        this.totalAccount = totalAccount;
    }

    public void setAccountInfo(List<Map> accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * Checks identity first, then type, then lets the other object veto through canEqual, and
     * finally compares the eight fields in order, returning false at the first mismatch.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof AccountIntegrationResponseInfo)) {
            return false;
        } else {
            AccountIntegrationResponseInfo other = (AccountIntegrationResponseInfo)o;
            // Calling canEqual on the other object means a subclass that accepts only its own type
            // refuses here too, keeping a.equals(b) equal to b.equals(a).
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$requestId = this.getRequestId();
                Object other$requestId = other.getRequestId();
                // Null-safe pattern repeated for each field: two nulls count as equal, exactly one
                // null as unequal, otherwise the value's own equals decides.
                if (this$requestId == null) {
                    if (other$requestId != null) {
                        return false;
                    }
                } else if (!this$requestId.equals(other$requestId)) {
                    return false;
                }

                Object this$returnFlag = this.getReturnFlag();
                Object other$returnFlag = other.getReturnFlag();
                if (this$returnFlag == null) {
                    if (other$returnFlag != null) {
                        return false;
                    }
                } else if (!this$returnFlag.equals(other$returnFlag)) {
                    return false;
                }

                Object this$returnCode = this.getReturnCode();
                Object other$returnCode = other.getReturnCode();
                if (this$returnCode == null) {
                    if (other$returnCode != null) {
                        return false;
                    }
                } else if (!this$returnCode.equals(other$returnCode)) {
                    return false;
                }

                Object this$returnMessage = this.getReturnMessage();
                Object other$returnMessage = other.getReturnMessage();
                if (this$returnMessage == null) {
                    if (other$returnMessage != null) {
                        return false;
                    }
                } else if (!this$returnMessage.equals(other$returnMessage)) {
                    return false;
                }

                Object this$currentPage = this.getCurrentPage();
                Object other$currentPage = other.getCurrentPage();
                if (this$currentPage == null) {
                    if (other$currentPage != null) {
                        return false;
                    }
                } else if (!this$currentPage.equals(other$currentPage)) {
                    return false;
                }

                Object this$totalPage = this.getTotalPage();
                Object other$totalPage = other.getTotalPage();
                if (this$totalPage == null) {
                    if (other$totalPage != null) {
                        return false;
                    }
                } else if (!this$totalPage.equals(other$totalPage)) {
                    return false;
                }

                Object this$totalAccount = this.getTotalAccount();
                Object other$totalAccount = other.getTotalAccount();
                if (this$totalAccount == null) {
                    if (other$totalAccount != null) {
                        return false;
                    }
                } else if (!this$totalAccount.equals(other$totalAccount)) {
                    return false;
                }

                // List equality is element by element in order, so the same maps in a different
                // order make two responses unequal.
                Object this$accountInfo = this.getAccountInfo();
                Object other$accountInfo = other.getAccountInfo();
                if (this$accountInfo == null) {
                    if (other$accountInfo != null) {
                        return false;
                    }
                } else if (!this$accountInfo.equals(other$accountInfo)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Overridable hook used by equals; returns true for this type and any subclass unless that
     * subclass narrows it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AccountIntegrationResponseInfo;
    }

    /**
     * Starts at 1 and for each field multiplies by 59 and adds the field's hash, using 43 for
     * null; with every field null the first two steps give 1*59+43=102 and 102*59+43=6061. Later
     * steps overflow and wrap as int arithmetic, which still yields the same value for equal
     * objects.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $requestId = this.getRequestId();
        result = result * PRIME + ($requestId == null ? 43 : $requestId.hashCode());
        Object $returnFlag = this.getReturnFlag();
        result = result * PRIME + ($returnFlag == null ? 43 : $returnFlag.hashCode());
        Object $returnCode = this.getReturnCode();
        result = result * PRIME + ($returnCode == null ? 43 : $returnCode.hashCode());
        Object $returnMessage = this.getReturnMessage();
        result = result * PRIME + ($returnMessage == null ? 43 : $returnMessage.hashCode());
        Object $currentPage = this.getCurrentPage();
        result = result * PRIME + ($currentPage == null ? 43 : $currentPage.hashCode());
        Object $totalPage = this.getTotalPage();
        result = result * PRIME + ($totalPage == null ? 43 : $totalPage.hashCode());
        Object $totalAccount = this.getTotalAccount();
        result = result * PRIME + ($totalAccount == null ? 43 : $totalAccount.hashCode());
        Object $accountInfo = this.getAccountInfo();
        result = result * PRIME + ($accountInfo == null ? 43 : $accountInfo.hashCode());
        return result;
    }

    /**
     * Renders all eight fields, with the account list shown by the list's own toString.
     */
    public String toString() {
        return "AccountIntegrationResponseInfo(requestId=" + this.getRequestId() + ", returnFlag=" + this.getReturnFlag() + ", returnCode=" + this.getReturnCode() + ", returnMessage=" + this.getReturnMessage() + ", currentPage=" + this.getCurrentPage() + ", totalPage=" + this.getTotalPage() + ", totalAccount=" + this.getTotalAccount() + ", accountInfo=" + this.getAccountInfo() + ")";
    }

    /**
     * Mutable collector for the eight response values; each setter overwrites the previous value,
     * and calling build twice yields two responses that share the same list reference.
     */
    public static class AccountIntegrationResponseInfoBuilder {
        private String requestId;
        private String returnFlag;
        private String returnCode;
        private String returnMessage;
        private String currentPage;
        private String totalPage;
        private String totalAccount;
        private List<Map> accountInfo;

        /**
         * Package-private; outside the package a builder is obtained only through
         * AccountIntegrationResponseInfo.builder().
         */
        AccountIntegrationResponseInfoBuilder() {
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder returnFlag(String returnFlag) {
            this.returnFlag = returnFlag;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder returnCode(String returnCode) {
            this.returnCode = returnCode;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder returnMessage(String returnMessage) {
            this.returnMessage = returnMessage;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder currentPage(String currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder totalPage(String totalPage) {
            this.totalPage = totalPage;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder totalAccount(String totalAccount) {
            this.totalAccount = totalAccount;
            return this;
        }

        public AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder accountInfo(List<Map> accountInfo) {
            this.accountInfo = accountInfo;
            return this;
        }

        /**
         * Performs no validation, so any field never set arrives in the response as null.
         */
        public AccountIntegrationResponseInfo build() {
            return new AccountIntegrationResponseInfo(this.requestId, this.returnFlag, this.returnCode, this.returnMessage, this.currentPage, this.totalPage, this.totalAccount, this.accountInfo);
        }

        /**
         * Shows the values collected so far, which helps when inspecting a builder before build().
         */
        public String toString() {
            return "AccountIntegrationResponseInfo.AccountIntegrationResponseInfoBuilder(requestId=" + this.requestId + ", returnFlag=" + this.returnFlag + ", returnCode=" + this.returnCode + ", returnMessage=" + this.returnMessage + ", currentPage=" + this.currentPage + ", totalPage=" + this.totalPage + ", totalAccount=" + this.totalAccount + ", accountInfo=" + this.accountInfo + ")";
        }
    }
}
