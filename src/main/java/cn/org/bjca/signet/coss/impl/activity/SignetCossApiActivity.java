/*
 * Runs one signing-service operation chosen by an integer request code and reports its outcome
 * through the static CossApiCore.resultCallBack before closing. onCreate reads the code and its
 * parameters from the launching Intent extras, asks for the camera permission if a scan is needed,
 * then checks the network, shows the privacy dialog for some codes, and finally enters
 * dispatchRequest. dispatchRequest either starts a flow or task, passing this activity to it, or
 * shows an input form whose submit button starts the task. The request code and the stored
 * certTask, sealTask and authTask fields are shared state, so that later callbacks such as
 * scanQrCode, showActivateView and startSealFunc reach the right task. The finishWith methods end
 * the run: each hides the loading dialog, finishes, and calls onResult or onError on the callback.
 */
package cn.org.bjca.signet.coss.impl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.signet.component.qr.activity.SignetQrApi;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;
import cn.org.bjca.signet.coss.R;
import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.NetworkCallback;
import cn.org.bjca.signet.coss.impl.dialog.LoadingDialog;
import cn.org.bjca.signet.coss.impl.flow.AddAuthorizationFlow;
import cn.org.bjca.signet.coss.impl.flow.AuthTask;
import cn.org.bjca.signet.coss.impl.flow.AuthorListQuery;
import cn.org.bjca.signet.coss.impl.flow.AuthorUpdateFlow;
import cn.org.bjca.signet.coss.impl.flow.AuthorizeSignFlow;
import cn.org.bjca.signet.coss.impl.flow.AuthorizerSignListTask;
import cn.org.bjca.signet.coss.impl.flow.AskForCertFlow;
import cn.org.bjca.signet.coss.impl.flow.AutoSignTask;
import cn.org.bjca.signet.coss.impl.flow.AutoSignTimeTask;
import cn.org.bjca.signet.coss.impl.flow.BatchSignFlow;
import cn.org.bjca.signet.coss.impl.flow.CertRegistration;
import cn.org.bjca.signet.coss.impl.flow.DepartmentUserQuery;
import cn.org.bjca.signet.coss.impl.flow.ModifyPinTask;
import cn.org.bjca.signet.coss.impl.flow.PinQueryTask;
import cn.org.bjca.signet.coss.impl.flow.RefuseSignJob;
import cn.org.bjca.signet.coss.impl.flow.SealTask;
import cn.org.bjca.signet.coss.impl.flow.SignFlow;
import cn.org.bjca.signet.coss.impl.flow.SignListTask;
import cn.org.bjca.signet.coss.impl.flow.SignResultFlow;
import cn.org.bjca.signet.coss.impl.flow.SignPicTask;
import cn.org.bjca.signet.coss.impl.flow.UserStateTask;
import cn.org.bjca.signet.coss.impl.utils.ActivityInitializer;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.impl.utils.DialogUtils;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;
import cn.org.bjca.signet.coss.impl.utils.PreferenceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class SignetCossApiActivity extends Activity {

    /**
     * Read from the "reqCode" extra in onCreate. It selects the dispatchRequest branch and decides
     * whether a camera permission or the privacy dialog is needed. It also decides where scan and
     * seal results are sent.
     */
    public int requestCode = 0;
    /**
     * Null until the first showLoading call creates it; later calls reuse the same dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so that showActivateView's submit can call genKey on the same CertRegistration that
     * began registration. Cases 1 and 3 and showCheckInfoView set it, and it must be set before
     * that submit runs.
     */
    private CertRegistration certTask;
    /**
     * Set only by case 13, so that startSealFunc can hand a seal result to this task.
     */
    private SealTask sealTask;
    /**
     * Set only by case 7; the AuthTask made for codes 4 and 5 is not stored, so startSealFunc
     * cannot reach it.
     */
    private AuthTask authTask;
    /**
     * Defaults to "" when the extra is missing; modifyPin may overwrite it with the old PIN typed
     * by the user.
     */
    private String pin;
    private String msspId;
    private String signJobId;
    private String authCode;
    private String reason;
    private String autoSignStatus;
    private String endTime;
    private String usernameKeyword;
    private String name;
    private String mobile;
    /**
     * These four paging values default to 0 when missing and are used only by case 26.
     */
    private int tPage;
    private int tPageSize;
    private int sPage;
    private int sPageSize;
    private String authorizationStatus;
    private String businessId;
    private String authorizerId;
    /**
     * Parsed from JSON in onCreate and used only by case 29.
     */
    private AuthorizerSignListInfo authorizerSignListInfo;


    // 分发请求(根据请求码做个区分)
    private void dispatchRequest(int requestCode) {

        // A code with no case here, such as 0 or 12, starts nothing.
        switch (requestCode) {
            //注册
            case 1:
                // Registers with the authCode extra. The task is kept in a field so that a later
                // genKey call goes to the same object.
                certTask = new CertRegistration(this, authCode, pin);
                certTask.regWithAuthCode();
                break;
            case 18:
                new AskForCertFlow(this, msspId, pin).start();
                break;
            //信息录入
            case 2:
                // The loading dialog is hidden because the form waits for user input; its submit
                // builds the registration from the typed name and ID number.
                hideLoading();
                showCheckInfoView();
                break;
            //扫码
            case 3:
            // Codes 3 and 6 both scan; scanQrCode then uses requestCode to decide what the scanned
            // text feeds.
            case 6:
                hideLoading();
                scanQrCode();
                break;
            case 4:
            case 5:
                // Uses the signJobId extra directly, whereas code 6 takes the job id from a QR
                // scan.
                new AuthTask(this, msspId, signJobId, pin).execute();
                break;
            case 7:
                // Stored so that startSealFunc can pass the seal result back to this task when
                // requestCode is 7.
                authTask = new AuthTask(this, msspId, signJobId, pin);
                authTask.execute();
                break;
            case 8:
            case 9:
                // Codes 8 and 9 run the same flow with the same arguments.
                new SignResultFlow(this, msspId, pin).start();
                break;
            case 10:
                //查询证书PIN码状态
                new PinQueryTask(this, msspId, pin).execute();
                break;
            case 11:
                //查询用户状态
                new UserStateTask(this, msspId).execute();
                break;
            case 13:
                //添加印章
                sealTask = new SealTask(this, msspId);
                sealTask.execute();
                break;
            case 14:
                //获取签名图片
                new SignPicTask(this, msspId).execute();
                break;
            case 15:
                //全部签署任务列表
                new SignListTask(this, msspId).execute();
                break;
            case 16:
                //批量签
                new BatchSignFlow(this, msspId, pin).start();
                break;
            case 17:
                //设置自动签时间
                new AutoSignTimeTask(this, msspId).execute();
                break;
            case 19:
                // Code 19 skips the privacy dialog, which only codes 1 to 3 get; in scanQrCode its
                // result goes the same way as code 6.
                hideLoading();
                //扫码登录
                scanQrCode();
                break;
            case 20:
                //修改证书pin码
                modifyPin();
                break;
            case 21:
                new SignFlow(this, msspId, pin).start();
                break;
            case 22:
                new RefuseSignJob(this, msspId, signJobId, reason).execute();
                break;
            case 23:
                new AutoSignTask(this, msspId, pin, autoSignStatus, endTime).execute();
                break;
            case 24:
                new DepartmentUserQuery(this, msspId, usernameKeyword).execute();
                break;
            case 25:
                new AddAuthorizationFlow(this, msspId, name, mobile, endTime).start();
                break;
            case 26:
                new AuthorListQuery(this, msspId, authorizationStatus, tPage, tPageSize, sPage, sPageSize).execute();
                break;
            case 27:
                new AuthorUpdateFlow(this, msspId, authorizationStatus, businessId, endTime).start();
                break;
            case 28:
                new AuthorizeSignFlow(this, msspId,signJobId,authorizerId).start();
                break;
            case 29:
                new AuthorizerSignListTask(this, msspId,authorizerSignListInfo).execute();
                //获取授权方签署任务
                break;

        }
    }

    /**
     * 获取所需权限
     */
    private List<String> requiredPermissions() {

        // An empty list lets onCreate go straight to checkNetwork without a permission prompt.
        List<String> result = new ArrayList<>();
        boolean isNeedPermission = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            isNeedPermission = true;
        }

        // Only the scanning codes ask for the camera. For example, code 6 without the camera
        // granted returns [CAMERA], while code 15 returns an empty list even without it.
        if ((requestCode == 3 || requestCode == 6
                || requestCode == 19) && isNeedPermission) {
            result.add(Manifest.permission.CAMERA);
        }

        return result;
    }

    /*
    检查网络
     */
    private void checkNetwork() {
        // Shown before the asynchronous check; branches that wait for input or the finishWith
        // methods hide it again.
        showLoading();
        ActivityInitializer.init(this);
        // On success the privacy check follows; on failure the activity closes with 0x14000001.
        HttpUtil.checkNetworkAvailable(SignetCossApiActivity.this, new NetworkCallback() {
            @Override
            public void onChecked(boolean isSuccess) {
                if (isSuccess) {
                    checkPrivacyPolicy();
                } else {
                    finishWithError("0x14000001", "网络不可用，请检查网络设置");
                }
            }
        });
    }

    /*
    同意隐私协议
     */
    private void checkPrivacyPolicy() {
        //判断隐私协议是否已同意
        String mode=PreferenceUtils.getRawString(this,"privacy_mode","0");
        // The preference defaults to "0" when absent. Only "0" together with code 1, 2 or 3 shows
        // the dialog; any other stored value or code dispatches at once.
        if ("0".equals(mode)){
            if (requestCode == 1
                    || requestCode == 2 || requestCode == 3) {
                hideLoading();
                String msg = "感谢您使用协同签名服务。以下政策将帮助您了解协同签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n";
                String title = "政策与协议";
                String leftClick = "同意", rightClick = "不同意";
                // The agree button dispatches the saved request. The refuse button ends the run
                // with 0x14100002. Neither button writes the preference here.
                DialogUtils.showConfirmDialog(this, title, msg, leftClick, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchRequest(requestCode);
                    }
                }, rightClick, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishWithError("0x14100002", "用户不接受隐私协议，功能无法正常执行");
                    }
                });
                // Returning here means that the request is dispatched only from the agree button,
                // so it never runs twice.
                return;
            }
        }
        dispatchRequest(requestCode);
    }

    /*
    重置证书PIN码
     */
    private void modifyPin() {
        // The extras were already read in onCreate. A missing "newPin" extra yields null, which
        // counts as missing below.
        String newPin = getIntent().getExtras().getString("newPin");
        // Each flag is true when that pin is missing, and the form then asks only for the missing
        // ones.
        final boolean oldPinMissing = TextUtils.isEmpty(pin);
        final boolean newPinMissing = TextUtils.isEmpty(newPin);
        // If both PINs are present, no form is shown and the task starts directly in the else
        // branch.
        if (oldPinMissing || newPinMissing) {
            hideLoading();
            setContentView(R.layout.bjca_coss_modifypin);
            if (!oldPinMissing) {
                findViewById(R.id.ll_old).setVisibility(View.GONE);
            }
            if (!newPinMissing) {
                findViewById(R.id.ll_new).setVisibility(View.GONE);
            }

            // 返回
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithError("0x11000001", "用户取消操作");
                }
            });

            // 输入证书PIN相关控件
            final EditText et_old_pin = findViewById(R.id.et_old_pin);
            final EditText et_new_pin = findViewById(R.id.et_new_pin);
            final EditText et_new_pin2 = findViewById(R.id.et_new_pin2);

            // 提交
            findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local shadows the pin field. It starts as the new PIN from the extras
                    // and is replaced by the typed one when that was missing, while the field
                    // holds the old PIN.
                    String pin = newPin;
                    if (oldPinMissing) {
                        // The typed old PIN is stored in the field before it is validated, so the
                        // next submit reads the box again and overwrites it.
                        SignetCossApiActivity.this.pin = et_old_pin.getText().toString().trim();
                        if (!DeviceUtils.isAlphanumericLength(SignetCossApiActivity.this.pin)) {
                            DialogUtils.showTipDialog(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                            return;
                        }
                    }
                    if (newPinMissing) {
                        pin = et_new_pin.getText().toString().trim();
                        String pin2 = et_new_pin2.getText().toString().trim();
                        // Both entries must pass the length check before they are compared. For
                        // example, "abc123" and "abc124" both pass but differ, so the mismatch tip
                        // is shown and the form stays open.
                        if (!DeviceUtils.isAlphanumericLength(pin)
                                || !DeviceUtils.isAlphanumericLength(pin2)) {
                            DialogUtils.showTipDialog(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                            return;
                        }
                        if (!pin.equals(pin2)) {
                            DialogUtils.showTipDialog(SignetCossApiActivity.this, "新证书密码输入不一致", null);
                            return;
                        }
                    }
                    // The arguments are the old PIN first, then the new one.
                    new ModifyPinTask(SignetCossApiActivity.this, msspId, SignetCossApiActivity.this.pin, pin).execute();
                }
            });
        } else {
            // With both PINs supplied, the loading dialog from checkNetwork stays up while the
            // task runs.
            new ModifyPinTask(this, msspId, pin, newPin).execute();
        }
    }

    /*
    扫码使用方法
     */
    private void scanQrCode() {
        SignetQrApi.useQrFunc(new QrBaseCallBack(this) {
            @Override
            public void onQrResult(QrResultBean qrResultBean) {
                String code = qrResultBean.getErrCode();
                // "0x00000000" means the scan worked. Any other code closes the activity with the
                // scanner's own code and message.
                if ("0x00000000".equals(code)) {
                    String qrCode = qrResultBean.getQrCode();
                    // The scanned text replaces the authCode extra as the registration code.
                    if (requestCode == 3) {
                        certTask = new CertRegistration(SignetCossApiActivity.this,
                                qrCode, pin);
                        certTask.regWithAuthCode();
                    } else if (requestCode == 6 || requestCode == 19) {
                        // The scanned text takes the argument place that the signJobId extra fills
                        // in case 7.
                        new AuthTask(SignetCossApiActivity.this, msspId, qrCode, pin).execute();
                    }
                } else {
                    finishWithError(code, qrResultBean.getErrMsg());
                }
            }
        });
    }

    /**
     * 入网安全组件激活
     */
    public void showActivateView() {

        // The back button reports a user cancel. Submit checks both passwords and then generates
        // keys through the stored certTask.
        setContentView(R.layout.bjca_coss_active);

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithError("0x11000001", "用户取消操作");
            }
        });

        // 输入证书PIN相关控件
        final EditText et_pswd1 = findViewById(R.id.et_pswd);
        final EditText et_pswd2 = findViewById(R.id.et_pswd2);

        // 提交
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so surrounding spaces never count toward the length
                // check or the equality test.
                String pwd1 = et_pswd1.getText().toString().trim();
                String pwd2 = et_pswd2.getText().toString().trim();
                if (!DeviceUtils.isAlphanumericLength(pwd1) ||
                        !DeviceUtils.isAlphanumericLength(pwd2)) {
                    DialogUtils.showTipDialog(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                } else if (!pwd1.equals(pwd2)) {
                    DialogUtils.showTipDialog(SignetCossApiActivity.this, "证书密码输入不一致", null);
                } else {
                    // Uses the CertRegistration stored earlier; this form has no way to create
                    // one.
                    certTask.genKey(pwd2);
                }
            }
        });
    }

    /**
     * finish only asks for the activity to close, so the callback runs while the activity is still
     * alive.
     */
    public void finishWithResult(CossResultBase result) {
        hideLoading();
        finish();
        CossApiCore.resultCallBack.onResult(result);
    }

    /**
     * Same order as finishWithResult, but passes any object to the callback.
     */
    public void finishWithObject(Object obj) {
        hideLoading();
        finish();
        CossApiCore.resultCallBack.onResult(obj);
    }

    /**
     * Reaches the seal component only by reflection and passes the JSON through unchanged; results
     * come back as Handler messages.
     */
    public void startSealFunc(String json) {
        try {
            // A Handler built with no arguments uses the current thread's Looper, so this method
            // needs a thread that has one, such as the main thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String obj = String.valueOf(msg.obj);
                    // What 1 means success, and the payload goes to authTask for code 7 or to
                    // sealTask for code 13; other codes ignore it. String.valueOf turns a null
                    // payload into "null".
                    if (msg.what == 1) {
                        if (requestCode == 7) {
                            authTask.onSealResult(obj);
                        } else if (requestCode == 13) {
                            sealTask.onSealResult(obj);
                        }
                    } else {
                        // -2 is reported as a user cancel; any other failure uses the payload as
                        // the error message under 0x12200000.
                        if (msg.what == -2) {
                            finishWithError("0x11000001", "用户取消操作");
                        } else {
                            finishWithError("0x12200000", obj);
                        }
                    }
                }
            };
            // If the seal component is not on the classpath, ClassNotFoundException is thrown and
            // ends in the catch below with 0x12200000.
            Class<?> clazz = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
            Object obj = clazz.newInstance();
            Method method = clazz.getDeclaredMethod("useSealFuncInvoke",
                    Context.class, String.class, Handler.class);
            // Allows the call even when the method is not public.
            method.setAccessible(true);
            method.invoke(obj, this, json, handler);
        } catch (Exception e) {
            // 反射调用失败时可能没有 cause
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            // When the invoked method itself throws, reflection wraps the exception in
            // InvocationTargetException. For example, an inner IllegalStateException("x") is
            // reported as "x".
            finishWithError("0x12200000", cause.getMessage());
        }
    }

    /**
     * 带错误码返回
     */
    public void finishWithError(String errCode, String errMsg) {
        // The result carries only a code and a message, so certState keeps the CossResultBase
        // default.
        hideLoading();
        CossResultBase result = new CossResultBase();
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        finish();
        CossApiCore.resultCallBack.onError(result);
    }

    /**
     * 带平台证书状态返回
     */
    public void finishWithCertState(String errCode, String errMsg, String certState) {
        // Like finishWithError, but also passes the certificate state given by the caller.
        hideLoading();
        CossResultBase result = new CossResultBase();
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setCertState(certState);
        finish();
        CossApiCore.resultCallBack.onError(result);
    }

    /**
     * @param certUpdated 平台证书是否已更新
     */
    public void finishWithFlag(String errCode, String errMsg, boolean certUpdated) {
        // The result is built before the loading dialog is hidden; the order of hide, finish and
        // callback matches the other finishWith methods.
        CossResultBase result = new CossResultBase();
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        if (certUpdated) {
            // certState is set only when the platform certificate was updated; otherwise it keeps
            // the CossResultBase default.
            result.setCertState("0x82400001");
        }
        hideLoading();
        finish();
        CossApiCore.resultCallBack.onError(result);
    }

    /**
     * 信息输入
     */
    public void showCheckInfoView() {

        // The back button reports a user cancel. Submit checks the name, then the ID number, then
        // its format, and stops at the first failure with a tip.
        setContentView(R.layout.bjca_coss_checkinfo);

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithError("0x11000001", "用户取消操作");
            }
        });

        // 输入
        final EditText et_name = findViewById(R.id.et_name);
        final EditText et_idno = findViewById(R.id.et_idno);

        // 提交
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                String idnum = et_idno.getText().toString().trim();
                // The ID type is always the fixed value "SF"; the form offers no other.
                String idType = "SF";
                if (TextUtils.isEmpty(name)) {
                    DialogUtils.showTipDialog(SignetCossApiActivity.this, "姓名不能为空，请输入姓名", null);
                    return;
                }
                if (TextUtils.isEmpty(idnum)) {
                    DialogUtils.showTipDialog(SignetCossApiActivity.this, "证件号不能为空，请输入证件号", null);
                    return;
                }
                //验证用户身份证号
                String idNumberPattern = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}(\\d|X|x)$";
                if (!idnum.matches(idNumberPattern)) {
                    DialogUtils.showTipDialog(SignetCossApiActivity.this, "请输入正确的身份证号", null);
                    return;
                }
                // Each valid submit builds a new registration from the authCode extra and replaces
                // any earlier certTask.
                certTask = new CertRegistration(SignetCossApiActivity.this, authCode, pin);
                certTask.regWithUserInfo(name, idnum, idType);
            }
        });
    }

    /**
     * 以错误码作为证书状态返回
     */
    public void finishWithSameCode(String errCode, String errMsg) {
        // The error code is copied into certState. For example, the call ("X", m) gives errCode
        // "X" and certState "X".
        hideLoading();
        CossResultBase result = new CossResultBase();
        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setCertState(errCode);
        finish();
        CossApiCore.resultCallBack.onError(result);
    }

    /**
     * 等待
     */
    public void showLoading() {
        // On the first call the dialog comes from DialogUtils.createLoadingDialog and show() is
        // not called here. Later calls show the same dialog if it is hidden.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = DialogUtils.createLoadingDialog(this);
        }
    }

    /**
     * 隐藏等待
     */
    public void hideLoading() {
        // Does nothing when no dialog was created or it is already hidden, so the finishWith
        // methods and onDestroy can all call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate expects extras to be present. A missing "reqCode" gives 0, which matches no
        // dispatch case.
        Bundle bundle = getIntent().getExtras();
        requestCode = bundle.getInt("reqCode");

        // These four extras default to "", while the string extras read below default to null when
        // absent.
        pin = bundle.getString("pin", "");
        authCode = bundle.getString("authCode", "");
        msspId = bundle.getString("msspId", "");
        signJobId = bundle.getString("signJobId", "");

        reason = bundle.getString("reason");
        autoSignStatus = bundle.getString("autoSignStatus");
        endTime = bundle.getString("endTime");
        usernameKeyword = bundle.getString("usernameKeyword");
        name = bundle.getString("name");
        mobile = bundle.getString("mobile");
        tPage = bundle.getInt("tPage", 0);
        tPageSize = bundle.getInt("tPageSize", 0);
        sPage = bundle.getInt("sPage", 0);
        sPageSize = bundle.getInt("sPageSize", 0);
        // The key starts with a capital letter, unlike the other extra keys.
        authorizationStatus = bundle.getString("AuthorizationStatus", "");
        // The default is the field's current value, which is still null at this point.
        businessId = bundle.getString("businessId",businessId);
        authorizerId = bundle.getString("authorizerId",authorizerId);

        // The info arrives as a JSON string and is parsed once here; only case 29 uses it.
        authorizerSignListInfo = JsonUtils.fromJson(bundle.getString("AuthorizerSignListInfo", ""), AuthorizerSignListInfo.class);


        // Either the run continues in onRequestPermissionsResult after the prompt, or it goes
        // straight to the network check.
        List<String> permissions = requiredPermissions();
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0x1111);
        } else {
            checkNetwork();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a destroyed window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports a user cancel, and returning true stops the default back handling from also
        // running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithError("0x11000001", "用户取消操作");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This parameter shadows the requestCode field; 0x1111 is the permission request made in
        // onCreate.
        switch (requestCode) {
            case 0x1111:
                // The first denied permission stops the loop. A denied CAMERA closes the run with
                // 0x14200008; any other denial returns without finishing or checking the network.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        finishWithError("0x14200008", "摄像头权限未开启");
                    }
                    return;
                }
                // Reached only when every returned permission was granted, and also when the
                // result arrays are empty.
                checkNetwork();
                break;
        }
    }
}
