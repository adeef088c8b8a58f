/*
 * Looks up files on external storage through the MediaStore content provider and wraps each lookup
 * in an RxJava Observable. getDocFiles matches file paths against the given endings and turns each
 * non-empty row into a MessageFileBean, newest first. getRecentPic returns the path of the newest
 * image added within a time window. Both run their query inside map, so it executes on the
 * subscribing thread once per subscription, and both close the cursor before returning.
 */
package com.syvero.toon.message.chat.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.syvero.toon.message.chat.contract.ChatDocFileContact;
import com.solvotec.im.process.chat.MessageFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 查询手机上的是否有文档文件
 */
public class ChatDocFileModel implements ChatDocFileContact.Model {

    @Override
    public Observable<List<MessageFileBean>> getDocFiles(Context mContext,
                                                         final String... docMimeTypes) {
        // With no endings there is nothing to match, so the stream completes without emitting.
        if (docMimeTypes == null || docMimeTypes.length == 0)
            return Observable.empty();

        return Observable.just(mContext)
                .map(new Func1<Context, List<MessageFileBean>>() {
                    @Override
                    public List<MessageFileBean> call(Context mContext) {
                        Uri mImageUri = MediaStore.Files.getContentUri("external");
                        ContentResolver mContentResolver = mContext.getContentResolver();
                        String[] queryColumn = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.SIZE};
                        StringBuilder selection = new StringBuilder();
                        String[] selectionArgs = new String[docMimeTypes.length];
                        // Builds one LIKE clause per ending, joined with or; for example {".pdf",
                        // ".doc"} gives two _data LIKE ? clauses with arguments %.pdf and %.doc,
                        // which match paths ending in either.
                        for (int i = 0; i < docMimeTypes.length; i++) {
                            if (i != 0) {
                                selection.append(" or ");
                            }
                            selection.append(MediaStore.Files.FileColumns.DATA + " LIKE ?");
                            selectionArgs[i] = "%" + docMimeTypes[i];
                        }
                        String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC ";
                        Cursor mCursor;
                        List<MessageFileBean> messageFileBeanList = null;
                        // A null cursor makes the stream emit null rather than an empty list.
                        mCursor = mContentResolver.query(mImageUri, queryColumn, selection.toString(), selectionArgs, order);

                        if (mCursor == null) {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                            return messageFileBeanList;
                        }

                        try {
                            messageFileBeanList = new ArrayList<>();
                            while (mCursor.moveToNext()) {
                                // Rows whose indexed size is 0 are skipped.
                                if (mCursor.getLong(2) > 0) {
                                    MessageFileBean bean = new MessageFileBean();
                                    String str = mCursor.getString(0);
                                    // The title is the text after the last slash; with no slash
                                    // the whole path becomes the title, and a path ending in a
                                    // slash gets no title.
                                    int index = str.lastIndexOf("/") + 1;
                                    if (index != -1 && index < str.length()) {
                                        str = str.substring(index, str.length());
                                        bean.setTitle(str);
                                    }
                                    bean.setLocalPath(mCursor.getString(0));
                                    bean.setCreateTime(mCursor.getLong(1));
                                    // The size is read again from the file itself rather than from
                                    // the indexed column, so it is 0 if the file no longer exists.
                                    bean.setSize(new File(bean.getLocalPath()).length());
                                    bean.setStatus(-2);
                                    messageFileBeanList.add(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while reading rows discards the partial list and emits
                            // null.
                            messageFileBeanList = null;
                        } finally {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                        }
                        return messageFileBeanList;
                    }
                });
    }

    @Override
    public Observable<String> getRecentPic(Context mContext, final int timeOut) {
        return Observable.just(mContext)
                .map(new Func1<Context, String>() {
                    @Override
                    public String call(Context mContext) {
                        Uri mImageUri = MediaStore.Images.Media.getContentUri("external");
                        ContentResolver mContentResolver = mContext.getContentResolver();
                        String[] queryColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
                        // For example, with a timeOut of 60 and a current time of 1,000,000 s,
                        // only images added at 999,940 s or later qualify.
                        String selection = "" + MediaStore.Images.Media.DATE_ADDED + " >= " + (System.currentTimeMillis() / 1000 - timeOut);
                        // LIMIT 1 is appended to the sort order so the provider returns only the
                        // newest match.
                        String order = MediaStore.Images.Media.DATE_ADDED + " DESC LIMIT 1 ";
                        Cursor mCursor;
                        mCursor = mContentResolver.query(mImageUri, queryColumn, "" + selection, null, order);

                        if (mCursor == null) {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                            return null;
                        }
                        try {
                            // No image in the window gives null, as does any read error.
                            if (!mCursor.moveToFirst()) {
                                return null;
                            }
                            return mCursor.getString(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (mCursor != null) {
                                mCursor.close();
                            }
                        }
                        return null;
                    }
                });
    }
}
