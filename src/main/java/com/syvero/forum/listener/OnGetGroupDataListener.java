/*
 * Receives the result of loading a group's post list: either the output or the error.
 */
package com.syvero.forum.listener;

import com.syvero.forum.bean.GroupContentListOutput;

/**
 * 小组帖子列表取到后
 */
public interface OnGetGroupDataListener {

    void onNext(GroupContentListOutput output);

    void onError(Throwable e);
}
