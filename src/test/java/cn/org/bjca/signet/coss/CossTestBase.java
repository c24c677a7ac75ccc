/*
 * Common harness for the COSS SDK tests under Robolectric. setUp resets SDK singletons, starts a
 * fresh test server and host Activity and builds the API; tearDown stops the server. Calls are
 * asynchronous and report to a callback that tests point at an AtomicReference; run launches the
 * SDK activity the call started and pumps the main looper until that reference fills. typePin,
 * seal and scan answer the PIN dialog, seal pad and QR scanner once they appear, while register
 * supplies a user and verifies checks a signature.
 */
package cn.org.bjca.signet.coss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;

import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.util.KeyPairUtil;
import cn.org.bjca.signet.component.qr.activity.QRScan2Activity;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.seal.activity.SignetSealApiActivity;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.coss.api.SignetCossApi;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.storage.DbHelper;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;
import cn.org.bjca.signet.coss.impl.utils.CryptoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.coss.CossServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the COSS tests: a replacement server, a caller Activity, the SDK from
 * SignetCossApi.getCossApiInstance, and helpers that run the SDK's activity until the callback answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CossTestBase {

    /**
     * The PIN register gives every test user; the sign tests pass or type the same value.
     */
    protected static final String PIN = "abc123";

    protected CossServer server;

    protected Activity host;

    protected SignetCossApi api;

    /**
     * The SDK activity built by the latest launch that found one; it is replaced each time.
     */
    protected SignetCossApiActivity sdk;

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons outlive a test in the same class loader: start each test clean
        setStatic(UserInfoDao.class, "instance", null);
        // Nulling both instances means the next use creates them again instead of reusing ones
        // built in an earlier test.
        setStatic(DbHelper.class, "instance", null);
        // apiUsing is forced back to false so a flag left true by an earlier test cannot mark the
        // core busy.
        Field busy = CossApiCore.class.getDeclaredField("apiUsing");
        busy.setAccessible(true);
        busy.set(CossApiCore.getInstance(), false);
        server = new CossServer();
        server.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The API is bound to this test's server URL, so it must be built after server.start.
        api = SignetCossApi.getCossApiInstance("app1", server.url());
        api.setShowPrivacyMode(host, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the SDK activity a call asked for, if any (other screens started meanwhile are passed over). */
    protected void launch() {
        // Started intents are popped one by one until the SDK activity's intent turns up. Those
        // before it are consumed and lost, and if none matches, sdk keeps its old value.
        for (Intent intent; (intent = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && SignetCossApiActivity.class.getName().equals(intent.getComponent().getClassName())) {
                sdk = Robolectric.buildActivity(SignetCossApiActivity.class, intent).setup().get();
                return;
            }
        }
    }

    /**
     * Polls done, draining the main looper between checks, for up to 20 seconds. The 5 ms sleeps
     * let work off the main thread progress, and the deadline turns a callback that never arrives
     * into a failure instead of a hang.
     */
    protected void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the call's SDK activity until the callback put its answer into box. */
    protected <T> T run(AtomicReference<T> box) {
        launch();
        idleUntil(() -> box.get() != null);
        return box.get();
    }

    /**
     * Success is the code 0x00000000; the SDK's message is the assertion message, so a failure
     * shows its reason.
     */
    protected static void ok(CossResultBase r) {
        assertEquals(r.getErrMsg(), "0x00000000", r.getErrCode());
    }

    protected static void err(String code, CossResultBase r) {
        assertEquals(r.getErrMsg(), code, r.getErrCode());
    }

    /** A new user with an activation code and a certificate requested with PIN; its msspId. */
    protected String register(String pin) {
        // The random suffix lies in 1000..9999, since Math.random() * 9000 + 1000 is below 10000
        // before the cast. It keeps phone numbers distinct across registrations.
        String code = server.createAuthCode("张三", "110101199003077777", "财务部", "1380000" + (int) (Math.random() * 9000 + 1000), false);
        AtomicReference<CossReqCertResult> r = new AtomicReference<>();
        api.cossReqCertWithPin(host, code, pin, r::set);
        // The certificate request must succeed; the msspId it returns names the user in every
        // later call.
        ok(run(r));
        return r.get().getMsspID();
    }

    /** Answers the scan screen the SDK opened with the scanned text. */
    protected void scan(String text) {
        // Waits for the scan screen to publish its static callback and answers it with a success
        // bean. It then clears the callback so a later scan cannot reuse a stale one.
        idleUntil(() -> QRScan2Activity.callback != null);
        QrResultBean bean = new QrResultBean();
        bean.setErrCode("0x00000000");
        bean.setQrCode(text);
        QRScan2Activity.callback.onQrResult(bean);
        QRScan2Activity.callback = null;
    }

    /** Answers the seal pad the SDK opened with a picture. */
    protected void seal(String picture) {
        // The same handshake as scan, on the seal pad's static result callback.
        idleUntil(() -> SignetSealApiActivity.resultCallback != null);
        SealResult result = new SealResult();
        result.setErrCode("0x00000000");
        result.setSignImageSrc(picture);
        SignetSealApiActivity.resultCallback.onSignetResult(result);
        SignetSealApiActivity.resultCallback = null;
    }

    /** Types the PIN into the PIN dialog once it shows. */
    protected void typePin(String pin) {
        // A dialog counts as ready only once it is showing and its custom view is an EditText,
        // which passes over other alert dialogs.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        // Pressing the positive button submits the typed PIN to the SDK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The signature verifies under the certificate over the digest of data (or data itself, a hash). */
    protected static void verifies(String certB64, byte[] data, boolean isHash, String sigB64) throws Exception {
        // For original data the value to verify comes from CryptoUtil.digest, which is given the
        // certificate as well; hash data is checked as it is.
        byte[] e = isHash ? data : CryptoUtil.digest(certB64, data);
        assertTrue(CryptoUtil.getEngine().verifySignHashedData(new AlgPolicy("SM3WithSM2"), e,
                Base64.decode(sigB64, Base64.NO_WRAP), KeyPairUtil.certToKey(Base64.decode(certB64, Base64.NO_WRAP))));
    }
}
