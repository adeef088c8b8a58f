package com.syvero.search.bean;

/**
 * 关键字检查的结果：是否含关键字、命中的字（即 com.syvero.toon.bean.CheckHasKeyBean）
 */
public class CheckHasKeyBean extends com.syvero.toon.bean.CheckHasKeyBean {
}
