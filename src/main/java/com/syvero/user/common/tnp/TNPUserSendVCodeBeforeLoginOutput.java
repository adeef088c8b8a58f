/*
 * Read-only answer; callers compare strValue as text against the two limit codes.
 */
package com.syvero.user.common.tnp;

/**
 * Answer to a code request: strValue "1" sent too often, "2" daily limit reached, else sent.
 */
public class TNPUserSendVCodeBeforeLoginOutput {
    private String strValue;

    public String getStrValue() {
        return strValue;
    }
}
