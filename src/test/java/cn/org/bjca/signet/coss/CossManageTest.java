/*
 * Tests account management through SignetCossApi against the test server. It covers PIN change,
 * fingerprint signing, user state and auto-sign, sign lists and refusal, department users with
 * authorizations, and argument checks in the core. Each test registers its own user first. sign()
 * creates a fresh server job and signs it with a PIN, so a success or a 403 shows which PIN the
 * server accepts. Results read with get() straight after a call are ones the API answers at once;
 * the others are taken through run().
 */
package cn.org.bjca.signet.coss;

import android.content.Context;
import android.widget.EditText;

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo;
import cn.org.bjca.signet.coss.bean.CossAddAuthorizationResult;
import cn.org.bjca.signet.coss.bean.CossAuthorizedSignResult;
import cn.org.bjca.signet.coss.bean.CossGetSignListResult;
import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;
import cn.org.bjca.signet.coss.bean.CossModifyPinResult;
import cn.org.bjca.signet.coss.bean.CossQueryAuthorListResult;
import cn.org.bjca.signet.coss.bean.CossQueryAuthorizeListResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.bean.SignListInfo;
import cn.org.bjca.signet.coss.enums.AuthorizationStatus;
import cn.org.bjca.signet.coss.enums.AutoSignStatus;
import cn.org.bjca.signet.coss.enums.BioType;
import cn.org.bjca.signet.coss.enums.CossSetFingerType;
import cn.org.bjca.signet.coss.enums.SignListType;
import cn.org.bjca.signet.coss.enums.UpdateAuthStatus;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDao;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** PIN, fingerprint, user settings, sign lists, refusal, department users, authorizations; the core's checks. */
public class CossManageTest extends CossTestBase {

    private CossResultBase sign(String id, String pin) {
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        // Each call creates a new job for the user, so no job is ever signed twice.
        api.cossSignWithPin(host, id, server.createSignJob(id, "合同", "正文".getBytes(), false), pin, r::set);
        return run(r);
    }

    @Test
    public void modifyPinGivenAndTyped() {
        String id = register(PIN);
        AtomicReference<CossModifyPinResult> r = new AtomicReference<>();
        api.cossModifyPin(host, id, PIN, "new456", r::set);
        ok(run(r));
        ok(sign(id, "new456"));
        // After the change the old PIN is refused with 403.
        err("403", sign(id, PIN));

        r.set(null);
        // Empty old and new PINs make the API open its own form, which the test fills in and
        // submits.
        api.cossModifyPin(host, id, "", "", r::set);
        launch();
        ((EditText) sdk.findViewById(R.id.et_old_pin)).setText("new456");
        ((EditText) sdk.findViewById(R.id.et_new_pin)).setText("third789");
        ((EditText) sdk.findViewById(R.id.et_new_pin2)).setText("third789");
        sdk.findViewById(R.id.btn_submit).performClick();
        ok(run(r));
        ok(sign(id, "third789"));
    }

    @Test
    public void fingerprintOnSignsWithoutPinThenOff() {
        String id = register(PIN);
        // The shadow behind FINGERPRINT_SERVICE controls whether hardware is detected and how many
        // prints are enrolled.
        ShadowFingerprintManager finger = Shadow.extract(host.getSystemService(Context.FINGERPRINT_SERVICE));
        finger.setIsHardwareDetected(true);
        AtomicReference<CossResultBase> r = new AtomicReference<>();
        api.cossSetFingerWithPin(host, id, PIN, r::set);
        // Hardware with no enrolled print is refused at once with 0x14200007; after one print is
        // enrolled the same call succeeds.
        err("0x14200007", r.get());
        finger.setDefaultFingerprints(1);
        r.set(null);
        api.cossSetFingerWithPin(host, id, PIN, r::set);
        ok(run(r));
        assertTrue(api.cossGetBioIDStatus(host, id, BioType.FINGER).isBioStatus());
        // Face ID was never set, so its status query answers 0x81400009.
        err("0x81400009", api.cossGetBioIDStatus(host, id, BioType.FACEID));

        AtomicReference<CossSignResult> s = new AtomicReference<>();
        api.cossSign(host, id, server.createSignJob(id, "合同", "正文".getBytes(), false), s::set);
        launch();
        // Each round idles the main looper, then either finds the result or tries to pass a
        // fingerprint check; tryFinger fails until an authentication is waiting, so the loop keeps
        // retrying.
        idleUntil(() -> { shadowOf(android.os.Looper.getMainLooper()).idle(); return s.get() != null || tryFinger(finger); });
        ok(run(s));

        r.set(null);
        api.cossSetFinger(host, id, CossSetFingerType.DISABLE_FINGER, r::set);
        ok(r.get());
        assertFalse(api.cossGetBioIDStatus(host, id, BioType.FINGER).isBioStatus());
    }

    private static boolean tryFinger(ShadowFingerprintManager finger) {
        try {
            // Throws a RuntimeException while no authentication is waiting, and the test reads
            // that as not yet.
            finger.authenticationSucceeds();
            return true;
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    @Test
    public void userStateAndAutoSign() {
        String id = register(PIN);
        AtomicReference<CossGetUserStateResult> state = new AtomicReference<>();
        api.cossGetUserState(host, id, state::set);
        ok(run(state));
        // A newly registered user reports state 0x00000000.
        assertEquals("0x00000000", state.get().getUserStateCode());

        AtomicReference<CossResultBase> r = new AtomicReference<>();
        api.cossSetAutoSignStatus(host, id, "wrong1", AutoSignStatus.START, "2030-01-01", r::set);
        // A wrong PIN is refused with 403.
        err("403", run(r));
        r.set(null);
        api.cossSetAutoSignStatus(host, id, PIN, AutoSignStatus.UPDATE, "2030-01-01", r::set);
        err("409", run(r)); // still closed
        r.set(null);
        api.cossSetAutoSignStatus(host, id, PIN, AutoSignStatus.START, "2030-01-01", r::set);
        ok(run(r));
        AtomicReference<CossResultBase> none = new AtomicReference<>();
        api.cossSetAutoSignStatus(host, id, PIN, AutoSignStatus.START, "", none::set);
        // An empty date is rejected at once with 0x12200001.
        err("0x12200001", none.get());
        AtomicReference<CossResultBase> time = new AtomicReference<>();
        // Setting the auto-sign time to 30 must succeed once auto-sign has been started.
        api.cossSetAutoSignTime(host, id, 30, time::set);
        ok(run(time));
    }

    /**
     * Asks for page 1 of the given size and list type, and fails the test unless the answer is a
     * success.
     */
    private CossGetSignListResult list(String id, SignListType type, int size) {
        SignListInfo info = new SignListInfo();
        info.setPageNum(1);
        info.setPageSize(size);
        info.setSignListType(type);
        AtomicReference<CossGetSignListResult> r = new AtomicReference<>();
        api.cossGetSignList(host, id, info, r::set);
        ok(run(r));
        return r.get();
    }

    @Test
    public void refusedJobLeavesTheUnsignedList() {
        String id = register(PIN);
        String keep = server.createSignJob(id, "甲", "1".getBytes(), false);
        String refuse = server.createSignJob(id, "乙", "2".getBytes(), false);
        assertEquals(2, list(id, SignListType.UNSIGN, 10).getSignList().size());
        // The ALL list with page size 1 returns only one of the two jobs, so the page size limits
        // the result.
        assertEquals(1, list(id, SignListType.ALL, 1).getSignList().size());
        AtomicReference<CossResultBase> r = new AtomicReference<>();
        api.cossSetSignJobIDRefused(host, id, refuse, "不同意", r::set);
        ok(run(r));
        // After the refusal only the kept job is unsigned, and the REFUSE list carries the given
        // reason.
        assertEquals(keep, list(id, SignListType.UNSIGN, 10).getSignList().get(0).getId());
        assertEquals(1, list(id, SignListType.UNSIGN, 10).getSignList().size());
        assertEquals("不同意", list(id, SignListType.REFUSE, 10).getSignList().get(0).getRefuseReason());
        r.set(null);
        api.cossSetSignJobIDRefused(host, id, refuse, "", r::set);
        // Refusing the same job a second time is answered with 409.
        err("409", run(r));
    }

    @Test
    public void departmentUsersAuthorizationsAndAuthorizedSigning() throws Exception {
        String authorizer = register(PIN);
        // A second user in the same department; the department query below finds this user by the
        // name's first character, 钱.
        String code = server.createAuthCode("钱九", "110101199003073333", "财务部", "13900000009", false);
        AtomicReference<cn.org.bjca.signet.coss.bean.CossReqCertResult> reg = new AtomicReference<>();
        api.cossReqCertWithPin(host, code, PIN, reg::set);
        String authorizee = run(reg).getMsspID();

        AtomicReference<CossQueryAuthorizeListResult> users = new AtomicReference<>();
        api.cossQueryDepartmentUser(host, authorizer, "钱", users::set);
        ok(run(users));
        assertEquals(authorizee, users.get().getCossQueryAuthorizeInfos().get(0).getMsspId());

        AtomicReference<CossAddAuthorizationResult> add = new AtomicReference<>();
        // The authorization is added by the authorizee's name and phone rather than by id, and the
        // answer carries a business id.
        api.cossAddAuthorization(host, authorizer, "钱九", "13900000009", "2030-01-01", add::set);
        ok(run(add));
        String business = add.get().getCossAddAuthorizationInfos().get(0).getBusinessId();
        AtomicReference<CossQueryAuthorListResult> authors = new AtomicReference<>();
        // The authorizee sees the authorization in the WAIT list under that business id and
        // accepts it with AUTHORIZE.
        api.cossQueryAuthorList(host, authorizee, AuthorizationStatus.WAIT, authors::set);
        ok(run(authors));
        assertEquals(business, authors.get().getOthersList()[0].getBusinessId());
        AtomicReference<CossResultBase> update = new AtomicReference<>();
        api.cossUpdateAuthor(host, authorizee, UpdateAuthStatus.AUTHORIZE, business, "2030-01-01", update::set);
        ok(run(update));

        // The job belongs to the authorizer; cossAuthorizeSign hands it to the authorizee and
        // answers with the job's id.
        String job = server.createSignJob(authorizer, "授权合同", "正文".getBytes(), false);
        AtomicReference<CossAuthorizedSignResult> handed = new AtomicReference<>();
        api.cossAuthorizeSign(host, authorizee, job, authorizer, handed::set);
        ok(run(handed));
        assertEquals(job, handed.get().getSignDataId());
        AuthorizerSignListInfo info = new AuthorizerSignListInfo();
        info.setPageNum(1);
        info.setPageSize(10);
        info.setAuthorizerId(authorizer);
        AtomicReference<CossGetSignListResult> list = new AtomicReference<>();
        api.cossAuthorizerSignList(host, authorizee, info, list::set);
        ok(run(list));
        assertEquals(job, list.get().getSignList().get(0).getId());
        AtomicReference<CossSignResult> s = new AtomicReference<>();
        api.cossSignWithPin(host, authorizee, job, PIN, s::set);
        ok(run(s));
        // The authorizee signs the handed job with the authorizee's own PIN, and the signature
        // must verify over the job's body under the returned certificate.
        verifies(s.get().getCert(), "正文".getBytes(), false, s.get().getSignature());
    }

    @Test
    public void coreChecksAnswerAsTheCodeSays() {
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        // An empty id gives 0x12200001 and an unknown id gives 0x14300001, both answered at once.
        api.cossSign(host, "", "job", r::set);
        err("0x12200001", r.get());
        r.set(null);
        api.cossSign(host, "nobody", "job", r::set);
        err("0x14300001", r.get());
        String id = register(PIN);
        // a missing status or list info is an illegal parameter, and the next call is not left busy
        AtomicReference<CossQueryAuthorListResult> authors = new AtomicReference<>();
        api.cossQueryAuthorList(host, id, null, authors::set);
        err("0x12200001", authors.get());
        AtomicReference<CossGetSignListResult> list = new AtomicReference<>();
        api.cossAuthorizerSignList(host, id, null, list::set);
        err("0x12200001", list.get());
        // a value that can't be encrypted is reported as the store's error, and the store stays usable
        try {
            UserInfoDao.getInstance(host).updateUserField(id, "app1", "_KEY_ID", null);
            fail();
        } catch (CertStorageException expected) {
        }
        r.set(null);
        api.cossSignWithPin(host, id, server.createSignJob(id, "合同", "正文".getBytes(), false), PIN, r::set);
        AtomicReference<CossSignResult> busy = new AtomicReference<>();
        // This call is made while the first signing is still pending, so it gets no callback, and
        // the first signing still succeeds.
        api.cossSignWithPin(host, id, "other", PIN, busy::set);
        ok(run(r));
        assertNull(busy.get());
    }
}
