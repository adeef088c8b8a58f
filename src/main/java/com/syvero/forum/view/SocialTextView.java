package com.syvero.forum.view;

/**
 * 帖子正文的媒体项
 */
public class SocialTextView {

    /**
     * 正文中的一项（文字、图片、视频、语音、位置）：内容模块的 MediaBean
     */
    public static class MediaBean extends com.syvero.content.view.SocialTextView.MediaBean {
    }
}
