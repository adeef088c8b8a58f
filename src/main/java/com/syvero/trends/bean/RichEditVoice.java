package com.syvero.trends.bean;

/**
 * 富文本编辑的语音数量上限
 */
public class RichEditVoice extends RichEditCountLimit {
}
