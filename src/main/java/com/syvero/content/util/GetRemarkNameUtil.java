package com.syvero.content.util;

/**
 * A card's shown name, a friend's remark first; the trends stream's util, joined here.
 */
public class GetRemarkNameUtil extends com.syvero.trends.util.GetRemarkNameUtil {
}
