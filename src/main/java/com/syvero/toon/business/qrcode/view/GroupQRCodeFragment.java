package com.syvero.toon.business.qrcode.view;

/**
 * The QR code page of a group: the same page as a staff card's.
 */
public class GroupQRCodeFragment extends StaffQRCodeFragment {
}
