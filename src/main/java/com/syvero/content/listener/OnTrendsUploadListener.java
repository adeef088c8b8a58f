package com.syvero.content.listener;

import java.util.List;

/**
 * The outcome of uploading a content's files.
 */
public interface OnTrendsUploadListener {

    /**
     * @param urls the files' urls, in the order the files were given
     */
    void onSuccess(List<String> urls);

    /**
     * @param urls for each file its url, or its local path when it was not uploaded; null when
     *             they could not all be told
     */
    void onFail(String message, List<String> urls);
}
