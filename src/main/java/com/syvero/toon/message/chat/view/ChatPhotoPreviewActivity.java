/*
 * Decides from the intent whether to play a video or show one picture, builds that view in code
 * and closes on any tap. For a picture the index is clamped to the list, and the local big image
 * is used when its file exists, with the URL as the fallback. A local file is then decoded
 * directly, and anything else goes to the image loader.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.message.chat.bean.ChatImageListBean;
import com.solvotec.im.process.chat.MessageImageBean;

import java.io.File;
import java.util.List;

/**
 * Shows a chat's picture full screen (the extras "photo_uri_list_bean", a ChatImageListBean, and
 * "current_index"), or plays a video (preview_type 1, "videoPath"). A tap closes it.
 */
public class ChatPhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        if (getIntent().getIntExtra("preview_type", 0) == 1) {
            VideoView video = new VideoView(this);
            String path = getIntent().getStringExtra("videoPath");
            if (!TextUtils.isEmpty(path)) {
                // A path naming an existing file is played from disk; anything else is parsed as a
                // URI string.
                video.setVideoURI(new File(path).exists() ? Uri.fromFile(new File(path)) : Uri.parse(path));
                video.start();
            }
            video.setOnClickListener(close);
            setContentView(video);
            return;
        }
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setOnClickListener(close);
        setContentView(image);
        String path = null;
        ChatImageListBean list = (ChatImageListBean) getIntent().getSerializableExtra("photo_uri_list_bean");
        List<MessageImageBean> images = list == null ? null : list.getImageBeanList();
        if (images != null && !images.isEmpty()) {
            // The index is clamped into range: with 4 images, an index of 7 becomes 3 and -1
            // becomes 0.
            int index = Math.max(0, Math.min(images.size() - 1, getIntent().getIntExtra("current_index", 0)));
            MessageImageBean bean = images.get(index);
            // An empty or missing local file falls back to the URL, which may itself be empty.
            path = !TextUtils.isEmpty(bean.getBigImagePath()) && new File(bean.getBigImagePath()).exists()
                    ? bean.getBigImagePath() : bean.getBigImageUrl();
        }
        // With nothing to show, the black screen stays and still closes on a tap.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The chosen value can be a local path or a URL; only an existing file is decoded here.
        if (new File(path).exists()) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            ToonImageLoader.getInstance().displayImage(path, image);
        }
    }
}
