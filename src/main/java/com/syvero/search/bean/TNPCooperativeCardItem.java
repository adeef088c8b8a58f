package com.syvero.search.bean;

/**
 * 搜索用的合作伙伴名片（通讯录的合作伙伴名片）
 */
public class TNPCooperativeCardItem extends com.syvero.companycontact.bean.TNPCooperativeCardItem {
}
