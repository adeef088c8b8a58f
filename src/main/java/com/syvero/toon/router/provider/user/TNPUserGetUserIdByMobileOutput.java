/*
 * Pairs one mobile string with one userId string through plain accessors. Both stay null until
 * set.
 */
package com.syvero.toon.router.provider.user;

import java.io.Serializable;

/**
 * One answer of the user service's look-up of phone numbers: the number and the user who signed
 * up with it (empty userId: nobody).
 */
public class TNPUserGetUserIdByMobileOutput implements Serializable {

    private String mobile;
    private String userId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
