/*
 * Thin builder over AlertDialog.Builder for a message dialog tied to an Activity. Each setter
 * forwards its value and returns this for chaining, and show builds and displays the dialog.
 */
package com.tortano.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 消息对话框
 */
public final class MessageDialog {

    public static final class Builder {

        private final AlertDialog.Builder mBuilder;

        public Builder(Activity activity) {
            mBuilder = new AlertDialog.Builder(activity);
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            // A null listener means the button only dismisses the dialog.
            mBuilder.setPositiveButton(text, null);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public AlertDialog show() {
            return mBuilder.show();
        }
    }
}
