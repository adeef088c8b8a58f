package com.syvero.collections.bean.trendsBean;

import com.syvero.content.view.SocialTextView;

/**
 * One medium of a collected topic (0 text, 1 picture, 2 place, 3 video, 4 voice): the trends
 * content's medium.
 */
public class MediaBean extends SocialTextView.MediaBean {
}
