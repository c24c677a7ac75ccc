/*
 * Shows a non-cancelable dialog with a masked text field and reports either the trimmed entry
 * through onConfirm or a cancel through onCancel. Because back presses and outside taps cannot
 * dismiss it, every shown dialog ends in exactly one of the two calls.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the certificate PIN.
 */
public class PinDialog {

    public interface PinDialogListener {

        void onCancel();

        void onConfirm(String pin);
    }

    public static void show(Context context, final PinDialogListener listener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入证书密码");
        new AlertDialog.Builder(context)
                .setTitle("证书密码")
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are dropped, so an all-space entry arrives
                        // as an empty string; no length check happens here.
                        listener.onConfirm(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
