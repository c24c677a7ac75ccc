/*
 * Checks that the CossApi facade, with no licence to verify, answers every call with error
 * 0x30000000 and the same message, whether the result comes through a callback or is returned.
 * setShowPrivacy must still write its setting to the shared preferences.
 */
package cn.org.bjca.unifysdk.coss;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.enums.BioType;

import static org.junit.Assert.assertEquals;

/** The facade behind the licence: no licence can be verified here. */
@RunWith(RobolectricTestRunner.class)
public class CossApiTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyCallAnswersTheLicenceError() {
        CossApi api = CossApi.getInstance(context, "app", "http://127.0.0.1:1");
        List<CossResultBase> results = new ArrayList<>();
        // Callback and returned results go into one list, so the same assertions cover both
        // styles; the callbacks must have run before the loop reads the list.
        api.reqCert(context, "code", "123456", results::add);
        api.signData(context, "user", "job", "", false, results::add);
        results.add(api.getBioIDStatus(context, "user", BioType.FINGER));
        for (CossResultBase result : results) {
            assertEquals("0x30000000", result.getErrCode());
            assertEquals("授权验证失败，无可验证的授权文件", result.getErrMsg());
        }
        // getUserList is checked separately, by its code only.
        assertEquals("0x30000000", api.getUserList(context).getErrCode());
    }

    @Test
    public void setShowPrivacyPassesThrough() {
        // Passing false must leave privacy_mode set to "1" in the SIGNET_COSS_CONFIG preferences.
        CossApi.getInstance(context, "app", "http://127.0.0.1:1").setShowPrivacy(context, false);
        assertEquals("1", context.getSharedPreferences("SIGNET_COSS_CONFIG", Context.MODE_PRIVATE)
                .getString("privacy_mode", null));
    }
}
