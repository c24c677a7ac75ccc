/*
 * Requests certificates through SignetCossApi from the test server set up in CossTestBase and
 * checks what the callbacks and the store return. A certificate can be requested through the
 * activation view with its consent dialog, through a name and ID form that is checked, with a
 * given PIN, or with a scanned QR code. Delayed, renewed and revoked certificates are taken
 * through cossCertProcessCenter. Helpers type into the SDK screen, press its submit button and
 * idle, or press a button of the latest alert dialog. A reused callback holder is set to null
 * before each new call, so afterwards it can only hold that call's answer.
 */
package cn.org.bjca.signet.coss;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.enums.CertType;
import cn.org.bjca.signet.coss.impl.CossApiCore;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certificate request, certificate process center, certificates, users, clearing; consent, cancel, network. */
public class CossCertTest extends CossTestBase {

    private void type(int id, String text) {
        ((EditText) sdk.findViewById(id)).setText(text);
    }

    private void submit() {
        sdk.findViewById(R.id.btn_submit).performClick();
        // Idled so the check and any dialog posted by the submit are shown before the test reads
        // them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void reqCertWithActivationViewGivesACertificateOfTheCa() throws Exception {
        // Privacy mode 0 makes the consent dialog appear, and the test answers it with the
        // positive button.
        api.setShowPrivacyMode(host, 0);
        String code = server.createAuthCode("李四", "110101199003071234", "财务部", "13800000001", false);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossReqCert(host, code, r::set);
        launch();
        click(DialogInterface.BUTTON_POSITIVE); // consent
        idleUntil(() -> sdk.findViewById(R.id.et_pswd) != null);
        type(R.id.et_pswd, PIN);
        type(R.id.et_pswd2, "abc124");
        submit();
        // A mismatched second password is refused with the "证书密码输入不一致" dialog, and the request
        // goes on once the password is corrected.
        assertEquals("证书密码输入不一致", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(R.id.et_pswd2, PIN);
        submit();
        ok(run(r));
        assertEquals("李四", r.get().getName());
        // Read synchronously from the core, the SM2 signing certificate is Base64 text, decoded
        // without line wraps.
        String cert = CossApiCore.getInstance().cossGetCert(host, r.get().getMsspID(), CertType.SM2_SIGN_CERT).getCertMap().get(CertType.SM2_SIGN_CERT);
        X509CertificateHolder holder = new X509CertificateHolder(Base64.decode(cert, Base64.NO_WRAP));
        // The certificate must verify under the server's CA certificate, and its public key bytes
        // must equal the key the server holds for this user.
        assertTrue(holder.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(new BouncyCastleProvider())
                .build(new X509CertificateHolder(server.caCert()))));
        assertArrayEquals(server.publicKey(r.get().getMsspID()), holder.getSubjectPublicKeyInfo().getPublicKeyData().getBytes());
    }

    @Test
    public void reqCertWithUserInfoChecksTheForm() {
        String code = server.createAuthCode("王五", "110101199003075678", "财务部", "13800000002", false);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossReqCertWithPinCheckUserInfo(host, code, PIN, r::set);
        launch();
        type(R.id.et_name, "王五");
        // A five-digit ID number fails the form's check with "请输入正确的身份证号".
        type(R.id.et_idno, "12345");
        submit();
        assertEquals("请输入正确的身份证号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        type(R.id.et_idno, "110101199003075678");
        submit();
        ok(run(r));

        String other = server.createAuthCode("赵六", "110101199003079999", "财务部", "13800000003", false);
        AtomicReference<CossReqCertResult> wrong = new AtomicReference<>();
        api.cossReqCertWithPinCheckUserInfo(host, other, PIN, wrong::set);
        launch();
        // The typed name is the first user's, not the holder of this auth code, so the server
        // answers 403.
        type(R.id.et_name, "王五");
        type(R.id.et_idno, "110101199003079999");
        submit();
        err("403", run(wrong));
    }

    @Test
    public void delayedCertIsImportedByTheProcessCenter() {
        // The final true creates a code whose certificate is held back, so the request ends in
        // state 89003038.
        String code = server.createAuthCode("孙七", "110101199003071111", "财务部", "13800000004", true);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossReqCertWithPin(host, code, PIN, r::set);
        assertEquals("89003038", run(r).getCertState());
        String id = r.get().getMsspID();
        AtomicReference<CossGetCertResult> waiting = new AtomicReference<>();
        api.cossGetCert(host, id, CertType.ALL_CERT, waiting::set);
        // cossGetCert is read without run and answers with the same state code while the
        // certificate is still held back.
        err("89003038", waiting.get());

        AtomicReference<CossResultBase> center = new AtomicReference<>();
        api.cossCertProcessCenter(host, id, PIN, center::set);
        // The process center keeps answering the waiting state until the server releases the
        // certificate.
        assertEquals("89003038", run(center).getCertState());
        server.releaseCert(id);
        center.set(null);
        api.cossCertProcessCenter(host, id, PIN, center::set);
        ok(run(center));
        // After release the center succeeds with no cert state, and ALL_CERT then gives four
        // entries, with the SM2 signing certificate equal to the server's copy.
        assertNull(center.get().getCertState());
        AtomicReference<CossGetCertResult> certs = new AtomicReference<>();
        api.cossGetCert(host, id, CertType.ALL_CERT, certs::set);
        assertEquals(4, certs.get().getCertMap().size());
        assertArrayEquals(server.userCert(id), Base64.decode(certs.get().getCertMap().get(CertType.SM2_SIGN_CERT), Base64.NO_WRAP));
    }

    @Test
    public void renewedCertIsFetchedByTheProcessCenter() {
        String id = register(PIN);
        server.renewCert(id);
        AtomicReference<CossResultBase> center = new AtomicReference<>();
        api.cossGetUserState(host, id, s -> center.set(s)); // any call under a token notes the renewal
        run(center);
        center.set(null);
        api.cossCertProcessCenter(host, id, PIN, center::set);
        // The first center call after a renewal answers the waiting state, and the second one
        // fetches the new certificate.
        assertEquals("89003038", run(center).getCertState());
        center.set(null);
        api.cossCertProcessCenter(host, id, PIN, center::set);
        ok(run(center));
        assertArrayEquals(server.userCert(id), Base64.decode(CossApiCore.getInstance()
                .cossGetCert(host, id, CertType.SM2_SIGN_CERT).getCertMap().get(CertType.SM2_SIGN_CERT), Base64.NO_WRAP));
    }

    @Test
    public void revokedCertEndsTheStateListAndSigning() {
        String id = register(PIN);
        server.renewCert(id);
        AtomicReference<CossResultBase> r = new AtomicReference<>();
        api.cossGetUserState(host, id, s -> r.set(s));
        run(r);
        server.revokeCert(id);
        r.set(null);
        api.cossCertProcessCenter(host, id, PIN, r::set);
        // After revocation the center answers 89004041 with an empty cert state; the next center
        // call succeeds at once, yet signing still fails with that code.
        err("89004041", run(r));
        assertEquals("", r.get().getCertState());
        r.set(null);
        api.cossCertProcessCenter(host, id, PIN, r::set);
        ok(r.get());
        AtomicReference<CossSignResult> s = new AtomicReference<>();
        api.cossSignChallengePin(host, id, PIN, s::set);
        err("89004041", run(s));
    }

    @Test
    public void reqCertByQrCodeWithTypedPin() {
        // The QR flow opens the camera, so the CAMERA permission is granted first; scan() supplies
        // the auth code as the read text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossQrReqCert(host, r::set);
        launch();
        scan(server.createAuthCode("吴十", "110101199003074444", "财务部", "13800000006", false));
        idleUntil(() -> sdk.findViewById(R.id.et_pswd) != null);
        type(R.id.et_pswd, PIN);
        type(R.id.et_pswd2, PIN);
        submit();
        ok(run(r));
        assertEquals("吴十", r.get().getName());
    }

    @Test
    public void userListAndClearCert() {
        String id = register(PIN);
        // The user list maps the id plus "||app1" to the user's name; clearing only the SM2
        // signing certificate is refused with 0x12200001, while ALL_CERT removes the user.
        assertEquals("张三", api.cossGetUserList(host).getUserListMap().get(id + "||app1"));
        err("0x12200001", api.cossClearCert(host, id, CertType.SM2_SIGN_CERT));
        ok(api.cossClearCert(host, id, CertType.ALL_CERT));
        assertFalse(api.cossGetUserList(host).getUserListMap().containsKey(id + "||app1"));
        AtomicReference<CossResultBase> r = new AtomicReference<>();
        api.cossGetUserState(host, id, r::set);
        // A cleared user answers state 0x14300001, the same code CossManageTest gets for an
        // unknown id.
        assertEquals("0x14300001", ((cn.org.bjca.signet.coss.bean.CossGetUserStateResult) r.get()).getUserStateCode());
    }

    @Test
    public void refusalCancelAndNoNetworkReachTheCallback() {
        api.setShowPrivacyMode(host, 0);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossReqCert(host, "any", r::set);
        launch();
        // Declining consent ends the request with 0x14100002.
        click(DialogInterface.BUTTON_NEGATIVE);
        err("0x14100002", run(r));

        // In mode 1 no consent dialog is expected: the test waits directly for the password field.
        api.setShowPrivacyMode(host, 1);
        String code = server.createAuthCode("周八", "110101199003072222", "财务部", "13800000005", false);
        r.set(null);
        api.cossReqCert(host, code, r::set);
        launch();
        idleUntil(() -> sdk.findViewById(R.id.et_pswd) != null);
        // Back on the password screen answers the cancel code.
        sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        err("0x11000001", run(r));

        r.set(null);
        // The server refuses an unknown auth code with 404, and the test launches no screen here.
        api.cossReqCert(host, "unknown-code", r::set);
        err("404", run(r));

        // With no active network the request answers 0x14000001, again without a screen being
        // launched.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        r.set(null);
        api.cossReqCert(host, code, r::set);
        err("0x14000001", run(r));
    }
}
