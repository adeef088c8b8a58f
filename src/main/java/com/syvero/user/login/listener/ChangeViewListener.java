package com.syvero.user.login.listener;

import android.os.Bundle;

/**
 * Implemented by the login host to switch between the code and the password login views.
 */
public interface ChangeViewListener {

    /**
     * @param type   "2" password login, anything else code login
     * @param bundle phone ("phone") and displayed area code ("code") to carry over, or null
     */
    void showChangeView(String type, Bundle bundle);
}
