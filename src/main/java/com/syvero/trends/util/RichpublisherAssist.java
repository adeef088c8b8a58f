package com.syvero.trends.util;

import android.app.Activity;
import android.content.Intent;

import com.syvero.trends.bean.RichEditCountLimit;
import com.syvero.trends.bean.RichEditTitleLimit;
import com.syvero.trends.bean.RichEditVideo;
import com.syvero.trends.bean.RichEditVoice;
import com.syvero.trends.config.RichEditConfig;
import com.syvero.trends.config.RichEdtSourceConfig;
import com.syvero.trends.view.RichEditActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the rich editor for a channel: trends, colleague circle, a group's topics or a
 * subscription, each with its limits.
 */
public class RichpublisherAssist {

    /**
     * The editor's request code; the trends stream refreshes on its OK result.
     */
    public static final int REQ_PUBLISH = 2;

    private static final int MAX_IMAGES = 9;


    /**
     * 发动态
     */
    public static void openTrendsPublisher(Activity activity, String feedId) {
        openPublisher(activity, feedId, createConfig(RichEdtSourceConfig.SOURCE_TRENDS, null), null, REQ_PUBLISH);
    }

    /**
     * 发同事圈
     */
    public static void openColleaguesPublisher(Activity activity, String feedId) {
        openPublisher(activity, feedId, createConfig(RichEdtSourceConfig.SOURCE_COLLEAGUES, null), null, REQ_PUBLISH);
    }

    /**
     * The editor's limits of the channel: text, up to nine images, a video, a voice and a place;
     * a group topic also has a title.
     */
    public static RichEditConfig createConfig(int sourceCannel, Map<String, String> extra) {
        RichEditConfig config = new RichEditConfig();
        config.setSourceCannel(sourceCannel);
        config.setText(new RichEditCountLimit());
        RichEditCountLimit image = new RichEditCountLimit();
        image.setCount(MAX_IMAGES);
        image.count_max = MAX_IMAGES;
        config.setImage(image);
        RichEditVideo video = new RichEditVideo();
        video.setCount(1);
        config.setVideo(video);
        RichEditVoice voice = new RichEditVoice();
        voice.setCount(1);
        config.setVoice(voice);
        RichEditCountLimit map = new RichEditCountLimit();
        map.setCount(1);
        config.setMap(map);
        if (sourceCannel == RichEdtSourceConfig.SOURCE_FORUM) {
            config.setTitle(new RichEditTitleLimit());
        }
        if (extra != null) {
            config.setExtra(new HashMap<>(extra));
        }
        return config;
    }

    /**
     * @param content the content to go on editing (RichEditContentBean JSON), or null
     */
    public static void openPublisher(Activity activity, String feedId, RichEditConfig config, String content, int requestCode) {
        Intent intent = new Intent(activity, RichEditActivity.class);
        intent.putExtra("rich_edit_from", 0);
        intent.putExtra("edit_config", config);
        intent.putExtra("feedId", feedId);
        if (content != null) {
            intent.putExtra("edit_content", content);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
