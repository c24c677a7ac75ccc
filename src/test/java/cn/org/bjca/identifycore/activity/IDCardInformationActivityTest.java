/*
 * Robolectric tests of the identity information form. Each test starts IDCardInformationActivity
 * with the extras a caller passes (the card side, whether to show the form, and preset OCRParams)
 * and collects every answer through the static ocrCallback. The helpers fill fields, click next
 * and read the error label, or pick an item from a list dialog, so tests follow the user's path.
 * Presets and the model decide which rows show and which are locked, next runs the checks in
 * order, and a valid form is answered through the callback. Silent starts check the presets and
 * answer without waiting for input.
 */
package cn.org.bjca.identifycore.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.OCRParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The identity form as a caller starts it: extras in, answers through the static OcrCallback. */
@RunWith(RobolectricTestRunner.class)
public class IDCardInformationActivityTest {

    /**
     * Card number that passes validation, reused across tests.
     */
    private static final String ID = "11010519491231002X";
    /**
     * Answers in the order given, so get(1) is the second answer within one test.
     */
    private final List<OCRParams> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The callback is static, so it is pointed at this test's own list before each test.
        IDCardInformationActivity.ocrCallback = results::add;
    }

    /**
     * A null leaves that field open for typing; a value presets the field and, as the tests show,
     * locks it.
     */
    private static OCRParams params(CtidModelEnum model, String name, String number, String start, String end) {
        OCRParams p = new OCRParams();
        p.setCtidModelEnum(model);
        p.setUserName(name);
        p.setUserIDCardNumber(number);
        p.setStartDate(start);
        p.setEndDate(end);
        return p;
    }

    /**
     * setup has already run when this returns, so a silent start has already answered.
     */
    private static IDCardInformationActivity start(CtidIDCardSide side, boolean show, OCRParams p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDCardInformationActivity.class)
                .putExtra("IDCardSide", side).putExtra("showPersonInfo", show).putExtra("mOCRParams", p);
        return Robolectric.buildActivity(IDCardInformationActivity.class, intent).setup().get();
    }

    private static TextView text(IDCardInformationActivity a, int id) {
        return a.findViewById(id);
    }

    private static void fill(IDCardInformationActivity a, int id, String value) {
        text(a, id).setText(value);
    }

    private static void fillDates(IDCardInformationActivity a, String... ymd) {
        // Start date year, month and day, then the same for the end date; fewer values leave the
        // later fields as they were.
        int[] ids = {R.id.bjca_ocr_from_year, R.id.bjca_ocr_from_month, R.id.bjca_ocr_from_day,
                R.id.bjca_ocr_end_year, R.id.bjca_ocr_end_month, R.id.bjca_ocr_end_day};
        for (int i = 0; i < ymd.length; i++) fill(a, ids[i], ymd[i]);
    }

    private static String next(IDCardInformationActivity a) {
        // Returns the label that holds the message of the first failing check.
        a.findViewById(R.id.bjca_head_next).performClick();
        return text(a, R.id.error_info).getText().toString();
    }

    /** Clicks a picker row and picks the item at index from the list dialog it opens. */
    private static void pick(IDCardInformationActivity a, int row, int index) {
        a.findViewById(row).performClick();
        // The latest dialog is the one the row click just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    @Test
    public void presetValuesFillAndLockTheForm() {
        // With the 0x90 model, the type and sex rows are shown and take presets; sex M is shown as
        // 男.
        OCRParams p = params(CtidModelEnum.MODEL_0X90, "Li Lei", "E12345678", "20000102", "20300405");
        p.setIdType("护照");
        p.setSex("M");
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, true, p);
        assertEquals("Li Lei", text(a, R.id.bjca_ocr_name).getText().toString());
        assertFalse(a.findViewById(R.id.bjca_ocr_name).isEnabled());
        assertFalse(a.findViewById(R.id.bjca_ocr_idcard).isEnabled());
        assertEquals("护照", text(a, R.id.car_type_tv).getText().toString());
        assertFalse(a.findViewById(R.id.bjca_card_type).isEnabled());
        assertEquals("男", text(a, R.id.sex_type_tv).getText().toString());
        assertFalse(a.findViewById(R.id.bjca_sex_type).isEnabled());
        // Eight-digit preset dates are split into fields: 20000102 gives the start year 2000, and
        // 20300405 gives the end day 05.
        assertEquals("2000", text(a, R.id.bjca_ocr_from_year).getText().toString());
        assertEquals("05", text(a, R.id.bjca_ocr_end_day).getText().toString());
        assertFalse(a.findViewById(R.id.bjca_ocr_end_year).isEnabled());
        // A shown form with presets gets the confirm title, hides the camera recognition button,
        // and for this model labels the start date as a birth date.
        assertEquals("确认身份信息", text(a, R.id.logoinfo1).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.bjca_ocr_cameraRecognition).getVisibility());
        assertEquals("出生日期", text(a, R.id.start_label).getText().toString());
        // Showing the form gives no answer until the user acts.
        assertTrue(results.isEmpty());

        // an ID card model hides type and sex; a long-term end date checks the box and locks it
        a = start(CtidIDCardSide.BOTH_SIDE, true, params(CtidModelEnum.MODEL_0X11, "张三", ID, "20150301", "长期"));
        CheckBox longTerm = a.findViewById(R.id.timecheckBox);
        assertTrue(longTerm.isChecked());
        assertFalse(longTerm.isEnabled());
        assertEquals("", text(a, R.id.bjca_ocr_end_year).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_sex).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bjca_card_type).getVisibility());
    }

    @Test
    public void silentFlowValidatesAndAnswersAtOnce() {
        // With showPersonInfo false and valid presets, the activity checks the presets, answers
        // success and finishes, all during setup.
        IDCardInformationActivity a = start(CtidIDCardSide.INFO_SIDE, false, params(CtidModelEnum.MODEL_0X10, "张三", ID, null, null));
        assertEquals(1, results.size());
        OCRParams r = results.get(0);
        // The info side answers name and number, with id type 111, and no dates.
        assertEquals(Arrays.asList("0x0000", "成功", "张三", ID, "111"),
                Arrays.asList(r.getErrCode(), r.getErrMsg(), r.getUserName(), r.getUserIDCardNumber(), r.getIdType()));
        assertNull(r.getStartDate());
        assertTrue(a.isFinishing());
        // The info side also hides the start date row.
        assertEquals(View.GONE, a.findViewById(R.id.bjca_ocr_startDate).getVisibility());

        // the flag side takes the dates as both sides do
        a = start(CtidIDCardSide.FLAG_SIDE, false, params(CtidModelEnum.MODEL_0X11, "张三", ID, "20150301", "20350301"));
        r = results.get(1);
        assertEquals(Arrays.asList("0x0000", "张三", ID, "20150301", "20350301"),
                Arrays.asList(r.getErrCode(), r.getUserName(), r.getUserIDCardNumber(), r.getStartDate(), r.getEndDate()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noExtrasClosesTheScreen() {
        // Started with no extras, the activity finishes at once and answers nothing.
        assertTrue(Robolectric.buildActivity(IDCardInformationActivity.class).setup().get().isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void typingAndPickersFillTheFormAndNextAnswersOtherDocumentShape() {
        // All presets are null, so every field is open for input.
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, true, params(CtidModelEnum.MODEL_0X90, null, null, null, null));
        fill(a, R.id.bjca_ocr_name, "Li Lei");
        fill(a, R.id.bjca_ocr_idcard, "E12345678");
        a.findViewById(R.id.bjca_card_type).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // The type dialog offers four items; the last one fills the label with 护照.
        assertEquals(4, shadowOf(types).getItems().length);
        shadowOf(types).clickOnItem(3);
        assertEquals("护照", text(a, R.id.car_type_tv).getText().toString());
        pick(a, R.id.bjca_sex_type, 1);
        assertEquals("女", text(a, R.id.sex_type_tv).getText().toString());
        fillDates(a, "2000", "01", "02", "2030", "04", "05");
        // Tapping the privacy row opens a consent dialog whose text depends on the model.
        // Confirming it checks the box and closes the dialog.
        a.findViewById(R.id.ll_privacy).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(consent).getMessage().toString().contains("证件有效期用于身份核验"));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.privacy_check)).isChecked());
        assertFalse(consent.isShowing());

        // A valid form answers success with the picked type and sex as 414 and F. The typed dates
        // go into the birth and expiry fields, and endDate stays null for this model.
        next(a);
        assertEquals(1, results.size());
        OCRParams r = results.get(0);
        assertEquals(Arrays.asList("0x0000", "Li Lei", "E12345678", "414", "F", "20000102", "20300405"),
                Arrays.asList(r.getErrCode(), r.getUserName(), r.getUserIDCardNumber(), r.getIdType(), r.getSex(),
                        r.getBirthDate(), r.getExpiryDate()));
        assertNull(r.getEndDate());
        // Unlike a silent start, a shown form stays open after answering.
        assertFalse(a.isFinishing());
    }

    @Test
    public void eachBadInputShowsItsMessage() {
        // Each next reports only the first failing check, in the order name, name format, type,
        // number, sex, then dates, and no answer is given while any check fails.
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, false, params(CtidModelEnum.MODEL_0X92, null, null, null, null));
        assertEquals("请输入姓名", next(a));
        // A digit in the name is rejected.
        fill(a, R.id.bjca_ocr_name, "张3");
        assertEquals("姓名不正确", next(a));
        fill(a, R.id.bjca_ocr_name, "张三");
        assertEquals("请选择证件类型", next(a));
        pick(a, R.id.bjca_card_type, 0);
        assertEquals("请输入证件号", next(a));
        fill(a, R.id.bjca_ocr_idcard, "H1234567");
        assertEquals("请选择性别", next(a));
        pick(a, R.id.bjca_sex_type, 0);
        // Five values leave the end day empty, which fails the date format check.
        fillDates(a, "2000", "01", "02", "2030", "04");
        assertEquals("日期格式应为 yyyy年mm月dd日", next(a));
        assertTrue(results.isEmpty());

        // On the info side, a card number ending in a lowercase x is rejected.
        a = start(CtidIDCardSide.INFO_SIDE, false, params(CtidModelEnum.MODEL_0X10, "张三", null, null, null));
        fill(a, R.id.bjca_ocr_idcard, "11010519491231002x");
        assertEquals("证件号不正确，支持数字、英文大写X", next(a));
        assertTrue(results.isEmpty());
    }

    @Test
    public void longTermEndDateIsAnsweredAsZeros() {
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, true, params(CtidModelEnum.MODEL_0X11, "张三", ID, null, null));
        fillDates(a, "2015", "03", "01", "2035", "03", "01");
        // Checking long term clears and locks the end date fields, even after they were filled in.
        a.findViewById(R.id.timecheckBox).performClick();
        assertEquals("", text(a, R.id.bjca_ocr_end_year).getText().toString());
        assertFalse(a.findViewById(R.id.bjca_ocr_end_year).isEnabled());
        ((CheckBox) a.findViewById(R.id.privacy_check)).setChecked(true);
        next(a);
        OCRParams r = results.get(0);
        // A long-term end date is answered as eight zeros and the id type as 111. Sex stays null
        // because this model hides the sex row.
        assertEquals(Arrays.asList("0x0000", "111", "20150301", "00000000"),
                Arrays.asList(r.getErrCode(), r.getIdType(), r.getStartDate(), r.getEndDate()));
        assertNull(r.getSex());
    }

    @Test
    public void consentUncheckedWarnsAndFaceModelNeedsCamera() {
        IDCardInformationActivity a = start(CtidIDCardSide.INFO_SIDE, true, params(CtidModelEnum.MODEL_0X12, null, null, null, null));
        fill(a, R.id.bjca_ocr_name, "张三");
        fill(a, R.id.bjca_ocr_idcard, ID);
        // With valid fields but no consent, next shows a toast and answers nothing.
        next(a);
        assertEquals("未同意协议", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        CheckBox consent = a.findViewById(R.id.privacy_check);
        a.findViewById(R.id.ll_privacy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This model's consent text also names face images.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("证件号码、脸部图像用于身份核验"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(consent.isChecked());
        // A second tap on the row unchecks the box again.
        a.findViewById(R.id.ll_privacy).performClick();
        assertFalse(consent.isChecked());
        consent.setChecked(true);

        // a face model asks for the camera before answering; a refusal answers 0x0022
        next(a);
        // Request code 1 is the camera request made from next; the answer comes only through
        // onRequestPermissionsResult.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("0x0022", results.get(0).getErrCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAnswersCancel() {
        OCRParams p = params(CtidModelEnum.MODEL_0X11, "张三", ID, null, null);
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, true, p);
        // The header back button answers the cancel code, finishes, and hands back the caller's
        // own params object with the error set.
        a.findViewById(R.id.bjca_head_back).performClick();
        assertSame(p, results.get(0));
        assertEquals("0x0021", p.getErrCode());
        assertTrue(a.isFinishing());

        a = start(CtidIDCardSide.BOTH_SIDE, true, p);
        // The system back answers the same cancel code and message, with no user name filled in.
        a.onBackPressed();
        assertEquals(Arrays.asList("0x0021", "用户取消操作", null),
                Arrays.asList(results.get(1).getErrCode(), results.get(1).getErrMsg(), results.get(1).getUserName()));
    }

    @Test
    public void ocrButtonAnswersMissingComponent() {
        IDCardInformationActivity a = start(CtidIDCardSide.BOTH_SIDE, true, params(CtidModelEnum.MODEL_0X11, null, null, null, null));
        // The camera recognition button asks for the camera with request code 0, not the 1 that
        // next uses.
        a.findViewById(R.id.bjca_ocr_cameraRecognition).performClick();
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        a.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取相机权限失败", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A denial and an empty result both only show the toast and leave the form open with no
        // answer.
        a.onRequestPermissionsResult(0, new String[0], new int[0]); // an interrupted request
        assertEquals("获取相机权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // Once the camera is granted, the missing OCR component is answered with 0x0013 and its
        // message, and the activity finishes.
        a.onRequestPermissionsResult(0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("0x0013", "未找到OCR组件包"), Arrays.asList(results.get(0).getErrCode(), results.get(0).getErrMsg()));
        assertTrue(a.isFinishing());
    }
}
