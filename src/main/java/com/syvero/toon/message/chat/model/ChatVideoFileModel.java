/*
 * Queries MediaStore's external video table for the given mime types, newest modification first.
 * Each row becomes a MessageFileBean with name, path, date, type and the file's size on disk. The
 * query runs inside map when the Observable is subscribed, on whatever scheduler the caller
 * chooses.
 */
package com.syvero.toon.message.chat.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.solvotec.im.process.chat.MessageFileBean;
import com.syvero.toon.message.chat.contract.ChatVideoFileContact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Lists the phone's videos of the given mime types, newest first, as unchosen files (status -2).
 */
public class ChatVideoFileModel implements ChatVideoFileContact.Model {

    @Override
    public Observable<List<MessageFileBean>> getVideoFiles(Context context, final String... mimeTypes) {
        // With no types there is no query: the Observable completes without emitting any list.
        if (mimeTypes == null || mimeTypes.length == 0) {
            return Observable.empty();
        }
        return Observable.just(context).map(new Func1<Context, List<MessageFileBean>>() {
            @Override
            public List<MessageFileBean> call(Context context) {
                StringBuilder selection = new StringBuilder();
                // One placeholder per type, joined by " or "; two types give mime_type=? or
                // mime_type=?, bound in order to mimeTypes.
                for (int i = 0; i < mimeTypes.length; i++) {
                    selection.append(i == 0 ? "" : " or ").append(MediaStore.Video.Media.MIME_TYPE).append("=?");
                }
                String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.MIME_TYPE};
                List<MessageFileBean> files = new ArrayList<>();
                // try-with-resources closes the cursor, and a null cursor just skips the loop.
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        columns, selection.toString(), mimeTypes, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows without a path are skipped, because the name and the size both come
                        // from the path.
                        if (path == null) {
                            continue;
                        }
                        File file = new File(path);
                        MessageFileBean bean = new MessageFileBean();
                        bean.setTitle(file.getName());
                        bean.setLocalPath(path);
                        bean.setCreateTime(cursor.getLong(1));
                        bean.setMimeType(cursor.getString(2));
                        // The size is read from the file, not the table, and File.length() gives 0
                        // for a missing file.
                        bean.setSize(file.length());
                        bean.setStatus(-2);
                        files.add(bean);
                    }
                }
                return files;
            }
        });
    }
}
