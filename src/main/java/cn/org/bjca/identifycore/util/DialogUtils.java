/*
 * Sets up the identity page's visible layout and its modal dialogs through static methods.
 * initLayout toggles views and label texts by mode and card side. showPrivacyDialog and
 * showPickerDialog each dismiss the previous dialog before showing their own, then record the new
 * one in a single static slot that dismissDialog clears. Every call touches views, so it must run
 * on the UI thread with a live Activity whose layout contains the referenced ids.
 */
package cn.org.bjca.identifycore.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.config.CtidModelSets;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.enums.CtidPrivacyType;

/**
 * 身份信息页的布局设置与弹框（隐私协议、证件类型和性别选择）。
 */
public class DialogUtils {

    /**
     * Holds at most one dialog and is reset to null by every dismissDialog. A dialog closed by its
     * own button stays referenced here until the next dismissDialog, whose isShowing check handles
     * that case.
     */
    private static Dialog dialog;//当前显示的弹框

    /**
     * 身份证模式隐藏证件类型与性别，显示“长期”；其他证件需选择证件类型与性别，日期为出生日期与有效期至。
     */
    public static void initLayout(Activity activity, CtidModelEnum model, CtidIDCardSide side) {
        // A null mode is not in ID_CARD_MODELS, so it gets the other-certificate layout with the
        // type and sex pickers.
        boolean idCard = CtidModelSets.ID_CARD_MODELS.contains(model);
        int otherVisibility = idCard ? View.GONE : View.VISIBLE;
        activity.findViewById(R.id.bjca_card_type).setVisibility(otherVisibility);
        activity.findViewById(R.id.ll_sex).setVisibility(otherVisibility);
        activity.findViewById(R.id.line_sex).setVisibility(otherVisibility);
        // The long-term label and its checkbox appear only in ID-card modes.
        activity.findViewById(R.id.longperiod).setVisibility(idCard ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.timecheckBox).setVisibility(idCard ? View.VISIBLE : View.GONE);
        ((TextView) activity.findViewById(R.id.start_label)).setText(idCard ? R.string.bjca_ocr_start_idcard : R.string.bjca_ocr_birth_date);
        ((TextView) activity.findViewById(R.id.end_label)).setText(idCard ? R.string.bjca_ocr_end_idcard : R.string.bjca_ocr_expiry_date);
        ((TextView) activity.findViewById(R.id.logoinfo2)).setText(CtidIDCardSide.INFO_SIDE.equals(side)
                ? R.string.bjca_ocr_hint_info_side : R.string.bjca_ocr_hint_both_sides);
    }

    /**
     * 显示协议弹框；按钮点击交给 listener（由它决定何时 dismissDialog）。协议弹框另有“不同意”按钮。
     */
    public static void showPrivacyDialog(Activity activity, String content, CtidModelEnum model, String btnText,
                                         View.OnClickListener listener, CtidPrivacyType type) {
        // Closing any earlier dialog first keeps the static slot pointing at the only dialog on
        // screen.
        dismissDialog(activity);
        // Face modes get the longer title that adds the biometric statement. The positive button
        // gets a null listener here and is rewired after show().
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(CtidModelSets.FACE_MODELS.contains(model) ? "个人信息保护政策与个人生物识别信息保护声明" : "个人信息保护政策")
                .setMessage(content)
                .setPositiveButton(btnText, null);
        if (CtidPrivacyType.AGREEMENT.equals(type)) {
            // Its null listener lets the dialog close itself without any callback, so a refusal is
            // not reported to the listener.
            builder.setNegativeButton("不同意", null);
        }
        AlertDialog alertDialog = builder.show();
        // This must come after show(), because getButton returns null before the dialog is built.
        // Setting a View listener also replaces the default handler, so the click no longer
        // auto-dismisses the dialog and the listener has to call dismissDialog.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
        dialog = alertDialog;
    }

    /**
     * Dismisses only a dialog that is still showing, then always empties the slot, so a repeated
     * call or a call with nothing open does nothing more.
     */
    public static void dismissDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * 列表选择框：选中的文字填入 target。
     */
    public static void showPickerDialog(final Activity activity, final List<String> items, final TextView target,
                                        boolean isIdType, CtidIDCardSide side) {
        dismissDialog(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(isIdType ? "请选择证件类型" : "请选择性别")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        target.setText(items.get(which));
                        // Switches the target's text to a fixed color once a value has been
                        // chosen.
                        target.setTextColor(Color.parseColor("#4A4A4A"));
                        // Clears the static slot as well as closing the list.
                        dismissDialog(activity);
                    }
                })
                .show();
    }
}
