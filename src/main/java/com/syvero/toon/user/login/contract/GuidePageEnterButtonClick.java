/*
 * Lets the guide return control to WelcomeActivity when it ends.
 */
package com.syvero.toon.user.login.contract;

/**
 * Called by ShowGuidePage when the enter button on the guide's last page is tapped.
 */
public interface GuidePageEnterButtonClick {

    void guidePageFinish();
}
