/*
 * Builds its layout in code from the ChatMessageBean extra: the file's title (or a not-found text
 * when the extra or its file bean is missing), its size when known, and a button. The button
 * checks the local file again on every tap and turns its path into a content uri through the app's
 * FileProvider. It then hands that uri to another app with ACTION_VIEW, and shows a toast instead
 * whenever one of these steps fails.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotec.im.R;
import com.solvotec.im.process.chat.ChatMessageBean;
import com.solvotec.im.process.chat.MessageFileBean;

import java.io.File;

/**
 * A file of a chat: its name and size, and opening it with an app of the phone once it is here.
 * The message comes as the extra "message_bean".
 */
public class ChatFilePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatMessageBean message = (ChatMessageBean) getIntent().getSerializableExtra("message_bean");
        // A missing extra leaves file null, and every later use of file checks for null before
        // touching the bean.
        final MessageFileBean file = message == null ? null : message.getFileBean();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(file == null ? getString(R.string.chat_file_not_exit) : file.getTitle());
        layout.addView(name);
        // The size is a nullable object here; with none, the size line is left out rather than
        // showing zero.
        if (file != null && file.getSize() != null) {
            TextView size = new TextView(this);
            size.setText(Formatter.formatFileSize(this, file.getSize()));
            layout.addView(size);
        }
        Button open = new Button(this);
        open.setText(R.string.chat_file_open_other_app);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time rather than in onCreate, so a file removed, or not yet
                // saved, since the screen opened still gives the not-found toast.
                if (file == null || file.getLocalPath() == null || !new File(file.getLocalPath()).exists()) {
                    Toast.makeText(ChatFilePreviewActivity.this, R.string.chat_file_not_exit, Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri;
                try {
                    // The authority is the package name plus ".fileProvider"; getUriForFile throws
                    // IllegalArgumentException when the path lies outside the provider's
                    // configured folders.
                    uri = FileProvider.getUriForFile(ChatFilePreviewActivity.this, getPackageName() + ".fileProvider", new File(file.getLocalPath()));
                } catch (IllegalArgumentException e) {
                    Toast.makeText(ChatFilePreviewActivity.this, R.string.chat_file_not_open, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(uri, file.getMimeType());
                // Without this grant the receiving app could not read the content uri.
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(view);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ChatFilePreviewActivity.this, R.string.chat_file_not_open, Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(open);
        setContentView(layout);
    }
}
