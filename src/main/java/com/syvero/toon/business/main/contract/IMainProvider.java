/*
 * Declares the main-screen openers, overloads that differ in which tab index, card, bundle or
 * task-clearing flag they pass along.
 */
package com.syvero.toon.business.main.contract;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Ways of opening the main screen that MainProvider offers through its mainProvider routes.
 */
public interface IMainProvider {

    void openMainActivity(Context context);

    void openMainActivity(Context context, Uri uri);

    void openMainActivityFromMenu(Context context, int index);

    void openMainActivity(Context context, int index, String feedId, String cardType);

    void openMainActivity(Context context, int index, String feedId, String cardType, boolean isClearTask);

    void openMainActivityForAnim(Context context, Bundle bundle);

    void openMainActivity(Context context, Bundle bundle);
}
