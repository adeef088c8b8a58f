/*
 * Read-only login answer. status and loginErrorTimes are raw strings, and the session fields and
 * userInfo matter only when status reports success.
 */
package com.syvero.user.common.tnp;

/**
 * Answer to a login: status "1" signed in, "2"/"3" wrong or expired code, "4" abnormal account,
 * else a wrong password with loginErrorTimes; on success the session (userId, token, ticket).
 */
public class TNPUserLoginOutput {
    private String status;
    private String loginErrorTimes;
    private String userId;
    private String token;
    private String ticket;
    /**
     * Read as deserialized, so it may be null; check it before calling getEmail.
     */
    private UserInfo userInfo;

    public String getStatus() {
        return status;
    }

    public String getLoginErrorTimes() {
        return loginErrorTimes;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getTicket() {
        return ticket;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * What the login answer tells about the user.
     */
    public static class UserInfo {
        private String email;

        public String getEmail() {
            return email;
        }
    }
}
