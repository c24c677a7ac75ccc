/*
 * Shows a dialog with the content to be shared, and on confirm sends it as plain text through the
 * system chooser. The setters only store values; all the work happens in show.
 */
package com.tortano.ui.view.share;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tortano.R;

/**
 * 分享弹窗：显示标题、描述与地址，确定后经系统分享面板以文本分享
 */
public final class ShareTextDialog {

    public static final class Builder {

        private final Activity mActivity;
        private String mTitle;
        private String mDescription;
        private String mUrl;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setShareTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setShareDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setShareUrl(String url) {
            mUrl = url;
            return this;
        }

        public AlertDialog show() {
            // The description, when present, goes on its own line before the url: description "Hi"
            // and url "u" give "Hi\nu".
            String text = (mDescription == null ? "" : mDescription + "\n") + mUrl;
            return new AlertDialog.Builder(mActivity)
                    .setTitle(mTitle)
                    .setMessage(text)
                    .setNegativeButton(R.string.share_cancel, null)
                    .setPositiveButton(R.string.share_confirm, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_SEND)
                                .setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, mTitle)
                                .putExtra(Intent.EXTRA_TEXT, (mTitle == null ? "" : mTitle + "\n") + text);
                        mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_title)));
                    })
                    .show();
        }
    }
}
