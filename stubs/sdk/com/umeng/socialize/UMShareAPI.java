// Stand-in for the UMeng social share SDK: the share entry point, created once per process.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static UMShareAPI api;

    /**
     * The context is ignored; the one instance holds no state.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }
}
