package com.syvero.search.bean;

/**
 * 服务窗消息的搜索结果（埋点用）
 */
public class SearchResultItemNotice extends SearchResultItemBaseType {
}
