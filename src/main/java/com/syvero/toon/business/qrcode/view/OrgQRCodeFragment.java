package com.syvero.toon.business.qrcode.view;

/**
 * The QR code page of a company card: the same page as a staff card's.
 */
public class OrgQRCodeFragment extends StaffQRCodeFragment {
}
