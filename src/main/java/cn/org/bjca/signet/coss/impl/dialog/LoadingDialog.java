/*
 * Builds its layout in code: a progress spinner beside a constant wait message.
 */
package cn.org.bjca.signet.coss.impl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values are raw pixels, not dp, so the box looks smaller on dense screens.
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("请稍候...");
        text.setPadding(30, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
        // Neither the back key nor a touch outside closes it, so the code that shows it must also
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
