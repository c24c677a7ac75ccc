/*
 * Launches the seal activity and routes its result back: a subclass supplies launch parameters
 * through getBundle and receives a SealResult in onSignetResult, while jump builds the Intent and
 * registers this instance on the activity before starting it.
 */
package cn.org.bjca.signet.component.seal.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;

/**
 * 签名组件回调定义
 */
public abstract class SignetSealCallback {

    private Context context = null;

    private SignetSealCallback() {
    }

    public SignetSealCallback(Context context) {
        this.context = context;
    }

    /**
     * 签名组件回调
     *
     * @param result 组件结果聚合类
     */
    public abstract void onSignetResult(SealResult result);


    private Intent getIntent() {
        Intent intent = new Intent();
        intent.setClass(context, SignetSealApiActivity.class);
        Bundle bundle = getBundle();
        // The callback is handed over through a static field on the activity, so each launch
        // replaces the callback an earlier launch registered.
        SignetSealApiActivity.resultCallback = this;
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 返回签名组件所需参数
     *
     * @return 签名组件所需参数
     */
    public abstract Bundle getBundle();

    /**
     * 跳转到签名组件
     *
     * @return 始终为true
     */
    public final boolean jump() {
        // With a null context no activity starts, yet the method still returns true.
        if (context != null) {
            Intent intent = getIntent();
            context.startActivity(intent);
        }
        return true;
    }
}
