/*
 * Carries the single toonType value that WelcomeModel sends with its welcome-page request.
 */
package com.syvero.toon.user.login.bean;

/**
 * Request of the welcome page data of one kind of app (toonType).
 */
public class WelcomePagInputBean {
    private String toonType;

    public String getToonType() {
        return toonType;
    }

    public void setToonType(String toonType) {
        this.toonType = toonType;
    }
}
