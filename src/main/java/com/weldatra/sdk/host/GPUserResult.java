/*
 * Holds one login result; sign and timestamp can be set but have no getters, so only account,
 * account number and token can be read back.
 */
package com.weldatra.sdk.host;

/**
 * 登录结果: the signed-in account as the plugin sends it.
 */
public class GPUserResult {
    private String account;
    /**
     * The tests read this from the plugin's sent accountNo, and the adapter uses it as the
     * UserInfo UID.
     */
    private String accountNo;
    private String sign;
    private String timeStamp;
    private String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
