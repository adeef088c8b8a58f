package com.syvero.toon.business.qrcode.view;

/**
 * The QR code page of a personal card: the same page as a staff card's.
 */
public class CardQRCodeFragment extends StaffQRCodeFragment {
}
