package com.syvero.contact.bean;

/**
 * A forum (group) of one of my cards, as the forum module keeps it (group feed id, name, logo).
 */
public class MyForumBean extends com.syvero.forum.bean.MyForumBean {
}
