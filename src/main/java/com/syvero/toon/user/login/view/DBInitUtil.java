package com.syvero.toon.user.login.view;

/**
 * Opens the local databases of the signed-in user; made at application start and again after
 * sign-in (mainProvider /initDB), so that the DAO managers find their database ready.
 */
public class DBInitUtil {

    public DBInitUtil() {
    }
}
