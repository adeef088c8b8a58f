/*
 * Uploads a list of local files to a cloud storage service and reports the resulting URLs through
 * a listener, in the order of the input list. A token and upload URL are fetched on an IO thread
 * and delivered on the main thread. The first token starts uploadCloudWithToken, which drops
 * duplicate paths and starts one asynchronous call per distinct file: audio extensions go through
 * a convert-and-upload call, and everything else through the plain upload. Published URLs are
 * collected by path. When every distinct file has one, they are expanded back to the original
 * positions and passed to onSuccess. The first failure cancels the tracked calls and reports
 * onFail with local paths filled in for missing URLs. Both instance flags are shared by all
 * callbacks of an upload and are reset when a new one starts.
 */
package com.syvero.content.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.content.bean.CloudTypeResult;
import com.syvero.content.config.TrendsConfig;
import com.syvero.content.listener.OnTrendsUploadListener;
import com.syvero.content.util.sycloud.GetStoken;
import com.syvero.content.util.sycloud.SYCloudUtil;
import com.syvero.content.util.sycloud.bean.SCloudTokenOutput;
import com.syvero.content.util.sycloud.bean.UpLoadResponse;
import com.syvero.content.util.sycloud.bean.UploadAudioResponse;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.AppContextUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrendsUploadUtil {

    /**
     * Set when the first token arrives; later tokens are then ignored, and onError no longer
     * reports a failure.
     */
    private boolean isRxSuccess  = false;
    /**
     * Set by each failure path after it calls onFail, so one upload reports failure at most once.
     */
    private boolean isCallbackFinish = false;

    public void upload(List<String> files, final OnTrendsUploadListener listener) {
        // Delegates with no extra handling.
        uploadToSiyuanCloud(files, listener);
    }

    /**
     * 上传到四元云
     *
     * @param files
     * @param listener
     */
    public void uploadToSiyuanCloud(final List<String> files, final OnTrendsUploadListener listener) {
        // Reset before any callback can run, so a failure left over from a previous upload does
        // not silence this one.
        isCallbackFinish = false;
        final Subscriber<SCloudTokenOutput> subscriber = new Subscriber<SCloudTokenOutput>() {
            @Override
            public void onCompleted() {
                Log.i("uplog", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.i("uplog", "onError ---" + e.getStackTrace());
                // An error before any token arrived fails the whole upload with a null URL list.
                if(!isRxSuccess && listener!=null){
                    listener.onFail("获取云信息失败！", null);
                }
            }

            @Override
            public void onNext(SCloudTokenOutput sCloudTokenOutput) {
                Log.i("uplog", "onNext");
                // Only the first emitted token starts uploading.
                if (!isRxSuccess) {
                    Log.i("uplog", "onNext ---");
                    isRxSuccess = true;
                    //上传文件
                    uploadCloudWithToken(sCloudTokenOutput.getScloudUrl(), sCloudTokenOutput.getStoken(), files, listener);
                    Log.i("uplog", "onNext uploadCloudWithToken---");
                }
            }
        };
        // Reset here so a token received by a previous upload does not make this subscriber ignore
        // its own token.
        isRxSuccess = false;
        new GetStoken().getSCloudToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }


    /**
     * 上传文件
     *
     * @param token    token
     * @param files    文件地址
     * @param listener
     */
    private void uploadCloudWithToken(String url, String token, List<String> files, final OnTrendsUploadListener listener) {
        // A missing token or URL, or an empty or null file list, fails at once with a null list
        // and starts no calls.
        if (TextUtils.isEmpty(token) || files == null || files.size() == 0 || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_not_satisfied), null);
            }
            return;
        }
        final List<String> urlList = new ArrayList<>();
        // Maps each original position to its path, duplicates included, so the result list can be
        // rebuilt in input order.
        final Map<Integer, String> indexMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            indexMap.put(i, files.get(i));
        }
        //去掉多次加入的同一文件
        final ArrayList<String> realFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (!realFiles.contains(files.get(i))) {
                realFiles.add(files.get(i));
            }
        }
        // Maps the path returned in each response to its published URL. Lookups use the local
        // paths from indexMap, and completion is detected when its size equals the number of
        // distinct files.
        final Map<String, String> urlMap = new HashMap<>();
        // Calls still in flight, so a failure can cancel them; finished calls are removed on
        // success.
        final List<Call> cloudCalls = new ArrayList<>();
        // 遍历上传
        for (int i = 0; i < realFiles.size(); i++) {
            final String file = realFiles.get(i);
            try {
                //对扩展名进行判断，如果是amr或mp3类型，则调用音频上传并转换接口，其他调用普通上传
                Call call;
                // Image MIME types always yield the jpg suffix, so images never take the audio
                // branch.
                String suffix = getFileSuffix(file);
                if (suffix.equals(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_amr_suffix))
                    ||suffix.equals(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_mp3_suffix)) ) {
                    call = SYCloudUtil.upAudioConvert(url,
                            token, file, new SYCloudUtil.ISYCloudBack() {

                                @Override
                                public void back(UpLoadResponse response, Call call) {
                                    // A null or non-audio response, or one without an output URL,
                                    // counts as failure. All tracked
                                    // calls are cancelled, and each entry falls back to its
                                    // uploaded URL or its local path.
                                    if (response == null || !(response instanceof UploadAudioResponse)
                                            || TextUtils.isEmpty(((UploadAudioResponse) response).getOutputUrl())) {
                                        //取消请求
                                        if (cloudCalls.size() > 0) {
                                            for (Call tempCall : cloudCalls) {
                                                if (tempCall != null) tempCall.cancel();
                                            }
                                        }
                                        //防止回调多次
                                        if (listener != null && !isCallbackFinish) {
                                            // Rebuilds one entry per original position: the
                                            // uploaded URL where one exists, otherwise the local
                                            // path; audio entries get no unique marking.
                                            for (int i = 0; i < files.size(); i++) {
                                                String publishedUrl;
                                                if (urlMap.containsKey(indexMap.get(i))) {
                                                    publishedUrl = urlMap.get(indexMap.get(i));
                                                } else {
                                                    publishedUrl = indexMap.get(i);
                                                }
                                                urlList.add(publishedUrl);
                                            }
                                            listener.onFail(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_fail),
                                                    urlList.size() == files.size() ? urlList : null);
                                            isCallbackFinish = true;
                                        }
                                        return;
                                    }
                                    UploadAudioResponse uploadAudioResponse = (UploadAudioResponse) response;
                                    String fileName = uploadAudioResponse.getFilePath();
                                    if (!TextUtils.isEmpty(uploadAudioResponse.getOutputUrl())) {
                                        String url = uploadAudioResponse.getOutputUrl();
                                        //添加到map集合
                                        urlMap.put(fileName, url);
                                        //集合所有请求返回，回调给客户端
                                        if (urlMap.size() == realFiles.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                String publishedUrl = urlMap.get(indexMap.get(i));
                                                urlList.add(publishedUrl);
                                            }
                                            if (listener != null) {
                                                listener.onSuccess(urlList);
                                            }
                                        }
                                    }
                                    //返回成功后，清理cloudCall集合
                                    if (cloudCalls.contains(call)) {
                                        cloudCalls.remove(call);
                                    }
                                }
                            }, "", suffix, true);
                } else {
                    call = SYCloudUtil.upImgToCloudAsync(url,
                            token, file, new SYCloudUtil.ISYCloudBack() {

                                @Override
                                public void back(UpLoadResponse response, Call call) {
                                    // An empty code means success; no response (a failed request)
                                    // is a failure, as in the audio branch.
                                    if (response != null && TextUtils.isEmpty(response.getCode())) {
                                        String url = response.getPubUrl();
                                        String fileName = response.getFilePath();
                                        //添加到map集合
                                        urlMap.put(fileName, url);
                                        //集合所有请求返回，回调给客户端
                                        if (urlMap.size() == realFiles.size()) {
                                            for (int i = 0; i < files.size(); i++) {
                                                String publishedUrl = urlMap.get(indexMap.get(i));

                                                //文件后缀
                                                boolean flag = TextUtils.equals(getFileSuffix(indexMap.get(i)), AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_mp4_suffix));
                                                // For example, "p.jpg" at index 1 with a millisecond
                                                // time of 1700 becomes "p.jpg?time=17001".
                                                publishedUrl = imageUrlAddUniqueMarking(publishedUrl, i, flag);

                                                urlList.add(publishedUrl);
                                            }
                                            if (listener != null)
                                                listener.onSuccess(urlList);
                                        }
                                        //返回成功后，清理cloudCall集合
                                        if (cloudCalls.contains(call))
                                            cloudCalls.remove(call);
                                    } else {
                                        //取消请求
                                        if (cloudCalls.size() > 0) {
                                            for (Call tempCall : cloudCalls) {
                                                if (tempCall != null)
                                                    tempCall.cancel();
                                            }
                                        }
                                        //防止回调多次
                                        if (listener != null && !isCallbackFinish) {
                                            for (int i = 0; i < files.size(); i++) {
                                                String publishedUrl;
                                                if (urlMap.containsKey(indexMap.get(i))) {

                                                    //文件后缀
                                                    boolean flag = TextUtils.equals(getFileSuffix(indexMap.get(i)), AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_mp4_suffix));

                                                    publishedUrl = imageUrlAddUniqueMarking(urlMap.get(indexMap.get(i)), i, flag);

                                                } else {
                                                    publishedUrl = indexMap.get(i);
                                                }
                                                urlList.add(publishedUrl);
                                            }
                                            listener.onFail(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_fail),
                                                    urlList.size() == files.size() ? urlList : null);
                                            isCallbackFinish = true;
                                        }
                                    }
                                }
                            }, "", suffix, true);
                }

                //添加到请求集合
                cloudCalls.add(call);
            } catch (Exception e) {
                // A synchronous exception, such as one from the suffix lookup or from starting a
                // call, cancels started calls and reports failure; the loop then moves on to the
                // remaining files, and isCallbackFinish keeps onFail to one call.
                e.printStackTrace();
                //取消请求
                if (cloudCalls.size() > 0) {
                    for (Call tempCall : cloudCalls) {
                        if (tempCall != null)
                            tempCall.cancel();
                    }
                }
                //防止多次触发
                if (listener != null && !isCallbackFinish) {
                    for (int j = 0; j < files.size(); j++) {
                        String publishedUrl;
                        if (urlMap.containsKey(indexMap.get(j))) {

                            //文件后缀
                            boolean flag = TextUtils.equals(getFileSuffix(indexMap.get(j)), AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_mp4_suffix));

                            publishedUrl = imageUrlAddUniqueMarking(urlMap.get(indexMap.get(j)), j, flag);
                        } else {
                            publishedUrl = indexMap.get(j);
                        }
                        urlList.add(publishedUrl);
                    }
                    listener.onFail(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_fail),
                            urlList.size() == files.size() ? urlList : null);
                    isCallbackFinish = true;
                }
            }
        }

    }

    /**
     * 四元云
     * 图片URL生成唯一标识，在URL后追加时间和索引参数
     *
     * @param url 图片路径
     * @return 返回图片新的路径
     */
    private String imageUrlAddUniqueMarking(String url, int i, boolean flag) {

        // Null URLs and video URLs are returned unchanged.
        if (url == null || flag)
            return url;

        //图片（加一个时间和索引位置，防止快速插入图片路径完全相同）
        if (url.contains("?")) {
            url += "&time=";
        } else {
            url += "?time=";
        }
        // The time and the index are joined with no separator; a time of 1700 with index 12 gives
        // "170012".
        url = url + System.currentTimeMillis() + i;

        return url;
    }


    /**
     * 获取文件后缀名
     */
    private String getFileSuffix(String filePath) {

        // The jpg suffix is the default, returned when the MIME lookup throws an IOException or
        // the path has no dot.
        String suffix = AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_jpg_suffix);
        try {
            String type = FileUtils.getMimeType(filePath);

            // Any image MIME type maps to the jpg suffix whatever the real extension, so a PNG
            // file is reported as jpg.
            if (type.startsWith(AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_img_prex))) {
                suffix = AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_jpg_suffix);
            } else {
                if (filePath.contains(".")) {
                    // Takes everything from the last dot in the whole path, dot included:
                    // "clip.mp4" gives ".mp4", but "dir.v2/file" gives ".v2/file".
                    suffix = filePath.substring(filePath.lastIndexOf("."));
                } else {
                    suffix = AppContextUtils.getAppContext().getString(com.syvero.content.R.string.content_upload_jpg_suffix);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return suffix;
    }

    /**
     * bs接口获取云平台类型
     */
    private Observable<CloudTypeResult> getCloudType() {

        // GET request for the cloud type with no parameters; the payload string is parsed through
        // a TypeToken, and the meta check is delegated to TrendsModelUtil.toObservable.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(TrendsConfig.DOMAIN, "/user/getCloudType", null)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, CloudTypeResult>>() {
                    @Override
                    public Pair<MetaBean, CloudTypeResult> call(Pair<MetaBean, Object> data) {

                        Gson gson = new Gson();
                        Type staffInfo = new TypeToken<CloudTypeResult>() {
                        }.getType();
                        CloudTypeResult cloudTypeResult = gson.fromJson(data.second.toString(), staffInfo);
                        return new Pair<MetaBean, CloudTypeResult>(data.first, cloudTypeResult);
                    }
                })
                .flatMap(new Func1<Pair<MetaBean, CloudTypeResult>, Observable<CloudTypeResult>>() {
                    @Override
                    public Observable<CloudTypeResult> call(Pair<MetaBean, CloudTypeResult> data) {
                        return TrendsModelUtil.<CloudTypeResult>toObservable(data);
                    }
                });
    }


}
