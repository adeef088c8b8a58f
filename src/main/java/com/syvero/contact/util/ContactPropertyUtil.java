/*
 * Two feature switches for the contact screens, each a plain instance method that returns true
 * here so a subclass can turn it off.
 */
package com.syvero.contact.util;

/**
 * What the contact screens show in this build; a white-label variant (SS…) may override it.
 */
public class ContactPropertyUtil {

    /**
     * @return true: the contacts home shows the colleague and service entries
     */
    public boolean isShowColleagueAndService() {
        return true;
    }

    /**
     * @return true: the empty colleague list offers to create a company card
     */
    public boolean isShowCreateOrg() {
        return true;
    }
}
