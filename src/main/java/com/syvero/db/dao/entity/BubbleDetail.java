package com.syvero.db.dao.entity;

/**
 * The unread mark of one app on a card page; the pages pass them on by app id and show no
 * field of them in this build.
 */
public class BubbleDetail {
}
