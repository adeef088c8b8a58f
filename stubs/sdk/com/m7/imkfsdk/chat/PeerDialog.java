// Stand-in for the 7moor customer-service SDK: the dialog to pick a service desk; the stand-in manager offers none, so it is never filled.
package com.m7.imkfsdk.chat;

import android.app.DialogFragment;

public class PeerDialog extends DialogFragment {
}
