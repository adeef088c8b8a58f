package com.syvero.collections.bean.trendsBean;

import com.syvero.content.view.SocialTextView;

/**
 * One medium of a collected forum post's body (0 text, 1 picture, 2 place, 3 video, 4 voice): the
 * trends content's medium.
 */
public class ContentBean extends SocialTextView.MediaBean {
}
