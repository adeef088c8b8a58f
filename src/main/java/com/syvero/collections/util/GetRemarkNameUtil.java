package com.syvero.collections.util;

/**
 * 名称显示: 好友的备注名优先 (the trends rule).
 */
public class GetRemarkNameUtil extends com.syvero.trends.util.GetRemarkNameUtil {
}
