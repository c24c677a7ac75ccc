/*
 * Opens system screens for mail, maps, phone calls and third-party app schemes by firing
 * ACTION_VIEW intents from the top activity that ActivityManager holds. openMail, openGeo and
 * openTel add their scheme prefix if it is missing, then pass the URI to openCall. openCall checks
 * whether any app can handle the intent, and if none can, it shows a MessageDialog chosen by the
 * prefix.
 */
package com.tortano.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tortano.manager.ActivityManager;
import com.tortano.ui.dialog.MessageDialog;

public class OpenSysActivityUtils{

    /**
     * 打开邮件界面
     */
    public static void openMail(String mailInfo) {

        if (!mailInfo.startsWith("mailto:")) {
            mailInfo = "mailto:" + mailInfo;
        }

        openCall(mailInfo);
    }

    /**
     * 打开地图界面
     */
    public static void openGeo(String geoInfo) {
        if (!geoInfo.startsWith("geo:")) {
            geoInfo = "geo:" + geoInfo;
        }
        openCall(geoInfo);
    }

    /**
     * 打开电话界面
     */
    public static void openTel(String telInfo) {
        if (!telInfo.startsWith("tel:")) {
            telInfo = "tel:" + telInfo;
        }
        openCall(telInfo);
    }

    public static void openCall(String info) {
        // The top activity supplies both the package manager used for resolution and the context
        // for any dialog.
        Activity context = ActivityManager.getInstance().getTopActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info));
        // resolveActivity returns null when no installed app handles the URI, so startActivity is
        // skipped rather than throwing ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ActivityManager.getInstance().getTopActivity().startActivity(intent);
        } else {
            // Only these three exact, case-sensitive prefixes produce a message; an unresolved URI
            // with any other scheme fails silently.
            if (info.startsWith("mailto:")) {
                new MessageDialog.Builder(context).setMessage("当前设备没有发送邮件软件！").setConfirm("确定").setCancelable(true).show();
            }
            if (info.startsWith("geo:")) {
                new MessageDialog.Builder(context).setMessage("当前设备没有导航软件！").setConfirm("确定").setCancelable(true).show();
            }
            if (info.startsWith("tel:")) {
                new MessageDialog.Builder(context).setMessage("当前设备无法拨打电话！").setConfirm("确定").setCancelable(true).show();
            }
        }
    }

    /**
     * 打开跳转的第三方app的页面
     */
    public static void openThirdAppWithScheme(String mURL) {
        Activity context = ActivityManager.getInstance().getTopActivity();

        Intent intent = new Intent(Intent.ACTION_VIEW ,Uri.parse(mURL ));
        // This uses the same resolve check as openCall, but any unresolved scheme gets one generic
        // message.
        if(intent.resolveActivity(context.getPackageManager())!=null){
            ActivityManager.getInstance().getTopActivity().startActivity(intent);
        }else{
            new MessageDialog.Builder(context).setMessage("无法打开指定页面！").setConfirm("确定").setCancelable(true).show();
        }
    }
}
