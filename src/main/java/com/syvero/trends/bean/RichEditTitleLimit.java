package com.syvero.trends.bean;

/**
 * 富文本编辑的标题 (有它才显示标题栏)
 */
public class RichEditTitleLimit extends RichEditCountLimit {
}
