package com.syvero.toon.bean.rxevent;

/**
 * RxBus event: the staff (colleague) cards changed.
 */
public class RefreshStaffEvent {
}
