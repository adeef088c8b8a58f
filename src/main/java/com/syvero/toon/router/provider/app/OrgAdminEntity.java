/*
 * Holds one organization admin's identity as bean properties: a card feed id, the managed
 * company's id and comName, the account and a sign-in token. Every field starts null and is set
 * only through its setter. Nothing here checks the values or ties them to each other, so a caller
 * must fill in whatever it later reads.
 */
package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class OrgAdminEntity implements Serializable {

    private String feedId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    /** the company the admin manages */
    private String comId;
    private String comName;
    /** the admin's account (what the admin signs in with) */
    private String account;
    /** the admin's sign-in, checked before it is used again */
    private String token;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
