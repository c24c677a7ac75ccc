/*
 * Drives the SDK's signing calls end to end against the test server. Each test registers a user
 * with a PIN, has the server create sign jobs over a fixed payload, and runs the call through the
 * SDK activity, typing the PIN or answering the seal pad or QR scanner where the flow asks. It
 * then checks the signature against the returned certificate and that the server marked the job
 * FINISH. The id field is set by register at the start of each test and read by job, so job must
 * not be called before register.
 */
package cn.org.bjca.signet.coss;

import android.Manifest;
import android.util.Base64;

import cn.org.bjca.signet.coss.bean.CossBatchSignResult;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.bean.CossSignResult;
import cn.org.bjca.signet.coss.enums.DataType;
import cn.org.bjca.signet.coss.impl.CossApiCore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Signing: sign jobs (PIN given, typed, returned, with comment, by QR), challenge PIN, client data, batch. */
public class CossSignTest extends CossTestBase {

    /**
     * The payload every job and client signature uses. Its first 32 bytes, padded with zeros by
     * Arrays.copyOf if the encoding is shorter, are what the hash variants sign as an already
     * hashed value.
     */
    private static final byte[] DATA = "合同正文".getBytes();

    private String id;

    /**
     * With hash true the job carries the 32-byte prefix and is flagged as already hashed. The same
     * choice must reach verifies later, which signed does by taking the same flag.
     */
    private String job(boolean hash) {
        return server.createSignJob(id, "合同", hash ? Arrays.copyOf(DATA, 32) : DATA, hash);
    }

    /**
     * Shared tail of a sign job: it waits for the callback and asserts success. It verifies the
     * signature over the same data choice job made and confirms the server closed the job. It
     * returns the result so callers can check subtype fields such as the sign id or the PIN.
     */
    private <T extends CossSignResult> T signed(AtomicReference<T> box, String job, boolean hash) throws Exception {
        ok(run(box));
        verifies(box.get().getCert(), hash ? Arrays.copyOf(DATA, 32) : DATA, hash, box.get().getSignature());
        assertEquals("FINISH", server.jobStatus(job));
        return box.get();
    }

    @Test
    public void signJobWithPinGivenTypedAndReturned() throws Exception {
        id = register(PIN);
        String job = job(false);
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        // The PIN is passed in the call, so no dialog appears and signed's run alone completes the
        // flow.
        api.cossSignWithPin(host, id, job, PIN, r::set);
        assertEquals(job, signed(r, job, false).getSignId());

        String hashJob = job(true);
        // The box must be cleared before reuse, or run would return the previous result at once.
        r.set(null);
        api.cossSign(host, id, hashJob, r::set);
        // cossSign prompts for the PIN, so the activity is launched and the dialog answered here;
        // signed's own launch then finds no further intent and only waits.
        launch();
        typePin(PIN);
        signed(r, hashJob, true);

        String third = job(false);
        AtomicReference<CossSignPinResult> p = new AtomicReference<>();
        api.cossSignBackPin(host, id, third, p::set);
        launch();
        typePin(PIN);
        // cossSignBackPin hands the typed PIN back in its result, so it must equal what was typed.
        assertEquals(PIN, signed(p, third, false).getPin());
    }

    @Test
    public void signJobWithCommentAndByQrCode() throws Exception {
        id = register(PIN);
        String job = job(false);
        AtomicReference<CossSignPinResult> p = new AtomicReference<>();
        // Goes through CossApiCore directly instead of the api facade; the seal pad must be
        // answered with a picture before the signature can complete.
        CossApiCore.getInstance().cossSignWithComment(host, id, job, PIN, p::set);
        launch();
        seal("cGljdHVyZQ==");
        signed(p, job, false);

        // The camera permission is granted before the QR call opens the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String qrJob = job(false);
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        // The QR call takes no job id: the text passed to scan is the job that gets signed and
        // checked.
        api.cossQrSignWithPin(host, id, PIN, r::set);
        launch();
        scan(qrJob);
        signed(r, qrJob, false);
    }

    @Test
    public void wrongPinAndUnknownJobFail() {
        id = register(PIN);
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        // Each failing case expects its own code: a wrong PIN against a job, a wrong PIN for
        // client data, and a job id the server does not know.
        api.cossSignWithPin(host, id, job(false), "zzz999", r::set);
        err("403", run(r));
        r.set(null);
        api.cossSignFromClient(host, id, DATA, DataType.ORIGINAL, "zzz999", r::set);
        err("0x14300002", run(r));
        r.set(null);
        api.cossSignWithPin(host, id, "SD_none", PIN, r::set);
        err("404", run(r));
    }

    @Test
    public void challengePinSignAndItsBackPinForm() throws Exception {
        id = register(PIN);
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        api.cossSignChallengePin(host, id, PIN, r::set);
        ok(run(r));
        // A challenge sign has no server job here, so the sign id is only checked to be non-empty
        // and the certificate is compared with the server's copy.
        assertFalse(r.get().getSignId().isEmpty());
        assertEquals(Base64.encodeToString(server.userCert(id), Base64.NO_WRAP), r.get().getCert());

        AtomicReference<CossSignPinResult> p = new AtomicReference<>();
        // With an empty PIN the flow shows the PIN dialog, and the test answers it below.
        api.cossSignChallengePinBackPin(host, id, "", p::set);
        launch();
        typePin(PIN);
        // launch already ran, so waiting for the callback is all that remains.
        idleUntil(() -> p.get() != null);
        ok(p.get());
        assertEquals(PIN, p.get().getPin());
    }

    @Test
    public void signDataFromClientOriginalAndHash() throws Exception {
        id = register(PIN);
        AtomicReference<CossSignResult> r = new AtomicReference<>();
        api.cossSignFromClient(host, id, DATA, DataType.ORIGINAL, PIN, r::set);
        ok(run(r));
        verifies(r.get().getCert(), DATA, false, r.get().getSignature());
        byte[] hash = Arrays.copyOf(DATA, 32);
        r.set(null);
        // With DataType.HASH the bytes are signed as given, so verifies gets isHash true and skips
        // the digest.
        api.cossSignFromClient(host, id, hash, DataType.HASH, PIN, r::set);
        ok(run(r));
        verifies(r.get().getCert(), hash, true, r.get().getSignature());
    }

    @Test
    public void batchSignSignsEveryJob() throws Exception {
        id = register(PIN);
        // The empty id in the middle yields no signature: three entries give two results, one for
        // each real job.
        ArrayList<String> jobs = new ArrayList<>(Arrays.asList(job(false), "", job(false)));
        AtomicReference<CossBatchSignResult> r = new AtomicReference<>();
        api.cossBatchSign(host, id, PIN, jobs, r::set);
        ok(run(r));
        assertEquals(2, r.get().getSignatureList().size());
        // The batch result carries no certificate, so the server's copy of the user's certificate
        // is used to verify each signature.
        String cert = Base64.encodeToString(server.userCert(id), Base64.NO_WRAP);
        for (int i = 0; i < 2; i++) {
            String job = r.get().getSignatureList().get(i).getSignJobId();
            assertEquals("FINISH", server.jobStatus(job));
            verifies(cert, DATA, false, r.get().getSignatureList().get(i).getSignature());
        }
    }
}
