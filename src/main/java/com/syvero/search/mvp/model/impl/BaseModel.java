/*
 * Holds the Context given at construction so subclasses can reach it through getContext.
 */
package com.syvero.search.mvp.model.impl;

import android.content.Context;

/**
 * 搜索的 Model 基类
 */
public class BaseModel {

    private Context mContext;

    public BaseModel(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
