/*
 * Maintains custom bottom-tab resources: a LocalTabResModel held in memory and in shared
 * preferences, plus unpacked PNG icons under a cache directory. prepareTabRes fetches the server
 * configuration and merges it into the local model. When the icon URL changed or the icons on disk
 * are incomplete, it downloads the zip and unpacks it into the icon directory. A read-write lock
 * keeps isIconsValid and getTabIcons from reading the directory while it is being replaced. Most
 * methods call ensureLocalRes first; getTabText does not, so an earlier call must already have
 * loaded the model.
 */
package com.syvero.toon.business.main.presenter;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.network.common.ToonServiceRxWrapper;
import com.syvero.network.utils.scould.UpDownManager;
import com.syvero.toon.business.main.model.LocalTabResModel;
import com.syvero.toon.business.main.model.ServerTabResModel;
import com.syvero.toon.common.base.SimpleDownloadCallback;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.utils.FileUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.configs.CommonFilePathConfig;
import com.syvero.toongine.utils.ZipUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class BottomTabResHelper {
    private static final String SP_KEY_CUSTOM_TAB_RES = "custom_tab_res";
    private static final String CACHE_DIR = CommonFilePathConfig.DIR_APP_NAME + "/customTabRes";
    private static final String ICON_DIR = CACHE_DIR + "/icons";

    /**
     * Volatile so that a write on one thread is seen by reads on another; the Rx chain reads it on
     * whichever thread delivers the response.
     */
    private volatile LocalTabResModel localRes;
    /**
     * The write lock is held while ICON_DIR is wiped and refilled; the read lock is held while
     * icons are listed or decoded.
     */
    private final ReadWriteLock iconLock = new ReentrantReadWriteLock();

    /**
     * Read in prepareTabRes to decide whether stale files may be deleted; callers set it.
     */
    public boolean isUsed;
    public boolean isUsing;

    public void prepareTabRes() {
        final ArrayMap<String, String> params = new ArrayMap<>(2);
        // Must come before building params, because the stored timestamp is sent with the request.
        ensureLocalRes();

        params.put("timestamp", String.valueOf(localRes.timestamp));
        params.put("toonType", "100");

        //如果当前服务器tab资源已过期，并且没有被使用过，则直接删除下载的非当前的其它主题的资源文件
        if (isInValidTime() == 1 && !isUsed) {
            FileUtils.deleteAllFiles(CACHE_DIR);
        }

        // flatMap turns the response into one of three results: an error, an empty stream when no
        // download is needed, or a one-file stream from the zip download. Only that file reaches
        // the subscriber.
        ToonServiceRxWrapper.getInstance().addGetStringRequest("api.appconfig.syvero.com", "/user/getBottomIcon", params)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<File>>() {
                    @Override
                    public Observable<File> call(final Pair<MetaBean, Object> result) {
                        final boolean isError;
                        String oldIconZipUrl = null;
                        // Code 0 is success. Any other code becomes an error, but the empty-URL
                        // cleanup below still runs first.
                        if (result.first.getCode() == 0) {
                            Gson gson = new Gson();
                            String json = result.second.toString();

                            ServerTabResModel serverRes = gson.fromJson(json, ServerTabResModel.class);

                            // Taken before the merge so that a changed URL can be detected
                            // afterwards.
                            oldIconZipUrl = localRes.iconZipUrl;
                            updateLocalResIfNeed(serverRes);
                            isError = false;
                        } else {
                            isError = true;
                        }

                        if (TextUtils.isEmpty(localRes.iconZipUrl)) {
                            //服务器没有配置icon，确保本地没有不属于当前主题的icon
                            FileUtils.deleteAllFiles(CACHE_DIR);
                        }

                        //如果服务器的资源没过期，并且有图标地址，但是图标地址已经更换了或者当前的图标文件不存在
                        if (isError) {
                            return Observable.error(new Throwable(result.first.getMessage()));
                        } else {
                            // A download is skipped when the window has ended, when no URL is set,
                            // or when the URL is unchanged and all icons are present. A window
                            // that has not started yet (-1) still downloads, so the icons are
                            // ready when it opens. Example: the URL changes from A to B inside the
                            // window, so the download runs.
                            if (isInValidTime() >= 1 || TextUtils.isEmpty(localRes.iconZipUrl) ||
                                    (localRes.iconZipUrl.equals(oldIconZipUrl) && isIconsValid())) {
                                return Observable.empty();
                            }
                        }

                        // Wraps the callback-style download in a one-item Observable: success
                        // emits the file and then completes; a failure or a cancel emits an error.
                        return Observable.fromEmitter(new Action1<Emitter<File>>() {
                            @Override
                            public void call(final Emitter<File> emitter) {
                                UpDownManager.getInstance().downloadFile(localRes.iconZipUrl,
                                        CACHE_DIR,
                                        ".zip", new SimpleDownloadCallback() {
                                            @Override
                                            public void postFail(File file, int errorType) {
                                                super.postFail(file, errorType);
                                                emitter.onError(new Throwable("download icon zip fail!!!"));
                                            }

                                            @Override
                                            public void postCancel(File file) {
                                                super.postCancel(file);
                                                emitter.onError(new Throwable("download icon zip is canceled!!!"));
                                            }

                                            @Override
                                            public void postSuccess(File localFile) {
                                                super.postSuccess(localFile);
                                                emitter.onNext(localFile);
                                                emitter.onCompleted();
                                            }
                                        });

                            }
                        }, Emitter.BackpressureMode.BUFFER).observeOn(Schedulers.computation());
                    }
                })
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File file) {
                        // Deleting and unzipping under one write lock means readers never see a
                        // half-emptied or partly extracted directory.
                        iconLock.writeLock().lock();
                        try {
                            FileUtils.deleteAllFiles(ICON_DIR);
                            ZipUtils.upZipFile(file, ICON_DIR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            iconLock.writeLock().unlock();
                            // The zip is removed whether or not extraction succeeded.
                            file.delete();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the existing model and icons are left as they
                        // were.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Writes the model back to preferences only when copyIfNeed reports that something changed.
     */
    private boolean updateLocalResIfNeed(final ServerTabResModel serverRes) {
        if (localRes.copyIfNeed(serverRes)) {
            SharedPreferencesUtil.getInstance().setObject(SP_KEY_CUSTOM_TAB_RES, localRes);
            return true;
        }
        return false;
    }

    /**
     * 当前时间相对服务器配置的有效时间范围：早于开始返回-1，晚于结束返回1，范围内返回0
     */
    public int isInValidTime() {
        ensureLocalRes();

        final long now = System.currentTimeMillis();

        // The boundaries count as inside the window. With start 1000, end 2000 and now 2000 the
        // result is 0; with now 2500 it is 1.
        if (now < localRes.startTime) {
            return -1;
        } else if (now > localRes.endTime){
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Valid only when the icon directory holds exactly ten PNG files and each name from
     * getIconNames is among them. Ten equals the five tab keys times the two state images that
     * buildIconPath names.
     */
    public boolean isIconsValid() {
        boolean isValid = false;
        ensureLocalRes();
        File iconDir = new File(ICON_DIR);

        if (iconDir.exists() && iconDir.isDirectory()) {
            iconLock.readLock().lock();
            // The lock covers only the directory listing; the name check then works on that
            // snapshot.
            final List<String> fileNames = Arrays.asList(iconDir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String fileName) {
                    return fileName.endsWith(".png");
                }
            }));

            iconLock.readLock().unlock();

            // One extra or one missing PNG changes the count and makes the set invalid, even if
            // every expected name is present.
            if (fileNames.size() == 10) {
                String[] iconNames = new String[10];
                localRes.getIconNames(iconNames);

                for (String fileName : iconNames) {
                    if (!fileNames.contains(fileName)) {
                        return isValid;
                    }
                }
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Fills slots in tab order m49, m50, m52, m10001, m53. An array shorter than five is left
     * untouched.
     */
    public void getTabTexts(@NonNull String[] out) {
        if (out.length < 5) {
            return;
        }

        out[0] = getTabText("m49");
        out[1] = getTabText("m50");
        out[2] = getTabText("m52");
        out[3] = getTabText("m10001");
        out[4] = getTabText("m53");
    }

    /**
     * Does not call ensureLocalRes, so localRes must already have been loaded by another method of
     * this helper.
     */
    public String getTabText(final String key) {
        return localRes.titles.get(key);
    }

    /**
     * Uses the same key order as getTabTexts so that texts and icons share indices. The read lock
     * keeps an unzip from running while the files are decoded.
     */
    public void getTabIcons(@NonNull Drawable[] out) {
        if (out.length < 5) {
            return;
        }

        iconLock.readLock().lock();

        out[0] = getTabIcon("m49");
        out[1] = getTabIcon("m50");
        out[2] = getTabIcon("m52");
        out[3] = getTabIcon("m10001");
        out[4] = getTabIcon("m53");

        iconLock.readLock().unlock();
    }

    /**
     * The selected state uses the _2 image and every other state uses _1. The empty state set goes
     * last because StateListDrawable takes the first matching entry.
     */
    private Drawable getTabIcon(final String key) {
        final StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_selected},
                BitmapDrawable.createFromPath(buildIconPath(key, false)));
        drawable.addState(new int[] {}, BitmapDrawable.createFromPath(buildIconPath(key, true)));
        return drawable;
    }

    private String buildIconPath(final String key, final boolean isNormal) {
        final StringBuilder res = new StringBuilder(ICON_DIR);
        // Example: key m49 with isNormal true gives ICON_DIR/m49_1.png.
        res.append('/').append(key).append('_').append(isNormal ? '1' : '2').append(".png");
        return res.toString();
    }

    public static boolean isDefaultTheme() {
        final String skinPath = SharedPreferencesUtil.getInstance().getObject("current_skin_local_path", String.class);
        // A missing or empty skin path, or one containing "default", counts as the default theme.
        return TextUtils.isEmpty(skinPath) || skinPath.contains("default");
    }

    /**
     * Loads from preferences on first use and falls back to an empty model, so localRes is
     * non-null afterwards.
     */
    private void ensureLocalRes() {
        if (localRes == null) {
            localRes = SharedPreferencesUtil.getInstance().getObject(SP_KEY_CUSTOM_TAB_RES, LocalTabResModel.class);
        }

        if (localRes == null) {
            localRes = new LocalTabResModel();
        }
    }

    public void deleteIcons() {
        // Removes only the unpacked icons and keeps the stored model, so isIconsValid reports
        // false until a later download restores them.
        FileUtils.deleteAllFiles(ICON_DIR);
    }
}
