/*
 * Static helpers that build AlertDialogs whose buttons call View.OnClickListeners through the
 * clickOf adapter, plus a helper that creates and shows the loading dialog.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import cn.org.bjca.signet.coss.impl.dialog.LoadingDialog;

/**
 * The SDK's dialogs: loading spinner, two-button confirmation and one-button tip.
 */
public class DialogUtils {

    /**
     * Creates the loading dialog and shows it.
     */
    public static LoadingDialog createLoadingDialog(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }

    public static void showConfirmDialog(Activity activity, String title, String msg,
                                         String leftText, final View.OnClickListener leftListener,
                                         String rightText, final View.OnClickListener rightListener) {
        // Left text becomes the positive button and right text the negative one. The dialog is not
        // cancelable, so the user has to press one of the buttons.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(leftText, clickOf(leftListener))
                .setNegativeButton(rightText, clickOf(rightListener))
                .show();
    }

    public static void showTipDialog(Activity activity, String msg, View.OnClickListener listener) {
        // Uses the default cancelable setting, so the listener does not run if the dialog is
        // cancelled.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", clickOf(listener))
                .show();
    }

    private static DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog or finish the activity.
                dialog.dismiss();
                // A null listener only dismisses the dialog.
                if (listener != null) {
                    // The listener receives the pressed Button as its View, looked up by the which
                    // value.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
