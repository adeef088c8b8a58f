package com.syvero.trends.bean;

/**
 * 富文本编辑的视频数量上限
 */
public class RichEditVideo extends RichEditCountLimit {
}
