/*
 * Alert dialog with a title, a message and one OK button; the caller learns of its closing through
 * the dismiss listener.
 */
package com.selsaria.viewerplus.graphic.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * A message to the user with a title and an OK button.
 */
public class VPUserMessageDialog extends AlertDialog {

    public VPUserMessageDialog(Context context, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        // With a null click listener the OK button only closes the dialog, which then reaches the
        // dismiss listener.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setOnDismissListener(onDismissListener);
    }
}
