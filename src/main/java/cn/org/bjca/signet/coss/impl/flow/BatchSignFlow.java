/*
 * Signs a batch of sign jobs with one PIN challenge. start() hands the work to SignFinishFlow,
 * which fetches the token, challenges and obtains the PIN, then signs. Its onSignSuccess returns
 * the challenge id and the PIN actually used, and finishBatchSign posts that id with the
 * signJobList from the launching intent to batchSignFinish. certUpdated is set through onCertState
 * before signing; it decides whether the success result carries 0x82400001 and is passed to
 * finishWithFlag on errors.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.SignatureInfo;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;
import cn.org.bjca.signet.coss.impl.callback.SignCallback;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossBatchSignRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossBatchSignResponse;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.HttpUtil;

import java.util.List;

public class BatchSignFlow {

    private SignetCossApiActivity activity;

    private String identity;

    private String pin;

    private String appId;

    /**
     * Set from onCertState, which SignFinishFlow calls once the token is ready and before the
     * challenge; it stays false if the token step fails.
     */
    private boolean certUpdated = false;

    private UserInfoDao storage;

    public BatchSignFlow(SignetCossApiActivity activity, String identity, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.identity = identity;
        this.pin = pin;
        appId = CossApiCore.getInstance().getAppId();
        storage = UserInfoDao.getInstance(activity);
    }

    private void finishBatchSign(String chalPinId) {
        CossBatchSignRequest cossBatchSignRequest = new CossBatchSignRequest();
        // The access token is read back from the stored _TOKEN field rather than being handed over
        // by the sign step.
        cossBatchSignRequest.setAccessToken(storage.getUserField(identity, appId, "_TOKEN"));
        cossBatchSignRequest.setChalPinId(chalPinId);
        // The job list comes from the launching intent's extras under "signJobList", so the
        // activity must have been started with it.
        cossBatchSignRequest.setSignJobList(activity.getIntent().getExtras().getStringArrayList("signJobList"));
        HttpUtil.request(activity, "/mobile/v1/batchSignFinish", cossBatchSignRequest, CossBatchSignResponse.class, new ResponseCallback<CossBatchSignResponse>() {
            @Override
            public void onSuccess(CossBatchSignResponse cossBatchSignResponse) {
                int status = cossBatchSignResponse.getStatus();
                if (status == 200) {
                    returnResult(cossBatchSignResponse.getData().getSignDataList());
                } else {
                    reportError(String.valueOf(status), cossBatchSignResponse.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                reportError(errCode, errMsg);
            }
        });
    }

    private void reportError(String errCode, String errMsg) {
        // certUpdated goes with every error, so the caller learns of a cert update even when the
        // batch fails.
        activity.finishWithFlag(errCode, errMsg, certUpdated);
    }

    private void returnResult(List<SignatureInfo> signatureList) {
        CossBatchSignResult cossBatchSignResult = new CossBatchSignResult();
        cossBatchSignResult.setErrCode("0x00000000");
        cossBatchSignResult.setErrMsg("成功");
        // This is the PIN SignFinishFlow used, which may have come from the dialog or fingerprint
        // when none was given.
        cossBatchSignResult.setPin(pin);
        cossBatchSignResult.setSignatureList(signatureList);
        if (certUpdated) {
            cossBatchSignResult.setCertState("0x82400001");
        }
        activity.finishWithObject(cossBatchSignResult);
    }

    public void start() {
        new SignFinishFlow(activity, identity, pin, new SignCallback() {
            @Override
            public void showProgress() {
                activity.showLoading();
            }

            @Override
            public void onSignSuccess(String signature, String cert, String signId, String pin) {
                // The PIN actually used replaces the field before finishBatchSign so returnResult
                // reports it.
                BatchSignFlow.this.pin = pin;
                finishBatchSign(signId);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                reportError(errCode, errMsg);
            }

            @Override
            public void onCertState(boolean certUpdate) {
                certUpdated = certUpdate;
            }

            @Override
            public void hideProgress() {
                activity.hideLoading();
            }

            @Override
            public void onTokenFailed(String errCode, String errMsg) {
                // Token failures use finishWithSameCode rather than finishWithFlag and carry no
                // certUpdated.
                activity.finishWithSameCode(errCode, errMsg);
            }
        }).start();
    }
}
