/*
 * Gates every certificate, signing, authorization and user-query request behind two process-wide
 * checks, a license check and an appId/servURL check, and forwards the request to the CossApiCore
 * object. getInstance must be called first: it creates the single CossApi, records whether the
 * license check failed (on the first call only) and whether the current appId or servURL is empty,
 * and passes both values to the core. Each gated public method reads those static flags and, on
 * failure, answers at once with a fixed error code through the caller's callback or return value.
 * Otherwise it delegates to the core, often wrapping the core's callback to copy fields into the
 * SDK's own result beans and to drop the PIN unless the caller asked for it.
 */
package cn.org.bjca.unifysdk.coss;

import android.content.Context;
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
import cn.org.bjca.signet.coss.enums.SetSignImgType;
import cn.org.bjca.signet.coss.enums.UpdateAuthStatus;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.bean.protocol.gateway.CertOptions;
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
import cn.org.bjca.unifysdk.bean.UserBean;
import cn.org.bjca.unifysdk.bean.UserListResult;
import cn.org.bjca.unifysdk.coss.bean.GetCertResult;
import cn.org.bjca.unifysdk.coss.bean.SignDataResult;
import cn.org.bjca.unifysdk.coss.bean.SignImageResult;
import cn.org.bjca.unifysdk.coss.callback.GetCertCallBack;
import cn.org.bjca.unifysdk.coss.callback.GetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SetSignImageCallBack;
import cn.org.bjca.unifysdk.coss.callback.SignDataCallBack;
import cn.org.bjca.unifysdk.license.LicenseVerifyException;
import cn.org.bjca.unifysdk.license.InitParamException;
import cn.org.bjca.unifysdk.license.LicenseVerifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances carry no state of their own: the flags, the message and the core reference are all
 * static. Every caller therefore shares one configuration, and the most recent getInstance call
 * decides appId, servURL and the init flag for everyone.
 */
public class CossApi {

    /**
     * Error code treated as success. getUserList builds its list only on this code, and signData
     * echoes the caller's PIN back only on it. Any other string, including null, counts as
     * failure, because the constant is the receiver of equals.
     */
    private static final String SUCCESS = "0x00000000";

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully
     * constructed object to threads that read it without taking the lock.
     */
    private static volatile CossApi instance;

    /**
     * Set by the private constructor. Every instance method can rely on it being non-null, because
     * an instance can only be obtained after that constructor has run.
     */
    private static CossApiCore cossApi; // 单例模式

    /**
     * Written only inside the creation block of getInstance, so a license failure lasts for the
     * life of the process and later getInstance calls cannot clear it. Every gated method tests
     * this flag before isInitFail, so the license error wins when both are set.
     */
    private static boolean isLicenseVerifyError = false;

    /**
     * Message of whatever exception the license check raised. It becomes the errMsg of every
     * license error result, and it can be null if that exception carried no message.
     */
    private static String licenseVerifyMsg = "";

    /**
     * Recomputed on every getInstance call from that call's arguments. True means the last appId
     * or servURL passed in was null or empty.
     */
    private static boolean isInitFail = false;

    private static String initErrorMsg = "";

    /**
     * Private, so getInstance is the only way to obtain an object. It binds the static core
     * reference that all methods below delegate to.
     */
    private CossApi() {
        cossApi = CossApiCore.getInstance();
    }

    /**
     * Returns the same object on every call, but re-applies appId and servURL each time. Example:
     * a first call with an empty servURL leaves isInitFail true and gated calls report the init
     * error; a later call with both values filled resets the flag to false and the same instance
     * starts delegating. A license failure is not retried.
     */
    public static CossApi getInstance(Context context, String appId, String servURL) {
        if (instance == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each running the license check and constructing an instance.
            synchronized (CossApi.class) {
                if (instance == null) {
                    try {
                        // The license's product name must contain "COSS". Otherwise a
                        // LicenseVerifyException is thrown into the catch below, which treats it
                        // like any other failure while reading the license, such as an exception
                        // from getLicense or a null product name.
                        if (!LicenseVerifier.getLicense(context).getProductname().contains("COSS")) {
                            throw new LicenseVerifyException("授权验证失败，没有权限调用此接口");
                        }
                    } catch (Exception e) {
                        // The failure is recorded, not rethrown, so getInstance still returns an
                        // instance and every gated call later reports the license error through
                        // its result.
                        e.printStackTrace();
                        isLicenseVerifyError = true;
                        licenseVerifyMsg = e.getMessage();
                    }
                    try {
                        // The result of this check is replaced by the check that follows the
                        // creation block in the same call, so the later check is what isInitFail
                        // finally holds.
                        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(servURL)) {
                            throw new InitParamException("appId或者servURL为空，初始化失败");
                        }
                    } catch (Exception e) {
                        initErrorMsg = e.getMessage();
                        isInitFail = true;
                    }
                    // The instance is created even when the license or parameter checks failed, so
                    // callers always receive an object and learn of the failure from the results
                    // of later calls.
                    instance = new CossApi();
                }
            }
        }

        // Resetting before the re-check lets a later call with valid appId and servURL recover
        // from an earlier call with empty ones; without the reset, isInitFail could never become
        // false again.
        isInitFail = false; // 再次调用初始化接口时，判断是否初始化失败可以改为false;
        try {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(servURL)) {
                throw new InitParamException("appId或者servURL为空，初始化失败");
            }
        } catch (Exception e) {
            initErrorMsg = e.getMessage();
            isInitFail = true;
        }
        // The values reach the core even when they are empty, replacing any earlier good values;
        // only the isInitFail flag keeps the gated methods from running with them.
        cossApi.setAppId(appId);
        cossApi.setServURL(servURL);

        // The same instance is returned whether or not the checks passed; callers find out about
        // failures only from the results of later calls.
        return instance;
    }

    /**
     * Writes the license error code and the saved exception message into the given result and
     * returns the same object. The generic type lets callers pass the result straight to a
     * callback that expects a specific subclass.
     */
    private <T extends CossResultBase> T setLicenseError(T cossResultBase) {
        cossResultBase.setErrCode("0x30000000");
        cossResultBase.setErrMsg(licenseVerifyMsg);
        return cossResultBase;
    }

    /**
     * The message is fixed and does not use initErrorMsg.
     */
    private <T extends CossResultBase> T setInitError(T cossResultBase) {
        // getUserList and getUserState write this same code and message by hand, so all init
        // failures in this class look the same to the app.
        cossResultBase.setErrCode("0x30000005");
        cossResultBase.setErrMsg("appId或者servURL为空，初始化失败，请先调用初始化接口");
        return cossResultBase;
    }

    /**
     * 设置指纹状态
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param fingerType 设置指纹参数类型
     * @param callBack 请求回调
     */
    public void setFingerStatus(Context context, String userId, String pin, CossSetFingerType fingerType, CossSetFingerCallBack callBack) {
        // Holds a result only on the two failure paths. The delegating path returns early, so the
        // single callback call at the end runs only for errors.
        CossResultBase cossResultBase;

        if (isLicenseVerifyError) {
            cossResultBase = setLicenseError(new CossResultBase());
        } else if (isInitFail) {
            cossResultBase = setInitError(new CossResultBase());
        } else {
            // 当fingerType为ENABLE_FINGER, pin不为空进行状态设置
            if (fingerType == CossSetFingerType.ENABLE_FINGER && !TextUtils.isEmpty(pin)) {
				// The PIN variant is used only when enabling with a non-empty PIN. Disabling, or
				// enabling without a PIN, goes to cossSetFinger, and the pin argument is then
				// ignored.
				cossApi.cossSetFingerWithPin(context, userId, pin, callBack);
            } else {
                cossApi.cossSetFinger(context, userId, fingerType, callBack);
            }
            return;
        }

        callBack.onSetFinger(cossResultBase);
    }

    /**
     * 向gateway服务请求证书
     *
     * @param context  上下文
     * @param userPin 证书申请口令
     * @param callBack 回调请求
     */
    public void reqCert(Context context, String userId, String userPin, CossReqCertCallBack callBack) {
        // The error result is created as a CossReqCertResult so that the cast before the callback
        // succeeds. Delegation returns early and leaves the callback to the core.
        CossResultBase cossResultBase;

        if (isLicenseVerifyError) {
            cossResultBase = setLicenseError(new CossReqCertResult());
        } else if (isInitFail) {
            cossResultBase = setInitError(new CossReqCertResult());
        } else {
            // A null or empty PIN selects the core's PIN-less request; otherwise the PIN is sent
            // along. The caller's callback is handed to the core unchanged in both cases.
            if(TextUtils.isEmpty(userPin)) {
                cossApi.cossReqCert(context, userId, callBack);
            } else {
                cossApi.cossReqCertWithPin(context, userId, userPin, callBack);
            }
            return;
        }

        // Reached only on a license or init failure.
        callBack.onCossReqCert((CossReqCertResult) cossResultBase);
    }

    /**
     * 向gateway服务请求证书，并校验用户信息
     *
     * @param context  上下文
     * @param authCode 激活码
     * @param userPin 证书申请口令
     * @param callBack 回调请求
     */
    public void reqCertWithPinCheckUserInfo(Context context, String authCode, String userPin, CossReqCertCallBack callBack) {
        // Uses early returns instead of a shared result variable, but keeps the same order:
        // license failure first, then init failure. authCode and userPin are forwarded with no
        // empty check here.
        if (isLicenseVerifyError) {
            callBack.onCossReqCert(setLicenseError(new CossReqCertResult()));
            return;
        }

        if (isInitFail) {
            callBack.onCossReqCert(setInitError(new CossReqCertResult()));
            return;
        }

        cossApi.cossReqCertWithPinCheckUserInfo(context, authCode, userPin, callBack);
    }

    /**
     * 向gateway服务请求证书
     *
     * @param context  上下文
     * @param pin 证书申请口令
     */
    public void qrReqCert(Context context, String pin, CossReqCertCallBack callBack) {
        CossResultBase cossResultBase;

        if (isLicenseVerifyError) {
            cossResultBase = setLicenseError(new CossReqCertResult());
        } else if (isInitFail) {
            cossResultBase = setInitError(new CossReqCertResult());
        } else {
            // Same PIN rule as reqCert, but without a user id: an empty pin calls cossQrReqCert,
            // otherwise cossQrReqCertWithPin.
            if(TextUtils.isEmpty(pin)) {
                cossApi.cossQrReqCert(context, callBack);
            } else {
                cossApi.cossQrReqCertWithPin(context, pin, callBack);
            }
            return;
        }

        callBack.onCossReqCert((CossReqCertResult) cossResultBase);
    }

    /**
     * 对数据进行签名
     *
     * @param context 上下文
     * @param userPin 用户pin码
     * @param data    原文数据
     * @param callBack  请求回调
     */
    public void qrSignData(Context context, String userPin, String data, boolean backPin, SignDataCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSignData(setLicenseError(new SignDataResult()));
            return;
        }

        if (isInitFail) {
            callBack.onSignData(setInitError(new SignDataResult()));
            return;
        }

        // Always calls the core method that returns a PIN. backPin only decides whether that PIN
        // is copied into the SDK result, so with backPin false the returned bean keeps its default
        // PIN.
        cossApi.qrSignBackPin(context, userPin, data, new CossSignPinCallBack() {
            @Override
            public void onCossSignPin(CossSignPinResult cossSignPinResult) {
                SignDataResult signDataResult = new SignDataResult();
                signDataResult.setErrCode(cossSignPinResult.getErrCode());
                signDataResult.setErrMsg(cossSignPinResult.getErrMsg());
                signDataResult.setCertState(cossSignPinResult.getCertState());
                signDataResult.setCert(cossSignPinResult.getCert());
                signDataResult.setSignature(cossSignPinResult.getSignature());
                // The core's signId is exposed as signJobId; the signing methods below map it the
                // same way.
                signDataResult.setSignJobId(cossSignPinResult.getSignId());
                if (backPin) {
                    signDataResult.setPin(cossSignPinResult.getPin());
                }
                callBack.onSignData(signDataResult);
            }
        });
    }

    /**
     * 对数据进行签名
     *
     * @param context      上下文
     * @param userId   用户标识
     * @param userPin      用户pin码
     * @param data         原文数据
     * @param callBack 请求回调
     */
    public void signData(Context context, String userId, String data, String userPin, boolean backPin, SignDataCallBack callBack) {
        // One of four core paths is chosen from backPin and whether userPin is empty. Each maps
        // the core result into a new SignDataResult before calling the caller's callback.
        CossResultBase cossResultBase;

        if (isLicenseVerifyError) {
            cossResultBase = setLicenseError(new SignDataResult());
        } else if (isInitFail) {
            cossResultBase = setInitError(new SignDataResult());
        } else {
            if (backPin) {
                // With backPin set and no PIN given, the PIN-returning core call is used, and the
                // PIN in its result is copied over whatever the outcome.
                if (TextUtils.isEmpty(userPin)) {
                    cossApi.cossSignBackPin(context, userId, data, new CossSignPinCallBack() {
                        @Override
                        public void onCossSignPin(CossSignPinResult cossSignPinResult) {
                            SignDataResult signDataResult = new SignDataResult();
                            signDataResult.setErrCode(cossSignPinResult.getErrCode());
                            signDataResult.setErrMsg(cossSignPinResult.getErrMsg());
                            signDataResult.setCertState(cossSignPinResult.getCertState());
                            signDataResult.setCert(cossSignPinResult.getCert());
                            signDataResult.setSignature(cossSignPinResult.getSignature());
                            signDataResult.setSignJobId(cossSignPinResult.getSignId());
                            signDataResult.setPin(cossSignPinResult.getPin());
                            callBack.onSignData(signDataResult);
                        }
                    });
                } else {
                    // With backPin set and a PIN supplied, the core signs with that PIN. The
                    // caller's own PIN is echoed back only when the error code equals SUCCESS, so
                    // a failed attempt never returns it.
                    cossApi.cossSignWithPin(context, userId, data, userPin, new CossSignCallBack() {
                        @Override
                        public void onCossSign(CossSignResult cossSignResult) {
                            SignDataResult signDataResult = new SignDataResult();
                            signDataResult.setErrCode(cossSignResult.getErrCode());
                            signDataResult.setErrMsg(cossSignResult.getErrMsg());
                            signDataResult.setCertState(cossSignResult.getCertState());
                            signDataResult.setCert(cossSignResult.getCert());
                            signDataResult.setSignature(cossSignResult.getSignature());
                            signDataResult.setSignJobId(cossSignResult.getSignId());
                            if(SUCCESS.equals(cossSignResult.getErrCode()) ) {
                                signDataResult.setPin(userPin);
                            }
                            callBack.onSignData(signDataResult);
                        }
                    });
                }

            } else {
                // Without backPin no branch sets a PIN; the empty-PIN check only decides whether
                // the core signs with or without a supplied PIN.
                if (TextUtils.isEmpty(userPin)) {
                    cossApi.cossSign(context, userId, data, new CossSignCallBack() {
                        @Override
                        public void onCossSign(CossSignResult signResult) {
                            SignDataResult signDataResult = new SignDataResult();
                            signDataResult.setErrCode(signResult.getErrCode());
                            signDataResult.setErrMsg(signResult.getErrMsg());
                            signDataResult.setCert(signResult.getCert());
                            signDataResult.setCertState(signResult.getCertState());
                            signDataResult.setSignature(signResult.getSignature());
                            signDataResult.setSignJobId(signResult.getSignId());
                            callBack.onSignData(signDataResult);
                        }
                    });
                } else {
                    cossApi.cossSignWithPin(context, userId, data, userPin, new CossSignCallBack() {
                        @Override
                        public void onCossSign(CossSignResult signResult) {
                            SignDataResult signDataResult = new SignDataResult();
                            signDataResult.setErrCode(signResult.getErrCode());
                            signDataResult.setErrMsg(signResult.getErrMsg());
                            signDataResult.setCert(signResult.getCert());
                            signDataResult.setCertState(signResult.getCertState());
                            signDataResult.setSignature(signResult.getSignature());
                            signDataResult.setSignJobId(signResult.getSignId());
                            callBack.onSignData(signDataResult);
                        }
                    });
                }

            }
            return;
        }

        // The cast holds because both failure branches above create a SignDataResult.
        callBack.onSignData((SignDataResult) cossResultBase);
    }

    /**
     * 上传印章图片：
     *
     * @param context      上下文
     * @param userId   用户标识
     * @param uploadType   白图类型 见SetSignImgType
     * @param callBack 请求回调
     */
    public void setSignatureImage(Context context, String userId, SetSignImgType uploadType, SetSignImageCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSignImageResult(setLicenseError(new SignImageResult()));
            return;
        }

        if (isInitFail) {
            callBack.onSignImageResult(setInitError(new SignImageResult()));
            return;
        }

        // uploadType is forwarded unchanged. The core's image field becomes signImageSrc, the same
        // field getSignPic fills, so uploading and fetching give the app one result shape.
        cossApi.cossSetSignatureImage(context, userId, uploadType, new CossUploadSignatureImageCallBack() {
            @Override
            public void onUploadSignatureImage(CossUploadSignatureResult cossUploadSignatureResult) {
                SignImageResult signImageResult = new SignImageResult();
                signImageResult.setErrCode(cossUploadSignatureResult.getErrCode());
                signImageResult.setErrMsg(cossUploadSignatureResult.getErrMsg());
                signImageResult.setCertState(cossUploadSignatureResult.getCertState());
                signImageResult.setSignImageSrc(cossUploadSignatureResult.getImage());
                callBack.onSignImageResult(signImageResult);
            }
        });
    }

    /**
     * 获取白图：
     *
     * @param context      上下文
     * @param userId   用户标识
     * @param certId   证书id
     * @param callBack 请求回调
     */
    public void getSignPic(Context context, String userId, String certId, GetSignImageCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSignImageResult(setLicenseError(new SignImageResult()));
            return;
        }

        if (isInitFail) {
            callBack.onSignImageResult(setInitError(new SignImageResult()));
            return;
        }

        // Maps the fetched picture into signImageSrc, together with the error code, message and
        // certificate state.
        cossApi.cossGetSignPic(context, userId, certId, new CossGetSignPicCallBack() {
            @Override
            public void onCossGetSignPicResult(CossGetSignPicResult cossSignPicResult) {
                SignImageResult signImageResult = new SignImageResult();
                signImageResult.setErrCode(cossSignPicResult.getErrCode());
                signImageResult.setErrMsg(cossSignPicResult.getErrMsg());
                signImageResult.setCertState(cossSignPicResult.getCertState());
                signImageResult.setSignImageSrc(cossSignPicResult.getSignPic());
                callBack.onSignImageResult(signImageResult);
            }
        });
    }

    /**
     * 修改签名口令
     *
     * @param context        上下文
     * @param userId     用户标识
     * @param oldPin         证书旧口令
     * @param pin            证书新口令
     * @param callBack   请求回调
     */
    public void modifyPin(Context context, String userId, String oldPin, String pin, boolean backPin, CossModifyPinCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onModifyPinResult(setLicenseError(new CossModifyPinResult()));
            return;
        }

        if (isInitFail) {
            callBack.onModifyPinResult(setInitError(new CossModifyPinResult()));
            return;
        }

        // The core's result object is passed on, not copied. When backPin is false its PIN is set
        // to null first, so only backPin true gives the new PIN to the caller.
        cossApi.cossModifyPin(context, userId, oldPin, pin, new CossModifyPinCallBack() {
            @Override
            public void onModifyPinResult(CossModifyPinResult cossModifyPinResult) {
                if(!backPin) {
                    cossModifyPinResult.setPin(null);
                }
                callBack.onModifyPinResult(cossModifyPinResult);
            }
        });
    }

    /**
     * 获取用户列表
     *
     * @param context 上下文
     */
    public UserListResult getUserList(Context context) {
        // Synchronous: the core call and the filtering below run on the caller's thread and the
        // result is returned directly. The two error branches use the same codes and messages as
        // setLicenseError and setInitError.
        UserListResult userListResult = new UserListResult();
        if (isLicenseVerifyError) {
            userListResult.setErrCode("0x30000000");
            userListResult.setErrMsg(licenseVerifyMsg);
            return userListResult;
        }

        if (isInitFail) {
            userListResult.setErrCode("0x30000005");
            userListResult.setErrMsg("appId或者servURL为空，初始化失败，请先调用初始化接口");
            return userListResult;
        }

        CossGetUserListResult cossGetUserListResult = cossApi.cossGetUserList(context);
        userListResult.setErrCode(cossGetUserListResult.getErrCode());
        userListResult.setErrMsg(cossGetUserListResult.getErrMsg());
        // On any non-success code the user list is left unset and only the code and message are
        // returned.
        if (SUCCESS.equals(cossGetUserListResult.getErrCode())) {
            List<UserBean> userList = new ArrayList<>();
            Map<String, String> userListMap = cossGetUserListResult.getUserListMap();
            // Keeps only entries whose key ends with the current appId. Example: with appId
            // "app1", key "u42||app1" and value "N" give a UserBean with msspID "u42" and name
            // "N", while key "u42||app2" is skipped.
            for (Map.Entry<String, String> entry : userListMap.entrySet()) {
                String key = entry.getKey();
                if (key.endsWith(cossApi.getAppId())) {
                    // split takes a regular expression, so both pipes are escaped to match a
                    // literal "||"; element 0 is the text before the first separator.
                    String userId = key.split("\\|\\|")[0];
                    UserBean userBean = new UserBean();
                    userBean.setMsspID(userId);
                    userBean.setName(entry.getValue());
                    userList.add(userBean);
                }
            }
            userListResult.setUserList(userList);
        }

        return userListResult;
    }

    /**
     * 查询用户状态
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param callBack 请求回调
     */
    public void getUserState(Context context, String userId, CossGetUserStateCallBack callBack) {
        // Builds its error results inline instead of through the helpers, with the same codes and
        // messages.
        if (isLicenseVerifyError) {
            CossGetUserStateResult userStateResult = new CossGetUserStateResult();
            userStateResult.setErrCode("0x30000000");
            userStateResult.setErrMsg(licenseVerifyMsg);
            callBack.onGetUserState(userStateResult);
            return;
        }

        if (isInitFail) {
            CossGetUserStateResult userStateResult = new CossGetUserStateResult();
            userStateResult.setErrCode("0x30000005");
            userStateResult.setErrMsg("appId或者servURL为空，初始化失败，请先调用初始化接口");
            callBack.onGetUserState(userStateResult);
            return;
        }

        // On success the caller's callback goes to the core unchanged.
        cossApi.cossGetUserState(context, userId, callBack);
    }

    /**
     * 清空用户的全部证书
     *
     * @param context  上下文
     * @param userId   用户标识
     */
    public CossClearCertResult clearCert(Context context, String userId) {
        // Synchronous, like getUserList and getBioIDStatus.
        if (isLicenseVerifyError) {
            return setLicenseError(new CossClearCertResult());
        }

        if (isInitFail) {
            return setInitError(new CossClearCertResult());
        }

        // Always passes CertType.ALL_CERT, so callers cannot choose which certificates are
        // cleared.
        return cossApi.cossClearCert(context, userId, CertType.ALL_CERT);
    }

    /**
     * 设置用户自动签字状态
     *
     * @param userId   用户标识
     * @param userPin      用户PIN
     * @param status       状态
     * @param scanFace     扫脸Token
     * @param callBack 请求回调
     */
    public void cossSetAutoSignStatus(Context context, String userId, String userPin, AutoSignStatus status, String scanFace, CossSetAutoSignStatusCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSetAutoSignResult(setLicenseError(new CossResultBase()));
            return;
        }

        if (isInitFail) {
            callBack.onSetAutoSignResult(setInitError(new CossResultBase()));
            return;
        }

        CossApiCore.getInstance().cossSetAutoSignStatus(context, userId, userPin, status, scanFace, callBack);
    }

    /**
     * 设置自动签字时间
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param time     自动签字时间
     * @param callBack 回调请求
     */
    public void setAutoSignTime(Context context, String userId, int time, CossSetAutoSignTimeCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onCossSetAutoSignTimeResult(setLicenseError(new CossResultBase()));
            return;
        }

        if (isInitFail) {
            callBack.onCossSetAutoSignTimeResult(setInitError(new CossResultBase()));
            return;
        }

        // time is forwarded unchanged; no range check is made here.
        cossApi.cossSetAutoSignTime(context, userId, time, callBack);
    }

    /**
     * 获取用户签字任务列表
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param signListInfo 查询条件
     * @param callBack 请求回调
     */
    public void getSignList(Context context, String userId, SignListInfo signListInfo, CossGetSignatureTaskListCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onGetSignatureTaskList(setLicenseError(new CossGetSignListResult()));
            return;
        }

        if (isInitFail) {
            callBack.onGetSignatureTaskList(setInitError(new CossGetSignListResult()));
            return;
        }

        cossApi.cossGetSignList(context, userId, signListInfo, callBack);
    }

    /**
     * 设置签字任务为拒绝签字状态
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param signJobId    签字任务ID
     * @param rejectNote   拒绝说明
     * @param callBack 回调请求
     */
    public void cossSetSignJobIDRefused(Context context, String userId, String signJobId, String rejectNote, CossRefuseSignJobIDCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onRefuseResult(setLicenseError(new CossResultBase()));
            return;
        }

        if (isInitFail) {
            callBack.onRefuseResult(setInitError(new CossResultBase()));
            return;
        }

        cossApi.cossSetSignJobIDRefused(context, userId, signJobId, rejectNote, callBack);
    }

    /**
     * 设置是否需要显示隐私声明
     *
     * @param isShow            是否需要显示隐私声明
     */
    public void setShowPrivacy(Context context, boolean isShow) {
        // Not gated by the license or init flags, so it runs even after either check failed. true
        // maps to mode 0 and false to mode 1.
        cossApi.setShowPrivacyMode(context, isShow ? 0 : 1);
    }

    /**
     * 获取用户证书 （本地证书、远程证书）
     *
     * @param context  上下文
     * @param certType 获取本地证书、服务端证书
     * @param callBack 回调请求
     */
    public void getCert(Context context, String userId, CertType certType, GetCertCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onGetCertResult(setLicenseError(new GetCertResult()));
            return;
        }

        if (isInitFail) {
            callBack.onGetCertResult(setInitError(new GetCertResult()));
            return;
        }

        // The core's certMap becomes userCertMap, together with the error code, message and
        // certificate state.
        cossApi.cossGetCert(context, userId, certType, new CossGetCertCallBack() {
            @Override
            public void onGetCert(CossGetCertResult cossGetCertResult) {
                GetCertResult getCertResult = new GetCertResult();
                getCertResult.setErrCode(cossGetCertResult.getErrCode());
                getCertResult.setErrMsg(cossGetCertResult.getErrMsg());
                getCertResult.setCertState(cossGetCertResult.getCertState());
                getCertResult.setUserCertMap(cossGetCertResult.getCertMap());
                callBack.onGetCertResult(getCertResult);
            }
        });
    }

    /**
     * 查询BioID信息
     *
     * @param context  上下文
     * @param userId   用户标识
     * @param bioType  获取生物信息种类
     */
    public CossGetBioStatusResult getBioIDStatus(Context context, String userId, BioType bioType) {
        // Returns the core's result object directly, without mapping it to an SDK bean.
        if (isLicenseVerifyError) {
            return setLicenseError(new CossGetBioStatusResult());
        }

        if (isInitFail) {
            return setInitError(new CossGetBioStatusResult());
        }

        return cossApi.cossGetBioStatus(context, userId, bioType);
    }

    /**
     * 查询部门用户
     *
     * @param context  上下文
     * @param userId   用户标识
     */
    public void cossQueryDepartmentUser(Context context, String userId, String departmentId, CossQueryAuthorizeListCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onQueryResult(setLicenseError(new CossQueryAuthorizeListResult()));
            return;
        }

        if (isInitFail) {
            callBack.onQueryResult(setInitError(new CossQueryAuthorizeListResult()));
            return;
        }

        CossApiCore.getInstance().cossQueryDepartmentUser(context, userId, departmentId, callBack);
    }

    /**
     * 新增授权记录
     *
     * @param context                 上下文
     * @param authorizationId         授权用户标识
     * @param authorizedId            被授权用户标识
     * @param callBack                新增授权接口回调函数
     */
    public void cossAddAuthorization(Context context, String userId, String authorizationId, String authorizedId, String authRemark, CossAddAuthorizationCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onAddAuthorizationResult(setLicenseError(new CossAddAuthorizationResult()));
            return;
        }

        if (isInitFail) {
            callBack.onAddAuthorizationResult(setInitError(new CossAddAuthorizationResult()));
            return;
        }

        CossApiCore.getInstance().cossAddAuthorization(context, userId, authorizationId, authorizedId, authRemark, callBack);
    }

    /**
     * 修改授权关系
     *
     * @param context                上下文
     * @param userId                 被授权用户标识
     * @param authorizationStatus    授权方操作
     * @param authorizationId        授权用户标识
     * @param authRemark             备注（拒绝原因）
     * @param callBack               修改授权接口回调函数
     */
    public void cossUpdateAuthor(Context context, String userId, UpdateAuthStatus authorizationStatus, String authorizationId, String authRemark, CossUpdateAuthorCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onUpdateAuthorResult(setLicenseError(new CossResultBase()));
            return;
        }

        if (isInitFail) {
            callBack.onUpdateAuthorResult(setInitError(new CossResultBase()));
            return;
        }

        CossApiCore.getInstance().cossUpdateAuthor(context, userId, authorizationStatus, authorizationId, authRemark, callBack);
    }

    /**
     * 查询授权记录
     *
     * @param context                       上下文
     * @param userId                        用户标识
     * @param authorizedAuthorizationStatus 授权状态记录
     * @param callBack                      查询授权接口回调函数
     */
    public void cossQueryAuthorList(Context context, String userId, AuthorizationStatus authorizedAuthorizationStatus, CossQueryAuthorListCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onQueryAuthorListResult(setLicenseError(new CossQueryAuthorListResult()));
            return;
        }

        if (isInitFail) {
            callBack.onQueryAuthorListResult(setInitError(new CossQueryAuthorListResult()));
            return;
        }

        CossApiCore.getInstance().cossQueryAuthorList(context, userId, authorizedAuthorizationStatus, callBack);
    }

    /**
     * 代理签名
     *
     * @param context                上下文
     * @param userId                 被授权用户标识
     * @param authorizationId        授权用户标识
     * @param signJobId              签字任务ID
     * @param callBack               代理签名接口回调函数
     */
    public void cossAuthorizeSign(Context context, String userId, String authorizationId, String signJobId, CossAuthorizeSignCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onAuhthorizeSignResult(setLicenseError(new CossAuthorizedSignResult()));
            return;
        }

        if (isInitFail) {
            callBack.onAuhthorizeSignResult(setInitError(new CossAuthorizedSignResult()));
            return;
        }

        CossApiCore.getInstance().cossAuthorizeSign(context, userId, authorizationId, signJobId, callBack);
    }

    /**
     * 查询授权用户签字任务列表
     *
     * @param context                       上下文
     * @param userId                        用户标识
     * @param authorizerSignListInfo        授权用户签字任务列表查询实体类
     * @param callBack                      查询授权用户签字任务列表回调函数
     */
    public void cossAuthorizerSignList(Context context, String userId, AuthorizerSignListInfo authorizerSignListInfo, CossGetSignatureTaskListCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onGetSignatureTaskList(setLicenseError(new CossGetSignListResult()));
            return;
        }

        if (isInitFail) {
            callBack.onGetSignatureTaskList(setInitError(new CossGetSignListResult()));
            return;
        }

        CossApiCore.getInstance().cossAuthorizerSignList(context, userId, authorizerSignListInfo, callBack);
    }

    /**
     * 创建SSL通道
     *
     * @param host                  SSL通道域名
     * @param port                  SSL通道端口
     * @param options               证书配置
     * @param callBack             回调接口
     */
    public void createSSLChannel(String host, int port, CertOptions options, CossCreateSSLChannelCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onCreateSSLChannelResult(setLicenseError(new CossCreateSSLChannelResult()));
            return;
        }

        if (isInitFail) {
            callBack.onCreateSSLChannelResult(setInitError(new CossCreateSSLChannelResult()));
            return;
        }
        // Takes no Context, but is gated by the same two flags as the other methods.
        cossApi.cossCreateSSLChannel(host, port, options, callBack);
    }

    /**
     * 证书处理中心
     *
     * @param context                       上下文
     * @param userId                        用户标识
     * @param callBack                      证书处理中心回调函数
     */
    public void certProcessCenter(Context context, String userId, String userPin, CossCertProcessCenterCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onCertProcessCenterResult(setLicenseError(new CossResultBase()));
            return;
        }

        if (isInitFail) {
            callBack.onCertProcessCenterResult(setInitError(new CossResultBase()));
            return;
        }

        cossApi.cossCertProcessCenter(context, userId, userPin, callBack);
    }

    /**
     * 带注释的签字接口
     *
     * @param context                       上下文
     * @param userId                        用户标识
     * @param userPin                       用户口令
     * @param comment                       注释
     * @param backPin                       是否返回Pin
     * @param callBack                      带注释的签字接口回调函数
     */
    public void signWithComment(Context context, String userId, String userPin, String comment, boolean backPin, SignDataCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSignData(setLicenseError(new SignDataResult()));
            return;
        }

        if (isInitFail) {
            callBack.onSignData(setInitError(new SignDataResult()));
            return;
        }
        // Like qrSignData, always uses the PIN-returning core call and copies the PIN only when
        // backPin is true.
        cossApi.cossSignWithComment(context, userId, userPin, comment, new CossSignPinCallBack() {
            @Override
            public void onCossSignPin(CossSignPinResult signResult) {
                SignDataResult signDataResult = new SignDataResult();
                signDataResult.setErrCode(signResult.getErrCode());
                signDataResult.setErrMsg(signResult.getErrMsg());
                signDataResult.setCertState(signResult.getCertState());
                signDataResult.setCert(signResult.getCert());
                signDataResult.setSignature(signResult.getSignature());
                signDataResult.setSignJobId(signResult.getSignId());
                if (backPin) {
                    signDataResult.setPin(signResult.getPin());
                }
                callBack.onSignData(signDataResult);
            }
        });
    }

    /**
     * 根据挑战值进行签字
     *
     * @param context                       上下文
     * @param userId                        用户标识
     * @param challengePin                  挑战值
     * @param backPin                       是否返回Pin
     * @param callBack                      根据挑战值进行签字回调函数
     */
    public void challengeSign(Context context, String userId, String challengePin, boolean backPin, SignDataCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onSignData(setLicenseError(new SignDataResult()));
            return;
        }

        if (isInitFail) {
            callBack.onSignData(setInitError(new SignDataResult()));
            return;
        }

        // The challenge value is forwarded as is. The PIN from the core result is copied only when
        // backPin is true.
        cossApi.cossSignChallengePinBackPin(context, userId, challengePin, new CossSignPinCallBack() {
            @Override
            public void onCossSignPin(CossSignPinResult signResult) {
                SignDataResult signDataResult = new SignDataResult();
                signDataResult.setErrCode(signResult.getErrCode());
                signDataResult.setErrMsg(signResult.getErrMsg());
                signDataResult.setCertState(signResult.getCertState());
                signDataResult.setCert(signResult.getCert());
                signDataResult.setSignature(signResult.getSignature());
                signDataResult.setSignJobId(signResult.getSignId());
                if (backPin) {
                    signDataResult.setPin(signResult.getPin());
                }
                callBack.onSignData(signDataResult);
            }
        });
    }

    /**
     * 批量签字
     *
     * @param context  上下文
     * @param callBack 请求回调
     */
    public void batchSign(Context context, String userId, String userPin, ArrayList<String> jobIdArray, boolean backPin, CossBatchSignCallBack callBack) {
        if (isLicenseVerifyError) {
            callBack.onCossBatchSignResult(setLicenseError(new CossBatchSignResult()));
            return;
        }

        if (isInitFail) {
            callBack.onCossBatchSignResult(setInitError(new CossBatchSignResult()));
            return;
        }

        // jobIdArray is forwarded unchanged. The core's result object is passed on, with its PIN
        // set to null when backPin is false.
        cossApi.cossBatchSign(context, userId, userPin, jobIdArray, new CossBatchSignCallBack() {
            @Override
            public void onCossBatchSignResult(CossBatchSignResult batchSignResult) {
                if (!backPin) {
                    batchSignResult.setPin(null);
                }
                callBack.onCossBatchSignResult(batchSignResult);
            }
        });
    }


}
