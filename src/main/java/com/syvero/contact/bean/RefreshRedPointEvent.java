package com.syvero.contact.bean;

/**
 * RxBus event: the unread count of the phone address book changed; the contacts home redraws
 * its red point.
 */
public class RefreshRedPointEvent {
}
