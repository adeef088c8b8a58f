package com.syvero.relationship.bean;

/**
 * The new-friends list's row: the same request as the contact module's, so the lists the
 * relationship provider hands out serve both.
 */
public class FriendUnConfirmFeed extends com.syvero.contact.bean.FriendUnConfirmFeed {
}
