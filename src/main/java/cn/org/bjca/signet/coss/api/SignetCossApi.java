/*
 * Public entry point of the COSS certificate and signing SDK, kept as a process-wide singleton.
 * getCossApiInstance lazily builds the single instance with double-checked locking, and its
 * constructor stores the CossApiCore singleton in a static field. Every call then writes the given
 * app ID and service URL onto that core, so the most recent caller's values apply to every holder
 * of the instance. Each instance method only forwards its arguments to the core; most reply
 * through a callback object, while clearing a certificate, listing users and reading biometric
 * status return their result directly. Creating an SSL channel is static and needs no instance.
 */
package cn.org.bjca.signet.coss.api;

import android.content.Context;

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.bean.CossClearCertResult;
import cn.org.bjca.signet.coss.bean.CossGetBioStatusResult;
import cn.org.bjca.signet.coss.bean.CossGetUserListResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.AuthorizationStatus;
import cn.org.bjca.signet.coss.enums.AutoSignStatus;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.enums.DataType;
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

import java.util.ArrayList;

public class SignetCossApi {
    /**
     * Static and filled by the constructor, so it is null until getCossApiInstance first runs;
     * instance methods can only be reached after that.
     */
    private static CossApiCore coreInstance;

    private SignetCossApi() {
        // Runs at most once, inside the synchronized block of getCossApiInstance.
        coreInstance = CossApiCore.getInstance();
    }

    /**
     * volatile lets the double-checked locking below publish a fully constructed object to other
     * threads.
     */
    private static volatile SignetCossApi instance;

    /**
     * 获取coss提供的api接口
     *
     * @param appId   应用ID
     * @param servURL 服务地址
     * @return api实例
     */
    public static SignetCossApi getCossApiInstance(String appId, String servURL) {
        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (SignetCossApi.class) {
                if (instance == null) {
                    instance = new SignetCossApi();
                }
            }
        }
        // These run on every call, outside the lock, so calling again with other values
        // reconfigures the shared core for all callers.
        coreInstance.setAppId(appId);
        coreInstance.setServURL(servURL);
        return instance;
    }

    /**
     * 设置隐私显示模式
     *
     * @param type 显示类型
     */
    public void setShowPrivacyMode(Context mContext, int type) {
        // mContext and type go to the core unchecked; this layer defines no valid range for type.
        coreInstance.setShowPrivacyMode(mContext, type);
    }


    /**
     * 获取证书接口
     */
    public void cossReqCert(Context context, String authCode, CossReqCertCallBack callBack) {
        // Nothing is returned here; the outcome reaches callBack from the core.
        coreInstance.cossReqCert(context, authCode, callBack);
    }

    /**
     * 清除证书接口
     */
    public CossClearCertResult cossClearCert(Context context, String userUniqueId, CertType certType) {
        // One of three methods that return a result object synchronously instead of taking a
        // callback.
        return coreInstance.cossClearCert(context, userUniqueId, certType);
    }

    /**
     * 根据二维码获取证书的接口
     */
    public void cossQrReqCert(Context context, CossReqCertCallBack callBack) {
        // Takes no authCode, unlike cossReqCert; the rest reaches the core unchanged.
        coreInstance.cossQrReqCert(context, callBack);
    }

    /**
     * 提供一个可以改变pin码的入口
     *
     * @param oldPin   老pin
     * @param newPin   新pin
     */
    public void cossModifyPin(Context context, String userUniqueId, String oldPin, String newPin, CossModifyPinCallBack callBack) {
        // Both PINs are forwarded as given; no comparison or format check happens at this layer.
        coreInstance.cossModifyPin(context, userUniqueId, oldPin, newPin, callBack);
    }


    /**
     * 获取pin码 + 获取证书接口
     */
    public void cossReqCertWithPin(Context context, String authCode, String pin, CossReqCertCallBack callBack) {
        // cossReqCert's arguments plus a caller-supplied pin, with the same CossReqCertCallBack
        // type.
        coreInstance.cossReqCertWithPin(context, authCode, pin, callBack);
    }

    /**
     * 获取pin码 + 获取证书接口，并校验用户信息
     */
    public void cossReqCertWithPinCheckUserInfo(Context context, String authCode, String pin, CossReqCertCallBack callBack) {
        // Same arguments as cossReqCertWithPin; the two differ only in which core method they
        // reach.
        coreInstance.cossReqCertWithPinCheckUserInfo(context, authCode, pin, callBack);
    }

    /**
     * 通过扫码获取pin码 + 获取证书接口
     */
    public void cossQrReqCertWithPin(Context context, String pin, CossReqCertCallBack callBack) {
        // PIN variant of cossQrReqCert, again without an authCode.
        coreInstance.cossQrReqCertWithPin(context, pin, callBack);
    }

    /**
     * 签名接口，回调中返回pin码结果
     */
    public void cossSignBackPin(Context context, String userUniqueId, String signJobId, CossSignPinCallBack callBack) {
        // Reports through CossSignPinCallBack, a different callback type from the plain cossSign
        // below.
        coreInstance.cossSignBackPin(context, userUniqueId, signJobId, callBack);
    }

    /**
     * 挑战pin码签名接口，回调中返回pin码结果
     */
    public void cossSignChallengePinBackPin(Context context, String userUniqueId, String pin, CossSignPinCallBack callBack) {
        // Takes a pin where cossSignBackPin takes a signJobId.
        coreInstance.cossSignChallengePinBackPin(context, userUniqueId, pin, callBack);
    }

    /**
     * 签名接口
     */
    public void cossSign(Context context, String userUniqueId, String signJobId, CossSignCallBack callBack) {
        // Keyed by signJobId; cossSignWithPin passes the same arguments plus a pin.
        coreInstance.cossSign(context, userUniqueId, signJobId, callBack);
    }

    /**
     * 使用客户端传入的签名图片数据进行签名
     */
    public void cossSignFromClient(Context context, String userUniqueId, byte[] signData, DataType dataType, String pin, CossSignCallBack callBack) {
        // The data and its declared type are forwarded together without being read or converted
        // here.
        coreInstance.cossSignFromClient(context, userUniqueId, signData, dataType, pin, callBack);
    }

    /**
     * 挑战pin码签名接口
     */
    public void cossSignChallengePin(Context context, String userUniqueId, String pin, CossSignCallBack callBack) {
        // Same callback type as cossSign, but keyed by pin rather than signJobId.
        coreInstance.cossSignChallengePin(context, userUniqueId, pin, callBack);
    }


    /**
     * 获取签名任务列表
     */
    public void cossGetSignList(Context context, String userUniqueId, SignListInfo params, CossGetSignatureTaskListCallBack callBack) {
        // params is handed over as-is; none of its fields are read here.
        coreInstance.cossGetSignList(context, userUniqueId, params, callBack);
    }

    /**
     * 拒签
     */
    public void cossSetSignJobIDRefused(Context context, String userUniqueId, String signJobId, String reason, CossRefuseSignJobIDCallBack callBack) {
        // Reaches the core through CossApiCore.getInstance() rather than the cached field; several
        // authorization methods below do the same.
        CossApiCore.getInstance().cossSetSignJobIDRefused(context, userUniqueId, signJobId, reason, callBack);
    }

    /**
     * 根据SN获取签名图片
     */
    public void cossGetSignPic(Context context, String userUniqueId, String signImgId, CossGetSignPicCallBack callBack) {
        coreInstance.cossGetSignPic(context, userUniqueId, signImgId, callBack);
    }


    /**
     * 设置签名图片
     */
    public void cossSetSignatureImage(Context context, String userUniqueId, SetSignImgType signatureType, CossUploadSignatureImageCallBack callBack) {
        // signatureType is forwarded without branching on its value here.
        coreInstance.cossSetSignatureImage(context, userUniqueId, signatureType, callBack);
    }

    /**
     * 查看用户信息
     */
    public void cossGetUserState(Context context, String userUniqueId, CossGetUserStateCallBack callBack) {
        coreInstance.cossGetUserState(context, userUniqueId, callBack);
    }

    /**
     * 获取用户证书
     *
     * @param certType 证书类型
     */
    public void cossGetCert(Context context, String userUniqueId, CertType certType, CossGetCertCallBack callBack) {
        // certType is forwarded unchanged; cossClearCert takes the same enum.
        coreInstance.cossGetCert(context, userUniqueId, certType, callBack);
    }


    /**
     * 客户端扫码签名
     */
    public void cossQrSign(Context context, String userUniqueId, CossSignCallBack callBack) {
        // Takes neither pin nor signJobId; cossQrSignWithPin adds the pin.
        coreInstance.cossQrSign(context, userUniqueId, callBack);
    }

    /**
     * 扫码签名接口
     */
    public void cossQrSignWithPin(Context context, String userUniqueId, String pin, CossSignCallBack callBack) {
        coreInstance.cossQrSignWithPin(context, userUniqueId, pin, callBack);
    }

    /**
     * 签名接口
     */
    public void cossSignWithPin(Context context, String userUniqueId, String signJobId, String pin, CossSignCallBack callBack) {
        coreInstance.cossSignWithPin(context, userUniqueId, signJobId, pin, callBack);
    }

    /**
     * 批量签名接口
     */
    public void cossBatchSign(Context context, String userUniqueId, String pin, ArrayList<String> signJobList, CossBatchSignCallBack callBack) {
        // signJobList is passed as the same ArrayList object, not copied, and an empty or null
        // list is not rejected at this layer.
        coreInstance.cossBatchSign(context, userUniqueId, pin, signJobList, callBack);
    }


    /**
     * 证书处理中心
     */
    public void cossCertProcessCenter(Context context, String userUniqueId, String pin, CossCertProcessCenterCallBack callBack) {
        coreInstance.cossCertProcessCenter(context, userUniqueId, pin, callBack);
    }


    /**
     * 用于设置客户端是否开启自动签名印章，是否修改自动签名时间间隔
     */
    public void cossSetAutoSignStatus(Context context, String userUniqueId, String pin, AutoSignStatus autoSignStatus, String endTime, CossSetAutoSignStatusCallBack callBack){
        // endTime is a String passed through unparsed, together with the autoSignStatus enum.
        CossApiCore.getInstance().cossSetAutoSignStatus(context,userUniqueId,pin,autoSignStatus,endTime,callBack);
    }



    /**
     * 用户控制自动签名时间间隔
     */
    public void cossSetAutoSignTime(Context context, String userUniqueId, int interval, CossSetAutoSignTimeCallBack callBack){
        // interval is passed as a raw int with no range check here.
        coreInstance.cossSetAutoSignTime(context,userUniqueId,interval,callBack);
    }

    /**
     * 为所选用户设置指纹、面容串脸值
     */
    public void cossSetFinger(Context context, String userUniqueId, CossSetFingerType cossSetFingerType, CossSetFingerCallBack callBack) {
        // Shares CossSetFingerCallBack with cossSetFingerWithPin, which takes a pin instead of a
        // CossSetFingerType.
        coreInstance.cossSetFinger(context, userUniqueId, cossSetFingerType, callBack);
    }

    /**
     * 通过指纹、面容的pin码设置指纹串，面容串
     */
    public void cossSetFingerWithPin(Context context, String userUniqueId, String pin, CossSetFingerCallBack callBack) {
        coreInstance.cossSetFingerWithPin(context, userUniqueId, pin, callBack);
    }


    /**
     * 在企业的组织架构中，某一个人给另外一个人授权，授权他帮我签名。
     */
    public void cossAddAuthorization(Context context, String userUniqueId, String name, String mobile, String endTime, CossAddAuthorizationCallBack callBack) {
        // name, mobile and endTime are forwarded without any check at this layer.
        CossApiCore.getInstance().cossAddAuthorization(context, userUniqueId, name, mobile, endTime, callBack);
    }

    /**
     * 查询用户部门下所有人
     */
    public void cossQueryDepartmentUser(Context context, String userUniqueId, String usernameKeyword, CossQueryAuthorizeListCallBack callBack) {
        // Replies through CossQueryAuthorizeListCallBack, a different callback type from the one
        // cossQueryAuthorList uses.
        CossApiCore.getInstance().cossQueryDepartmentUser(context, userUniqueId, usernameKeyword, callBack);
    }

    /**
     * 被授权人进行授权签名
     */
    public void cossAuthorizeSign(Context context, String userUniqueId, String signJobId, String authorizerId, CossAuthorizeSignCallBack callBack) {
        // Both userUniqueId and authorizerId are forwarded; neither is validated here.
        CossApiCore.getInstance().cossAuthorizeSign(context, userUniqueId, signJobId, authorizerId, callBack);
    }

    /**
     * 更新授权状态
     */
    public void cossUpdateAuthor(Context context, String userUniqueId, UpdateAuthStatus updateAuthStatus, String businessId, String endTime, CossUpdateAuthorCallBack callBack) {
        // updateAuthStatus, businessId and endTime are forwarded as given.
        CossApiCore.getInstance().cossUpdateAuthor(context, userUniqueId, updateAuthStatus, businessId, endTime, callBack);
    }

    /**
     * 查询授权列表
     */
    public void cossQueryAuthorList(Context context, String userUniqueId, AuthorizationStatus authorizationStatus, CossQueryAuthorListCallBack callBack) {
        CossApiCore.getInstance().cossQueryAuthorList(context, userUniqueId, authorizationStatus, callBack);
    }

    /**
     * 获取被授权人授权待签名列表
     */
    public void cossAuthorizerSignList(Context context, String userUniqueId, AuthorizerSignListInfo authorizerSignListInfo, CossGetSignatureTaskListCallBack callBack) {
        // Reuses CossGetSignatureTaskListCallBack, the same type as cossGetSignList.
        CossApiCore.getInstance().cossAuthorizerSignList(context, userUniqueId, authorizerSignListInfo, callBack);
    }

    /**
     * 查看当前设备获取多少个用户证书
     */
    public CossGetUserListResult cossGetUserList(Context context) {
        // The result object comes straight from the core, with no callback.
        return coreInstance.cossGetUserList(context);
    }

    /**
     * 获取不同生物识别类型信息接口
     *
     * @param bioType 生物识别类型
     */
    public CossGetBioStatusResult cossGetBioIDStatus(Context context, String userUniqueId, BioType bioType) {
        // The public name differs from the core method it calls, cossGetBioStatus.
        return coreInstance.cossGetBioStatus(context, userUniqueId, bioType);
    }

    /**
     * 创建SSL通讯通道
     *
     * @param address     服务地址
     * @param flags       通道标志（2 或 4）
     * @param certOptions 证书选项
     * @param callBack    结果回调
     */
    public static void cossCreateSSLChannel(String address, int flags, CertOptions certOptions, CossCreateSSLChannelCallBack callBack) {
        // Static, so it can run before getCossApiInstance; it goes through
        // CossApiCore.getInstance(), not the coreInstance field, which may still be null then.
        // flags is not validated here.
        CossApiCore.getInstance().cossCreateSSLChannel(address, flags, certOptions, callBack);
    }


}
