/*
 * Singleton front end for certificate, signing and authorization operations, keyed by a user's
 * msspId together with the appId set on the instance. Most public methods follow one path: check
 * inputs, check for a local certificate with hasCert, pack the arguments into a Bundle and start
 * SignetCossApiActivity with a reqCode that selects the operation. The activity's outcome comes
 * back through the static resultCallBack, and its onResult or onError hands a typed result to the
 * caller's callback. The apiUsing flag lets only one such guarded flow run at a time. A few
 * methods instead answer at once from UserInfoDao, shared preferences, or the native gateway
 * library behind CLibrary.
 */
package cn.org.bjca.signet.coss.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.bean.CossAddAuthorizationResult;
import cn.org.bjca.signet.coss.bean.CossAuthorizedSignResult;
import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossCreateSSLChannelResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetSignPicResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.bean.CossQueryAuthorListResult;
import cn.org.bjca.signet.coss.bean.CossQueryAuthorizeListResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.AuthorizationStatus;
import cn.org.bjca.signet.coss.enums.AutoSignStatus;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.enums.DataType;
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.enums.UpdateAuthStatus;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.gateway.CertOptions;
import cn.org.bjca.signet.coss.impl.bean.protocol.gateway.InitData;
import cn.org.bjca.signet.coss.impl.callback.ResultCallBack;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.FingerUtils;
import cn.org.bjca.signet.coss.impl.utils.gateway.CLibrary;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;
import cn.org.bjca.signet.coss.impl.utils.PreferenceUtils;
import cn.org.bjca.signet.coss.impl.utils.DeviceUtils;
import cn.org.bjca.signet.coss.interfaces.CossAddAuthorizationCallBack;
import cn.org.bjca.signet.coss.interfaces.CossAuthorizeSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossBatchSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossCertProcessCenterCallBack;
import cn.org.bjca.signet.coss.interfaces.CossCreateSSLChannelCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignPicCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetSignatureTaskListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossGetUserStateCallBack;
import cn.org.bjca.signet.coss.interfaces.CossModifyPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossQueryAuthorListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossQueryAuthorizeListCallBack;
import cn.org.bjca.signet.coss.interfaces.CossRefuseSignJobIDCallBack;
import cn.org.bjca.signet.coss.interfaces.CossReqCertCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignStatusCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetAutoSignTimeCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSetFingerCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignCallBack;
import cn.org.bjca.signet.coss.interfaces.CossSignPinCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUpdateAuthorCallBack;
import cn.org.bjca.signet.coss.interfaces.CossUploadSignatureImageCallBack;

import com.sun.jna.ptr.IntByReference;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class CossApiCore {

    /**
     * Second key, after msspId, for every UserInfoDao lookup, update and delete in this class. It
     * stays null until setAppId runs, and whatever it holds at call time is passed on unchanged.
     */
    private String appId;

    /**
     * Only stored and handed back through getServURL; no method in this class reads it otherwise.
     */
    private String servURL;

    /**
     * Busy flag for the activity-backed methods. Each guarded method sets it before validating. It
     * is cleared on an early return (directly or through an error helper) or when the activity
     * reports through onResult or onError. While it is true, a guarded call does nothing and its
     * callback is never invoked, so the caller gets no reply rather than an error.
     */
    private boolean apiUsing = false;

    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built object.
     */
    private static volatile CossApiCore instance = null;

    /**
     * 调用impl包下的界面时的用于回调的接口
     */
    public static ResultCallBack resultCallBack;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private CossApiCore() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static CossApiCore getInstance() {
        if (instance == null) {
            synchronized (CossApiCore.class) {
                if (instance == null) {
                    instance = new CossApiCore();
                }
            }
        }
        return instance;
    }

    //正在等待证书导入时也视为本地有证书
    private boolean hasCert(Context context, String msspId) {
        // The waiting flag lives in shared preferences under "isWaiting_" plus the msspId, and
        // cossClearCert removes it. While it is set, storage is not consulted at all, so callers
        // go on to launch the activity even if no certificate is stored yet.
        boolean isWaiting = PreferenceUtils.getBooleanValue(context, "isWaiting_" + msspId, false);
        if (isWaiting) return true;
        // Without the waiting flag, the answer comes from UserInfoDao for this msspId and the
        // current appId. With a different appId, the same msspId can give a different answer.
        return UserInfoDao.getInstance(context).isAllCertsReady(msspId, appId);
    }

    //设置基本错误：错误码+错误信息
    private <T extends CossResultBase> T setBaseError(T result, CossResultBase baseError) {
        result.setErrCode(baseError.getErrCode());
        result.setErrMsg(baseError.getErrMsg());
        result.setCertState(baseError.getCertState());
        apiUsing = false;
        return result;
    }

    //设置错误：参数异常+详细异常流程
    private <T extends CossResultBase> T setIllegalParamError(T result, String detailMsg) {
        result.setErrCode("0x12200001");
        result.setErrMsg("参数异常：" + detailMsg);
        apiUsing = false;
        return result;
    }

    //设置错误：本地无证书
    private <T extends CossResultBase> T setNoCertError(T result) {
        result.setErrCode("0x14300001");
        result.setErrMsg("本地无证书");
        apiUsing = false;
        return result;
    }

    //reqCode决定SignetCossApiActivity执行的业务
    private void startCoreActivity(Context context, int reqCode, Bundle bundle, ResultCallBack resultCallBack) {
        Intent intent = new Intent();
        intent.setClass(context, SignetCossApiActivity.class);
        // reqCode is written into the bundle the caller built, so that bundle is changed in place
        // before it is copied into the intent.
        bundle.putInt("reqCode", reqCode);
        intent.putExtras(bundle);
        // The callback goes into the single static slot before the activity starts, so it is in
        // place when the activity runs. Any later call replaces it, and the apiUsing guard stops
        // guarded methods from doing that while a flow is running.
        CossApiCore.resultCallBack = resultCallBack;
        // No FLAG_ACTIVITY_NEW_TASK is added. Android expects that flag when starting an activity
        // from a non-Activity context, so the context passed in is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * Requires msspId, name, mobile and endTime in that order, and reports only the first empty
     * one. When a certificate is present, it launches reqCode 25 with all four values under keys
     * of the same names.
     */
    public void cossAddAuthorization(final Context context, final String msspId, final String name,
                                     final String mobile, final String endTime, final CossAddAuthorizationCallBack callBack) {
        // When another guarded flow is running, the whole body is skipped and callBack is never
        // called. Every guarded method in this class behaves this way.
        if (!apiUsing) {
            apiUsing = true;
            final CossAddAuthorizationResult result = new CossAddAuthorizationResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onAddAuthorizationResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(name)) {
                callBack.onAddAuthorizationResult(setIllegalParamError(result, "name为空"));
                return;
            }
            if (TextUtils.isEmpty(mobile)) {
                callBack.onAddAuthorizationResult(setIllegalParamError(result, "mobile为空"));
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                callBack.onAddAuthorizationResult(setIllegalParamError(result, "endTime为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("name", name);
                bundle.putString("mobile", mobile);
                bundle.putString("endTime", endTime);
                // Both handlers reset apiUsing themselves. On error, setBaseError also fills the
                // locally created result so the caller still gets a CossAddAuthorizationResult.
                startCoreActivity(context, 25, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onAddAuthorizationResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        // The cast expects the activity to deliver a CossAddAuthorizationResult
                        // for reqCode 25. Any other object type would throw ClassCastException
                        // inside this handler.
                        callBack.onAddAuthorizationResult((CossAddAuthorizationResult) o);
                    }
                });
            } else {
                // No certificate and no waiting flag means the activity is never started, and the
                // caller gets 0x14300001.
                callBack.onAddAuthorizationResult(setNoCertError(result));
            }
        }
    }

    /**
     * All three ids are required. The signJobId and authorizerId are sent with the msspId to the
     * activity under reqCode 28. The callback method is called by its declared name,
     * onAuhthorizeSignResult.
     */
    public void cossAuthorizeSign(final Context context, final String msspId, final String signJobId,
                                  final String authorizerId, final CossAuthorizeSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossAuthorizedSignResult result = new CossAuthorizedSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onAuhthorizeSignResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onAuhthorizeSignResult(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (TextUtils.isEmpty(authorizerId)) {
                callBack.onAuhthorizeSignResult(setIllegalParamError(result, "authorizerId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                bundle.putString("authorizerId", authorizerId);

                startCoreActivity(context, 28, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onAuhthorizeSignResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onAuhthorizeSignResult((CossAuthorizedSignResult) o);
                    }
                });
            } else {
                callBack.onAuhthorizeSignResult(setNoCertError(result));
            }
        }
    }

    /**
     * Lists sign jobs for an authorizer through reqCode 29. Only the authorizer id inside the info
     * object is checked; its other fields pass through unchecked.
     */
    public void cossAuthorizerSignList(final Context context, final String msspId, final AuthorizerSignListInfo authorizerSignListInfo,
                                       final CossGetSignatureTaskListCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossGetSignListResult result = new CossGetSignListResult();

            if (TextUtils.isEmpty(msspId)) {
                callBack.onGetSignatureTaskList(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // A null info object and an info whose authorizer id is empty give the same
            // "authorizerId为空" message, so the caller can't tell the two apart from the result.
            if (authorizerSignListInfo == null || TextUtils.isEmpty(authorizerSignListInfo.getAuthorizerId())) {
                callBack.onGetSignatureTaskList(setIllegalParamError(result, "authorizerId为空"));
                return;
            }

            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                // The info object travels as a JSON string produced by JsonUtils under the key
                // AuthorizerSignListInfo. cossGetSignList instead puts its SignListInfo into the
                // bundle as a Serializable.
                bundle.putString("AuthorizerSignListInfo", JsonUtils.toJson(authorizerSignListInfo));

                startCoreActivity(context, 29, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onGetSignatureTaskList(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onGetSignatureTaskList((CossGetSignListResult) o);
                    }
                });
            } else {
                callBack.onGetSignatureTaskList(setNoCertError(result));
            }
        }
    }

    /**
     * Signs several jobs in one activity run under reqCode 16. The pin is optional, but the job
     * list must contain at least one non-empty id.
     */
    public void cossBatchSign(final Context context, final String msspId, final String pin,
                              final ArrayList<String> signJobList, final CossBatchSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossBatchSignResult result = new CossBatchSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossBatchSignResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // An empty or null pin skips the length check and is still put in the bundle as given.
            // Only a non-empty pin must pass DeviceUtils.isWithinMaxLength.
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossBatchSignResult(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            // Both a null list and a list of size 0 end here with the same message as the
            // all-empty case below.
            if (signJobList == null || signJobList.size() <= 0) {
                callBack.onCossBatchSignResult(setIllegalParamError(result, "signJobList为空"));
                return;
            }
            //至少需要一个非空的签名任务
            boolean hasSignJob = false;
            // The loop stops at the first non-empty id. For example, ["", null, "job1"] sets
            // hasSignJob at index 2, while ["", ""] leaves it false and is rejected.
            for (int i = 0; i < signJobList.size(); i++) {
                if (!TextUtils.isEmpty(signJobList.get(i))) {
                    hasSignJob = true;
                    break;
                }
            }
            if (!hasSignJob) {
                callBack.onCossBatchSignResult(setIllegalParamError(result, "signJobList为空"));
                return;
            }
            // The certificate check comes only after every input has passed, so bad parameters are
            // reported even for a user without a certificate.
            if (!hasCert(context, msspId)) {
                callBack.onCossBatchSignResult(setNoCertError(result));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("msspId", msspId);
            bundle.putString("pin", pin);
            // Empty entries are not filtered out. The activity receives the list with the same
            // entries the caller passed, blanks included.
            bundle.putStringArrayList("signJobList", signJobList);
            startCoreActivity(context, 16, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    // apiUsing is not reset in this handler itself. setBaseError clears it while
                    // building the error result.
                    callBack.onCossBatchSignResult(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossBatchSignResult((CossBatchSignResult) o);
                }
            });
        }
    }

    /**
     * Works on pending certificate states stored for the user, through reqCode 18. When nothing is
     * stored for the msspId, it replies with success at once and starts no activity.
     */
    public void cossCertProcessCenter(final Context context, final String msspId, String pin, final CossCertProcessCenterCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCertProcessCenterResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // The pin is optional. An empty pin skips the length check and is passed on unchanged.
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCertProcessCenterResult(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (!hasCert(context, msspId)) {
                callBack.onCertProcessCenterResult(setNoCertError(result));
                return;
            }

            // The stored list is read under "certStateList_" plus the msspId. cossClearCert
            // removes this key, after which this method takes the immediate-success branch.
            String certStateList = PreferenceUtils.getStringValue(context, "certStateList_" + msspId, "");
            if (TextUtils.isEmpty(certStateList)) {
                // Here the flag is cleared by hand, because this success reply is built without
                // any of the error helpers.
                apiUsing = false;
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                callBack.onCertProcessCenterResult(result);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("msspId", msspId);
            bundle.putString("pin", pin);
            startCoreActivity(context, 18, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    apiUsing = false;
                    // The activity's own error object reaches the caller unchanged, including its
                    // cert state, because the callback takes the base result type.
                    callBack.onCertProcessCenterResult(error);
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCertProcessCenterResult((CossResultBase) o);
                }
            });
        }
    }

    /**
     * Answers synchronously and is not guarded by apiUsing. It deletes the stored user for this
     * msspId and appId, then removes the two preference entries that hasCert and
     * cossCertProcessCenter depend on.
     */
    public CossClearCertResult cossClearCert(Context context, String msspId, CertType certType) {

        CossClearCertResult result = new CossClearCertResult();
        if (TextUtils.isEmpty(msspId)) {
            return setIllegalParamError(result, "msspId为空");
        }
        // Only CertType.ALL_CERT is accepted. Any other value, null included, gets a parameter
        // error and nothing is deleted.
        if (certType != CertType.ALL_CERT) {
            return setIllegalParamError(result, "参数必须为ALL_CERT");
        }
        try {
            // deleteUser runs first. If it throws CertStorageException, the two preference
            // removals are skipped, so the waiting flag and the cert state list survive and
            // hasCert may still return true.
            UserInfoDao.getInstance(context).deleteUser(msspId, appId);

            PreferenceUtils.removeValue(context, "isWaiting_" + msspId);
            PreferenceUtils.removeValue(context, "certStateList_" + msspId);

            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
        } catch (CertStorageException e) {
            // The storage exception supplies both the code and the message, so the failure code
            // comes from the storage layer rather than from this class.
            result.setErrCode(e.getErrCode());
            result.setErrMsg(e.getMessage());
        }
        return result;
    }

    /**
     * Not guarded by apiUsing, and no activity is involved. It sets up a local proxy through the
     * native library and calls the callback once before returning, on the calling thread.
     */
    public void cossCreateSSLChannel(String url, int flags, CertOptions certOptions, CossCreateSSLChannelCallBack callBack) {
        CossCreateSSLChannelResult result = new CossCreateSSLChannelResult();
        if (TextUtils.isEmpty(url)) {
            callBack.onCreateSSLChannelResult(setIllegalParamError(result, "url为空"));
            return;
        }
        // Only flag values 2 and 4 are accepted. For example, 3 is rejected before any native code
        // runs.
        if (flags != 2 && flags != 4) {
            callBack.onCreateSSLChannelResult(setIllegalParamError(result, "flags 只支持 2 或 4"));
            return;
        }
        URL u;
        try {
            // java.net.URL rejects a string without a known protocol. For example, "example.com"
            // has no scheme and ends with "url格式错误".
            u = new URL(url);
        } catch (MalformedURLException e) {
            callBack.onCreateSSLChannelResult(setIllegalParamError(result, "url格式错误"));
            return;
        }
        // proxyPort receives the proxy port written by the native call. localPort is never
        // written, so the local port put into the JSON is 0.
        IntByReference proxyPort = new IntByReference(0);
        IntByReference localPort = new IntByReference(0);
        // The native proxy initialisation runs on every call, before the proxy is created.
        CLibrary.INSTANCE.srp_proxy_init();

        InitData initData = new InitData();
        initData.setHost(u.getHost());
        initData.setPort(u.getPort() == -1 ? u.getDefaultPort() : u.getPort());
        initData.setLocalIP("127.0.0.1");
        initData.setLocalPort(localPort.getValue());
        initData.setFlags(flags);
        initData.setCertOptions(certOptions);

        // The host, port, loopback address, flags and cert options reach the native side as one
        // JSON string built from InitData.
        String json = JsonUtils.toJson(initData);
        // The native call writes the proxy's port into proxyPort and returns 0 on success.
        int code = CLibrary.INSTANCE.srp_tcp_proxy_create_with_json(json, proxyPort);

        if (code == 0) {
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setSslUrl("http://127.0.0.1:" + proxyPort.getValue());
        } else {
            result.setErrCode("0x12200000");
            // The native return code is appended in decimal. For example, -3 gives "网关错误:-3".
            result.setErrMsg("网关错误:" + code);
        }
        callBack.onCreateSSLChannelResult(result);
    }

    /**
     * The only synchronized method in the class; it locks on the singleton. The checks run in
     * order: empty msspId, then no certificate, then FACEID, which is refused with 0x81400009. Any
     * other type, null included, falls through to the fingerprint lookup.
     */
    public synchronized CossGetBioStatusResult cossGetBioStatus(Context context, String msspId, BioType bioType) {
        CossGetBioStatusResult result = new CossGetBioStatusResult();
        if (TextUtils.isEmpty(msspId)) {
            result = setIllegalParamError(result, "msspId为空");
        } else if (!hasCert(context, msspId)) {
            result = setNoCertError(result);
        } else if (bioType == BioType.FACEID) {
            result.setErrCode("0x81400009");
            result.setErrMsg("目前暂不支持人脸识别方式");
        } else {
            UserInfoDao userInfoDao = UserInfoDao.getInstance(context);
            // Reads the stored fingerprint IV for this msspId and appId pair.
            String fingerIv = userInfoDao.getUserField(msspId, appId, "_FINGER_IV");
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            // Reports true exactly when that stored field is non-empty. The DISABLE_FINGER branch
            // of cossSetFinger writes "" into it, which turns this back to false.
            result.setBioStatus(!TextUtils.isEmpty(fingerIv));
        }
        return result;
    }

    /**
     * Answers synchronously from storage and never checks for a certificate. A missing or
     * unreadable entry doesn't change the success code.
     */
    public CossGetCertResult cossGetCert(Context context, String msspId, CertType certType) {
        CossGetCertResult result = new CossGetCertResult();
        if (TextUtils.isEmpty(msspId)) {
            return setIllegalParamError(result, "msspId为空");
        }
        UserInfoDao userInfoDao = UserInfoDao.getInstance(context);
        HashMap<CertType, String> map = new HashMap<>();
        // ALL_CERT expands into the four RSA and SM2 sign and auth types. Each one is looked up on
        // its own, so one failing lookup doesn't stop the others.
        if (certType == CertType.ALL_CERT) {
            CertType[] types = new CertType[4];
            types[0] = CertType.RSA_SIGN_CERT;
            types[1] = CertType.RSA_AUTH_CERT;
            types[2] = CertType.SM2_SIGN_CERT;
            types[3] = CertType.SM2_AUTH_CERT;
            for (CertType type : types) {
                try {
                    // The field name is an underscore followed by the enum's toString(). Whatever
                    // getUserField returns, null included, goes into the map, since HashMap
                    // accepts null values.
                    String cert = userInfoDao.getUserField(msspId, appId, "_" + type.toString());
                    map.put(type, cert);
                } catch (Exception e) {
                    // A failed lookup is only printed. That type is missing from the map, and the
                    // result still reports success below.
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // A null certType throws NullPointerException at toString(). The catch below
                // absorbs it, so the caller gets an empty map with a success code.
                String cert = userInfoDao.getUserField(msspId, appId, "_" + certType.toString());
                map.put(certType, cert);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        result.setCertMap(map);
        return result;
    }

    /**
     * Callback form of the lookup above, and not guarded by apiUsing. Unlike hasCert, a set
     * waiting flag here blocks the lookup instead of counting as having a certificate.
     */
    public void cossGetCert(Context context, String msspId, CertType certType, CossGetCertCallBack callBack) {
        CossGetCertResult result = new CossGetCertResult();
        if (TextUtils.isEmpty(msspId)) {
            callBack.onGetCert(setIllegalParamError(result, "msspId为空"));
            return;
        }
        boolean isWaiting = PreferenceUtils.getBooleanValue(context, "isWaiting_" + msspId, false);
        if (isWaiting) {
            // This code is written without the 0x prefix the other codes in this class carry.
            // Callers comparing codes must match it exactly as written.
            result.setErrCode("89003038");
            result.setErrMsg("证书尚未生成,请等待证书导入");
            callBack.onGetCert(result);
            return;
        }
        // Delegates to the synchronous overload and passes its result through unchanged.
        callBack.onGetCert(cossGetCert(context, msspId, certType));
    }

    /**
     * Pages through sign tasks using reqCode 15. The page request travels whole as a Serializable
     * under the key signListInfo.
     */
    public void cossGetSignList(final Context context, final String msspId, SignListInfo signListInfo, final CossGetSignatureTaskListCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossGetSignListResult result = new CossGetSignListResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onGetSignatureTaskList(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (signListInfo == null) {
                callBack.onGetSignatureTaskList(setIllegalParamError(result, "signListInfo为空"));
                return;
            }
            // Both page number and page size must be at least 1. For example, pageNum 1 with
            // pageSize 0 fails, as does pageNum 0 with pageSize 10.
            if (signListInfo.getPageNum() <= 0 || signListInfo.getPageSize() <= 0) {
                callBack.onGetSignatureTaskList(setIllegalParamError(result, "页码和条数必须大于0"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putSerializable("signListInfo", signListInfo);
                startCoreActivity(context, 15, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        // The flag is cleared inside setBaseError, not by this handler.
                        callBack.onGetSignatureTaskList(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onGetSignatureTaskList((CossGetSignListResult) o);
                    }
                });
            } else {
                callBack.onGetSignatureTaskList(setNoCertError(result));
            }
        }
    }

    /**
     * Fetches a signature image through reqCode 14. Only msspId is validated; a null or empty
     * signImgId is passed into the bundle as given.
     */
    public void cossGetSignPic(final Context context, final String msspId, final String signImgId, final CossGetSignPicCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossGetSignPicResult result = new CossGetSignPicResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossGetSignPicResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signImgId", signImgId);
                startCoreActivity(context, 14, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossGetSignPicResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossGetSignPicResult((CossGetSignPicResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossGetSignPicResult(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Synchronous and not guarded. Any exception from listing the users becomes code 0x12200000
     * with the exception's message, and no user map is set.
     */
    public CossGetUserListResult cossGetUserList(Context context) {
        CossGetUserListResult result = new CossGetUserListResult();
        try {
            // The list is scoped to the current appId, so users stored under another appId are not
            // returned.
            HashMap<String, String> userList = UserInfoDao.getInstance(context).listUsers(context, appId);
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            result.setUserListMap(userList);
        } catch (Exception e) {
            e.printStackTrace();
            result.setErrCode("0x12200000");
            result.setErrMsg(e.getMessage());
        }
        return result;
    }

    /**
     * Queries the user's state through reqCode 11. A user without a certificate is not treated as
     * an error: the reply carries a success code, with the state field set instead.
     */
    public void cossGetUserState(final Context context, final String msspId, final CossGetUserStateCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossGetUserStateResult result = new CossGetUserStateResult();
            if (TextUtils.isEmpty(msspId)) {
                // The code and message match what setIllegalParamError would produce, written out
                // here so the shared callback call at the end delivers them.
                result.setErrCode("0x12200001");
                result.setErrMsg("参数异常：msspId为空");
                apiUsing = false;
            } else if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                startCoreActivity(context, 11, bundle, new ResultCallBack() {
                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onGetUserState((CossGetUserStateResult) o);
                    }

                    @Override
                    public void onError(CossResultBase error) {
                        // Only code and message are copied; unlike setBaseError, the cert state
                        // from error is not carried over.
                        result.setErrCode(error.getErrCode());
                        result.setErrMsg(error.getErrMsg());
                        apiUsing = false;
                        callBack.onGetUserState(result);
                    }
                });
                // Returning here skips the shared callback call below, since this branch replies
                // later from the activity.
                return;
            } else {
                apiUsing = false;
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                // The state code reuses the value setNoCertError uses as an error code, but here
                // it rides on a success reply.
                result.setUserStateCode("0x14300001");
            }
            // Reached only by the empty-msspId and no-certificate branches, both of which have
            // already cleared apiUsing.
            callBack.onGetUserState(result);
        }
    }

    /**
     * Changes the certificate pin through reqCode 20. The old pin travels under the key "pin" and
     * the new one under "newPin".
     */
    public void cossModifyPin(final Context context, final String msspId, final String oldPin,
                              final String newPin, final CossModifyPinCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossModifyPinResult result = new CossModifyPinResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onModifyPinResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // Both pins must be empty or both non-empty. For example, old "" with new "1234"
            // compares true with false and is rejected, while two empty pins pass and are sent as
            // given.
            if (TextUtils.isEmpty(oldPin) != TextUtils.isEmpty(newPin)) {
                callBack.onModifyPinResult(setIllegalParamError(result, "原证书密码和新证书密码须同时为空或同时不为空"));
                return;
            }
            // The length limit applies to each pin only when it is non-empty, so the two-empty
            // case skips both checks.
            if (!TextUtils.isEmpty(oldPin) && !DeviceUtils.isWithinMaxLength(oldPin)) {
                callBack.onModifyPinResult(setIllegalParamError(result, "传入的原证书密码过长"));
                return;
            }
            if (!TextUtils.isEmpty(newPin) && !DeviceUtils.isWithinMaxLength(newPin)) {
                callBack.onModifyPinResult(setIllegalParamError(result, "传入的新证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("pin", oldPin);
                bundle.putString("newPin", newPin);
                startCoreActivity(context, 20, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onModifyPinResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onModifyPinResult((CossModifyPinResult) o);
                    }
                });
                return;
            } else {
                callBack.onModifyPinResult(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Starts certificate request by QR code under reqCode 3 with an empty bundle. There is no
     * input to check and no certificate lookup, since the user may have none yet.
     */
    public void cossQrReqCert(final Context context, final CossReqCertCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            startCoreActivity(context, 3, new Bundle(), new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    // The result object is created only when an error arrives. setBaseError then
                    // fills it and clears apiUsing.
                    CossReqCertResult result = new CossReqCertResult();
                    callBack.onCossReqCert(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossReqCert((CossReqCertResult) o);
                }
            });
        }
    }

    /**
     * Same reqCode 3 as cossQrReqCert. The only difference in what the activity receives is the
     * pin under the key "pin", and here that pin is required and length-checked.
     */
    public void cossQrReqCertWithPin(final Context context, final String pin, final CossReqCertCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossReqCertResult result = new CossReqCertResult();
            if (TextUtils.isEmpty(pin)) {
                callBack.onCossReqCert(setIllegalParamError(result, "pin为空"));
                return;
            }
            if (!DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossReqCert(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("pin", pin);
            startCoreActivity(context, 3, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    callBack.onCossReqCert(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossReqCert((CossReqCertResult) o);
                }
            });
        }
    }

    /**
     * Signs by scanning a QR code through reqCode 6. Only msspId is required.
     */
    public void cossQrSign(final Context context, final String msspId, final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                startCoreActivity(context, 6, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Shares reqCode 6 with cossQrSign. A required, length-checked pin is added to the bundle,
     * which is the only thing that differs for the activity.
     */
    public void cossQrSignWithPin(final Context context, final String msspId, final String pin, final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(pin)) {
                callBack.onCossSign(setIllegalParamError(result, "pin为空"));
                return;
            }
            if (!DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossSign(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 6, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Lists authorizations through reqCode 26. The status enum is sent as its toString() text
     * under the key AuthorizationStatus.
     */
    public void cossQueryAuthorList(final Context context, final String msspId,
                                    AuthorizationStatus authorizationStatus,
                                    final CossQueryAuthorListCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossQueryAuthorListResult result = new CossQueryAuthorListResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onQueryAuthorListResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // A null status is rejected here, before toString() could be called on it.
            if (authorizationStatus == null) {
                callBack.onQueryAuthorListResult(setIllegalParamError(result, "authorizationStatus为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("AuthorizationStatus", authorizationStatus.toString());
                bundle.putString("msspId", msspId);
                startCoreActivity(context, 26, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onQueryAuthorListResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onQueryAuthorListResult((CossQueryAuthorListResult) o);
                    }
                });
            } else {
                callBack.onQueryAuthorListResult(setNoCertError(result));
            }
        }
    }

    /**
     * Searches users through reqCode 24. The keyword isn't checked: null or empty goes into the
     * bundle under usernameKeyword as given.
     */
    public void cossQueryDepartmentUser(final Context context, final String msspId, final String keycode,
                                        final CossQueryAuthorizeListCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossQueryAuthorizeListResult result = new CossQueryAuthorizeListResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onQueryResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("usernameKeyword", keycode);
                startCoreActivity(context, 24, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onQueryResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onQueryResult((CossQueryAuthorizeListResult) o);
                    }
                });
            } else {
                callBack.onQueryResult(setNoCertError(result));
            }
        }
    }

    /**
     * Requests a certificate with an authorization code through reqCode 1. There is no hasCert
     * check, since the point of the call is to obtain a certificate.
     */
    public void cossReqCert(final Context context, final String authCode, final CossReqCertCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossReqCertResult result = new CossReqCertResult();
            if (TextUtils.isEmpty(authCode)) {
                callBack.onCossReqCert(setIllegalParamError(result, "authCode为空"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("authCode", authCode);
            startCoreActivity(context, 1, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    callBack.onCossReqCert(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossReqCert((CossReqCertResult) o);
                }
            });
        }
    }

    /**
     * Shares reqCode 1 with cossReqCert and adds a pin that must be non-empty and within the
     * length limit.
     */
    public void cossReqCertWithPin(final Context context, final String authCode, final String pin, final CossReqCertCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossReqCertResult result = new CossReqCertResult();
            if (TextUtils.isEmpty(authCode)) {
                callBack.onCossReqCert(setIllegalParamError(result, "authCode为空"));
                return;
            }
            if (TextUtils.isEmpty(pin)) {
                callBack.onCossReqCert(setIllegalParamError(result, "pin为空"));
                return;
            }
            if (!DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossReqCert(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("authCode", authCode);
            bundle.putString("pin", pin);
            startCoreActivity(context, 1, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    callBack.onCossReqCert(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossReqCert((CossReqCertResult) o);
                }
            });
        }
    }

    /**
     * Uses reqCode 2, unlike the other authCode requests. The pin is optional here and is
     * length-checked only when present.
     */
    public void cossReqCertWithPinCheckUserInfo(final Context context, final String authCode, final String pin, final CossReqCertCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossReqCertResult result = new CossReqCertResult();
            if (TextUtils.isEmpty(authCode)) {
                callBack.onCossReqCert(setIllegalParamError(result, "authCode为空"));
                return;
            }
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossReqCert(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("authCode", authCode);
            bundle.putString("pin", pin);
            startCoreActivity(context, 2, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    callBack.onCossReqCert(setBaseError(result, error));
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onCossReqCert((CossReqCertResult) o);
                }
            });
        }
    }

    /**
     * Switches automatic signing through reqCode 23. The status goes as toString() text, and the
     * pin is passed without any emptiness or length check.
     */
    public void cossSetAutoSignStatus(final Context context, final String msspId, final String pin, final AutoSignStatus autoSignStatus,
                                      final String endTime, final CossSetAutoSignStatusCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onSetAutoSignResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (autoSignStatus == null) {
                callBack.onSetAutoSignResult(setIllegalParamError(result, "autoSignStatus为空"));
                return;
            }
            // Only START and UPDATE need an end time. For any other status, an empty or null
            // endTime is accepted and still put in the bundle.
            if ((autoSignStatus == AutoSignStatus.START || autoSignStatus == AutoSignStatus.UPDATE) && TextUtils.isEmpty(endTime)) {
                callBack.onSetAutoSignResult(setIllegalParamError(result, "endTime为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("endTime", endTime);
                bundle.putString("autoSignStatus", autoSignStatus.toString());
                bundle.putString("pin", pin);
                startCoreActivity(context, 23, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onSetAutoSignResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onSetAutoSignResult((CossResultBase) o);
                    }
                });
                return;
            } else {
                callBack.onSetAutoSignResult(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Sets the automatic signing time through reqCode 17. The value is sent as decimal text, for
     * example 30 becomes "30"; no range is checked, so 0 and negative values pass.
     */
    public void cossSetAutoSignTime(final Context context, final String msspId, final int autoSignTime,
                                    final CossSetAutoSignTimeCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSetAutoSignTimeResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("autoSignTime", autoSignTime + "");

                startCoreActivity(context, 17, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        // The activity's error object reaches the caller unchanged, including its
                        // cert state.
                        callBack.onCossSetAutoSignTimeResult(error);
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSetAutoSignTimeResult((CossResultBase) o);
                    }
                });
                return;
            } else {
                callBack.onCossSetAutoSignTimeResult(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Turns fingerprint unlock on or off for a user. The checks run in this order: empty msspId,
     * already enabled, no hardware, no enrolled finger, no certificate. Disabling finishes
     * locally; any other request goes to the activity through reqCode 10.
     */
    public void cossSetFinger(final Context context, final String msspId,
                              final CossSetFingerType cossSetFingerType, final CossSetFingerCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onSetFinger(setIllegalParamError(result, "msspId为空"));
                return;
            }

            // With msspId already known to be non-empty, this returns either a no-certificate
            // result (built by setNoCertError, which also clears apiUsing) or the stored
            // fingerprint status.
            CossGetBioStatusResult bioStatus = cossGetBioStatus(context, msspId, BioType.FINGER);
            // Asking to enable when a fingerprint IV is already stored succeeds at once, before
            // any hardware check.
            if (cossSetFingerType == CossSetFingerType.ENABLE_FINGER && bioStatus.isBioStatus()) {
                result.setErrCode("0x00000000");
                result.setErrMsg("指纹密码已开启");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }
            // The hardware check applies to disabling as well, so DISABLE_FINGER on a device
            // without a sensor fails here rather than clearing the stored data.
            if (!DeviceUtils.hasFingerprintHardware(context)) {
                result.setErrCode("0x14200004");
                result.setErrMsg("设备不支持指纹");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }
            // An enrolled fingerprint is required only when enabling; disabling skips this check.
            if (!DeviceUtils.hasEnrolledFingerprint(context) && cossSetFingerType == CossSetFingerType.ENABLE_FINGER) {
                result.setErrCode("0x14200007");
                result.setErrMsg("设备内无指纹");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }

            if (!hasCert(context, msspId)) {
                callBack.onSetFinger(setNoCertError(result));
                return;
            }
            // Anything other than DISABLE_FINGER, null included, continues to the activity below.
            // The requested type itself is never put in the bundle.
            if (cossSetFingerType == CossSetFingerType.DISABLE_FINGER) {
                try {
                    UserInfoDao userInfoDao = UserInfoDao.getInstance(context);
                    // Blanking the stored IV is what makes cossGetBioStatus report false
                    // afterwards.
                    userInfoDao.updateUserField(msspId, appId, "_FINGER_IV", "");
                    userInfoDao.updateUserField(msspId, appId, "_FINGER_ENC_RESULT", "");
                    // The steps run in order: IV, encrypted result, then FingerUtils. An exception
                    // at any step skips the rest and gives 0x12200000 with the exception's
                    // message.
                    FingerUtils.clearFinger(msspId, appId);

                    result.setErrCode("0x00000000");
                    result.setErrMsg("成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setErrCode("0x12200000");
                    result.setErrMsg(e.getMessage());
                }
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("msspId", msspId);
            startCoreActivity(context, 10, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    apiUsing = false;
                    callBack.onSetFinger(error);
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onSetFinger((CossResultBase) o);
                }
            });
            return;
        }
    }

    /**
     * Always an enable request. It uses the same reqCode 10 as cossSetFinger and adds the pin,
     * which must be non-empty and within the length limit.
     */
    public void cossSetFingerWithPin(final Context context, final String msspId,
                                     final String pin, final CossSetFingerCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onSetFinger(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(pin)) {
                callBack.onSetFinger(setIllegalParamError(result, "pin为空"));
                return;
            }
            if (!DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onSetFinger(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }

            CossGetBioStatusResult bioStatus = cossGetBioStatus(context, msspId, BioType.FINGER);
            // An already stored fingerprint IV gives success without checking hardware or the
            // certificate.
            if (bioStatus.isBioStatus()) {
                result.setErrCode("0x00000000");
                result.setErrMsg("指纹密码已开启");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }

            if (!DeviceUtils.hasFingerprintHardware(context)) {
                result.setErrCode("0x14200004");
                result.setErrMsg("设备不支持指纹");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }
            // Unlike cossSetFinger, an enrolled finger is always required, because this method
            // only enables.
            if (!DeviceUtils.hasEnrolledFingerprint(context)) {
                result.setErrCode("0x14200007");
                result.setErrMsg("设备内无指纹");
                apiUsing = false;
                callBack.onSetFinger(result);
                return;
            }

            if (!hasCert(context, msspId)) {
                callBack.onSetFinger(setNoCertError(result));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("msspId", msspId);
            bundle.putString("pin", pin);
            startCoreActivity(context, 10, bundle, new ResultCallBack() {
                @Override
                public void onError(CossResultBase error) {
                    apiUsing = false;
                    callBack.onSetFinger(error);
                }

                @Override
                public void onResult(Object o) {
                    apiUsing = false;
                    callBack.onSetFinger((CossResultBase) o);
                }
            });
            return;
        }
    }

    /**
     * Refuses a sign job through reqCode 22. Both ids are required; the reason is optional and
     * passed as given, null included.
     */
    public void cossSetSignJobIDRefused(final Context context, final String msspId, final String signJobId,
                                        final String reason, final CossRefuseSignJobIDCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onRefuseResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onRefuseResult(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                bundle.putString("reason", reason);
                startCoreActivity(context, 22, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onRefuseResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onRefuseResult((CossResultBase) o);
                    }
                });
                return;
            } else {
                callBack.onRefuseResult(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Sets the user's signature image through reqCode 13. The mode is sent as name() rather than
     * toString(), so any toString override on SetSignImgType doesn't change the bundle value.
     */
    public void cossSetSignatureImage(final Context context, final String msspId, final SetSignImgType setSignImgType,
                                      final CossUploadSignatureImageCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossUploadSignatureResult result = new CossUploadSignatureResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onUploadSignatureImage(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (setSignImgType == null) {
                callBack.onUploadSignatureImage(setIllegalParamError(result, "setSignImgType为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("setSignImgType", setSignImgType.name());
                startCoreActivity(context, 13, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onUploadSignatureImage(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onUploadSignatureImage((CossUploadSignatureResult) o);
                    }
                });
            } else {
                callBack.onUploadSignatureImage(setNoCertError(result));
            }

        }
    }

    /**
     * Signs one job through reqCode 4, the same code cossSignWithPin uses. Here the bundle has no
     * pin entry.
     */
    public void cossSign(final Context context, final String msspId, final String signJobId, final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onCossSign(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                startCoreActivity(context, 4, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Signs one job through reqCode 5; the result type returned here also carries a pin.
     */
    public void cossSignBackPin(final Context context, final String msspId, final String signJobId, final CossSignPinCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignPinResult result = new CossSignPinResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                startCoreActivity(context, 5, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSignPin(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSignPin((CossSignPinResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSignPin(setNoCertError(result));
                return;
            }

        }
    }

    /**
     * Runs a challenge signature through reqCode 8. No sign job id is involved, and the pin is
     * optional and length-checked only when present.
     */
    public void cossSignChallengePin(final Context context, final String msspId, final String pin, final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossSign(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 8, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Challenge signature through reqCode 9, answered with the pin-carrying result type. The pin
     * is handled as in cossSignChallengePin.
     */
    public void cossSignChallengePinBackPin(final Context context, final String msspId, final String pin, final CossSignPinCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignPinResult result = new CossSignPinResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossSignPin(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 9, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSignPin(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSignPin((CossSignPinResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSignPin(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Signs data supplied by the caller through reqCode 21, instead of a server-side sign job.
     */
    public void cossSignFromClient(final Context context, final String msspId, final byte[] signData, final DataType dataType,
                                   final String pin, final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            // Both a null array and a zero-length array are rejected.
            if (signData == null || signData.length == 0) {
                callBack.onCossSign(setIllegalParamError(result, "签名数据data为空"));
                return;
            }
            if (dataType == null) {
                callBack.onCossSign(setIllegalParamError(result, "签名数据dataType为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                // The raw bytes go into the bundle whole, and dataType is sent as a Serializable.
                bundle.putByteArray("signData", signData);
                // The pin is passed without any emptiness or length check.
                bundle.putString("pin", pin);
                bundle.putSerializable("dataType", dataType);
                startCoreActivity(context, 21, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Signs one job through reqCode 7 and answers with the pin-carrying result type. The pin is
     * optional and length-checked only when present.
     */
    public void cossSignWithComment(final Context context, final String msspId, final String signJobId, final String pin,
                                    final CossSignPinCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignPinResult result = new CossSignPinResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (!TextUtils.isEmpty(pin) && !DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossSignPin(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 7, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSignPin(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSignPin((CossSignPinResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSignPin(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Shares reqCode 4 with cossSign. The pin is required and length-checked, and its presence in
     * the bundle is the only difference the activity sees.
     */
    public void cossSignWithPin(final Context context, final String msspId, final String signJobId, final String pin,
                                final CossSignCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignResult result = new CossSignResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSign(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (TextUtils.isEmpty(signJobId)) {
                callBack.onCossSign(setIllegalParamError(result, "signJobId为空"));
                return;
            }
            if (TextUtils.isEmpty(pin)) {
                callBack.onCossSign(setIllegalParamError(result, "pin为空"));
                return;
            }
            if (!DeviceUtils.isWithinMaxLength(pin)) {
                callBack.onCossSign(setIllegalParamError(result, "传入的证书密码过长"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("signJobId", signJobId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 4, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSign(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSign((CossSignResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSign(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Updates an authorization through reqCode 27. All four inputs are required, and the status is
     * sent under the same AuthorizationStatus key that cossQueryAuthorList uses.
     */
    public void cossUpdateAuthor(final Context context, final String msspId, final UpdateAuthStatus updateAuthStatus,
                                 final String businessId, final String endTime, final CossUpdateAuthorCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossResultBase result = new CossResultBase();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onUpdateAuthorResult(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (updateAuthStatus == null) {
                // The message names authorizationStatus, although the parameter checked is
                // updateAuthStatus.
                callBack.onUpdateAuthorResult(setIllegalParamError(result, "authorizationStatus为空"));
                return;
            }
            if (TextUtils.isEmpty(businessId)) {
                callBack.onUpdateAuthorResult(setIllegalParamError(result, "businessId为空"));
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                callBack.onUpdateAuthorResult(setIllegalParamError(result, "endTime为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("AuthorizationStatus", updateAuthStatus.toString());
                bundle.putString("msspId", msspId);
                bundle.putString("endTime", endTime);
                bundle.putString("businessId", businessId);
                startCoreActivity(context, 27, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        apiUsing = false;
                        callBack.onUpdateAuthorResult(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onUpdateAuthorResult((CossResultBase) o);
                    }
                });
            } else {
                callBack.onUpdateAuthorResult(setNoCertError(result));
            }
        }
    }

    /**
     * QR signing through reqCode 19, answered with the pin-carrying result type. The pin is not
     * validated and goes into the bundle as given.
     */
    public void qrSignBackPin(final Context context, final String msspId, String pin, final CossSignPinCallBack callBack) {
        if (!apiUsing) {
            apiUsing = true;
            final CossSignPinResult result = new CossSignPinResult();
            if (TextUtils.isEmpty(msspId)) {
                callBack.onCossSignPin(setIllegalParamError(result, "msspId为空"));
                return;
            }
            if (hasCert(context, msspId)) {
                Bundle bundle = new Bundle();
                bundle.putString("msspId", msspId);
                bundle.putString("pin", pin);
                startCoreActivity(context, 19, bundle, new ResultCallBack() {
                    @Override
                    public void onError(CossResultBase error) {
                        callBack.onCossSignPin(setBaseError(result, error));
                    }

                    @Override
                    public void onResult(Object o) {
                        apiUsing = false;
                        callBack.onCossSignPin((CossSignPinResult) o);
                    }
                });
                return;
            } else {
                callBack.onCossSignPin(setNoCertError(result));
                return;
            }
        }
    }

    /**
     * Stored as decimal text under "privacy_mode", for example 1 becomes "1". No range is checked,
     * and nothing in this class reads the value back.
     */
    public void setShowPrivacyMode(Context context, int privacyMode) {
        PreferenceUtils.putRawString(context, "privacy_mode", String.valueOf(privacyMode));
    }

    /**
     * Only stored here; getServURL is the only reader in this class.
     */
    public void setServURL(String servURL) {
        this.servURL = servURL;
    }

    public String getServURL() {
        return servURL;
    }

    /**
     * Changes the second storage key for every later UserInfoDao call, so certificates stored
     * under the previous appId are no longer found by hasCert.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
