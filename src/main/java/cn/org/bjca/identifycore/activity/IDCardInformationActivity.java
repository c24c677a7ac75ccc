/*
 * Collects a person's identity details (name, document number, optional document type and sex, and
 * a validity or date range) and returns them as an OCRParams result through the static
 * ocrCallback. onCreate binds the views and then loadIntentData fills the form from the
 * "mOCRParams" extra, locks preset fields and wires the listeners; with a complete preset and
 * showPersonInfo false it validates at once without user input. Submitting runs validateInput,
 * then buildResult fills the shared ocrParams field, and deliverResult hands it to the callback,
 * after a camera permission grant for face models shown with showPersonInfo. The camera button can
 * fill the form from OCR, and errors end the screen through finishWithError.
 */
package cn.org.bjca.identifycore.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.identifycore.R;
import cn.org.bjca.identifycore.callback.OcrCallback;
import cn.org.bjca.identifycore.config.CtidModelSets;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidIdCardType;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.enums.CtidPrivacyType;
import cn.org.bjca.identifycore.enums.CtidSexType;
import cn.org.bjca.identifycore.params.OCRParams;
import cn.org.bjca.identifycore.util.DialogUtils;
import cn.org.bjca.identifycore.util.FormatUtils;
import cn.org.bjca.identifycore.util.IdCardValidator;
import cn.org.bjca.identifycore.util.JsonUtils;
import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unchecked warnings are suppressed for the raw HashMap cast in the OCR handler.
 */
@SuppressWarnings("unchecked")
public class IDCardInformationActivity extends AppCompatActivity {

    /**
     * Static, so it must be assigned before the screen starts and is shared by every instance;
     * each use copies it into a local before the null check.
     */
    public static OcrCallback ocrCallback;//结果回调

    private LinearLayout backLayout;
    private TextView submitButton;//下一步
    private ImageView cameraButton;//相机打开按钮
    private EditText nameInput;//姓名输入框
    private EditText idCardNumberInput;//身份证号输入框
    private TextView startYearView;//证件有效期输入框
    private TextView startMonthView;
    private TextView startDayView;
    private TextView endYearView;//有效止限输入框
    private TextView endMonthView;
    private TextView endDayView;
    private CheckBox longTermCheckBox;//长期勾选框
    private CheckBox privacyCheckBox;//隐私协议
    private TextView errorInfoView;//信息填写错误提示
    private LinearLayout hintLayout;//提示词布局
    private TextView titleView;//提示词logo信息1
    private TextView hintView;//提示词logo信息2

    private View ocrView;//ocr识别view
    private View dividerView;//分隔线

    /**
     * Assigned in onCreate, so it holds the most recently created screen.
     */
    public static IDCardInformationActivity instance;//当前activity实例
    private String name = "";
    private String idNumber = "";
    private String startDate = "";
    private String endDate = "";

    private String idType = ""; //证件类型
    private String sex = "";//性别
    //证件类型
    private TextView idTypeView;
    private TextView arrowIcon;
    private LinearLayout privacyLayout;//隐私协议view
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;

    private CheckBox timeCheckBox;
    private LinearLayout sexLayout;
    private LinearLayout idTypeLayout;
    private LinearLayout sexContainer;

    private TextView longPeriodView;
    private TextView sexView;
    private TextView sexArrowView;
    private View sexLine;
    private TextView readNoteView;

    /**
     * Gray marks disabled end date fields when long term is checked, and dark marks editable ones;
     * blue colours the policy titles in the read note.
     */
    private String grayColor = "#A2A2A2";
    private String darkColor = "#4A4A4A";
    private String blueColor = "#0073C8";

    private OCRParams ocrParams;

    private CtidModelEnum modelType;
    private CtidIDCardSide idCardSide;
    private boolean showPersonInfo;

    /**
     * Passed to apiOcr: infoSideCode (1) for the info side, bothSideCode (0) for any other side;
     * the OCR handler parses the validity period only for bothSideCode.
     */
    private int ocrSide;
    private final int bothSideCode = 0;
    private final int infoSideCode = 1;
    private String flagValue = "1";

    /**
     * The two "agreed" texts feed the read note; the four notices are chosen in the privacy click
     * handler by FACE_MODELS and NO_PERIOD_MODELS membership.
     */
    private String agreedPolicyText = "已阅读并同意《个人信息保护政策》";
    private String policyNoticeBasic = "请您仔细阅读《个人信息保护政策》，您点击同意即表示您已充分理解并同意上述协议的全部内容，同意示例机构收集您的姓名、证件号码用于身份核验。";
    private String policyNoticeWithValidity = "请您仔细阅读《个人信息保护政策》，您点击同意即表示您已充分理解并同意上述协议的全部内容，同意示例机构收集您的姓名、证件号码、证件有效期用于身份核验。";
    private String agreedBiometricText = "已阅读并同意《个人信息保护政策》与《个人生物识别信息保护声明》";
    private String biometricNoticeBasic = "请您仔细阅读《个人信息保护政策》与《个人生物识别信息保护声明》，您点击同意即表示您已充分理解并同意上述协议的全部内容，同意示例机构收集您的姓名、证件号码、脸部图像用于身份核验。";
    private String biometricNoticeFull = "请您仔细阅读《个人信息保护政策》与《个人生物识别信息保护声明》，您点击同意即表示您已充分理解并同意上述协议的全部内容，同意示例机构收集您的姓名、证件号码、证件有效期、脸部图像用于身份核验。";
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IDCardInformationActivity.this.finish();
        // Reports the same cancel code and message as the back button, but with fresh params
        // rather than the incoming ones.
        finishWithError("0x0021","用户取消操作");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ocrParams = new OCRParams();
        setContentView(R.layout.ocr_info);
        bindViews();
        loadIntentData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 comes from the camera button and leads to OCR. Code 1 comes from
        // buildResult for face models and leads to delivering the result. Only one permission is
        // requested, so grantResults[0] is the camera result; an interrupted request gives an empty
        // array and counts as a denial.
        if (requestCode == 0){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startOcr();
            }else {
                showToast("获取相机权限失败");
            }
        }else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                deliverResult();
            }else {
                this.finish();
                finishWithError("0x0022","获取相机权限失败");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Reads every field, then runs the checks in order; the first failure shows a message and
     * returns with no result. A pass builds a front-side-only result for INFO_SIDE, or a full
     * result for BOTH_SIDE and FLAG_SIDE.
     */
    private void validateInput() {

        name = nameInput.getText().toString().trim();
        idNumber = idCardNumberInput.getText().toString().trim();
        String yearFromDate = startYearView.getText().toString().trim();
        String monthFromDate = startMonthView.getText().toString().trim();
        String dayFromDate = startDayView.getText().toString().trim();

        String yearEndDate = endYearView.getText().toString().trim();
        String monthEndDate = endMonthView.getText().toString().trim();
        String dayEndDate = endDayView.getText().toString().trim();

        idType = idTypeView.getText().toString().trim();
        sex = sexView.getText().toString().trim();
        // Cleared on each run so dates from an earlier submit cannot leak into this one.
        startDate = "";
        endDate = "";
        // The agreement box is required only when showPersonInfo is set, since only then is the
        // form shown for the user to agree.
        if (showPersonInfo && !privacyCheckBox.isChecked()) {
            showToast("未同意协议");
            return;
        }

        // A date is kept only when all three parts are filled, e.g. "2015", "03", "01" gives
        // "20150301"; any empty part leaves it empty.
        if (!TextUtils.isEmpty(yearFromDate) && !TextUtils.isEmpty(monthFromDate) && !TextUtils.isEmpty(dayFromDate)) {
            startDate = yearFromDate + monthFromDate + dayFromDate;
        }
        if (!TextUtils.isEmpty(yearEndDate) && !TextUtils.isEmpty(monthEndDate) && !TextUtils.isEmpty(dayEndDate)) {
            endDate = yearEndDate + monthEndDate + dayEndDate;
        }

        if (TextUtils.isEmpty(name)){
            showError("请输入姓名");
            return;
        }

        if (!FormatUtils.isValidName(name)) {
            showError("姓名不正确");
            return;
        }

        // Non-ID-card models need a chosen document type; "请选择" is the picker's placeholder text,
        // so it means nothing was picked.
        if (!CtidModelSets.ID_CARD_MODELS.contains(modelType) && idType.equals("请选择")){
            showError("请选择证件类型");
            return;
        }

        if (TextUtils.isEmpty(idNumber)) {
            showError("请输入证件号");
            return;
        }

        // Sex is mandatory only for MODEL_0X90 and MODEL_0X92.
        if ((modelType.equals(CtidModelEnum.MODEL_0X90) || modelType.equals(CtidModelEnum.MODEL_0X92)) && sex.equals("请选择")) {
            showError("请选择性别");
            return;
        }

        // The number format check applies only to ID card models; other document numbers pass with
        // any non-empty text.
        if (CtidModelSets.ID_CARD_MODELS.contains(modelType)){
            if (!FormatUtils.isValidIdNumber(idNumber)) {
                showError("证件号不正确，支持数字、英文大写X");
                return;
            }
        }
        // For the info side only name and number are checked; if IdCardValidator rejects them, the
        // method returns without building a result.
        if (idCardSide.equals(CtidIDCardSide.INFO_SIDE) && IdCardValidator.checkName(name, modelType) && IdCardValidator.checkIdNumber(idNumber,modelType)){
            buildResult(true);
            return;
        }
        if (idCardSide.equals(CtidIDCardSide.BOTH_SIDE) || idCardSide.equals(CtidIDCardSide.FLAG_SIDE)) {
            // Both sides (and the flag side) need a start date, plus either an end date or the
            // long-term box checked.
            if ((TextUtils.isEmpty(startDate) || (TextUtils.isEmpty(endDate) && !longTermCheckBox.isChecked()))){
                showError("日期格式应为 yyyy年mm月dd日");
                return;
            }
            // The long-term box stands in for a missing end date here, matching the check above.
            if (IdCardValidator.checkName(name, modelType) && IdCardValidator.checkIdNumber(idNumber,modelType) && ((!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) || (longTermCheckBox.isChecked()))){
                buildResult(false);
                return;
            }
        }
    }

    /**
     * Passes ocrParams through clampEndDate, so a long-term end date reaches the callback as
     * "00000000". The screen closes only when showPersonInfo is false; otherwise it stays open
     * after delivery.
     */
    private void deliverResult() {
        OcrCallback callback = ocrCallback;
        if (callback != null) {
            callback.onResult(clampEndDate(ocrParams));
        }else {
            showToast("程序异常，请返回重试");
        }
        if (!showPersonInfo){
            IDCardInformationActivity.this.finish();
        }
    }

    /**
     * Reached from the camera button after the camera permission is granted. The OCR result
     * arrives asynchronously in the Handler below.
     */
    private void startOcr(){
        if (CtidIDCardSide.INFO_SIDE.equals(idCardSide) ){
            ocrSide = infoSideCode;
        }else {
            ocrSide = bothSideCode;
        }
        try {
            // A "SignetOcrApi" entry in the init error list is treated as the OCR package being
            // absent, which ends the flow.
            if (BJCAMobileACFApi.apiInit(this).getErrorResLists().contains("SignetOcrApi")) {
                finishWithError("0x0013","未找到OCR组件包");
                return;
            }
            BJCAMobileACFApi.apiOcr(this,ocrSide, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The message object is parsed as OCRParams JSON before the switch, so its
                    // error code decides the outcome for case 0.
                    OCRParams responseMsg = JsonUtils.fromJson(msg.obj.toString(), OCRParams.class);
                    switch (msg.what) {
                        case 0:
                            // Fields are filled only on this success code; the form keeps its
                            // current values otherwise.
                            if ("0x00000000".equals(responseMsg.getErrCode())) {
                                if (msg.obj.toString() == null) {
                                    return;
                                }
                                if (ocrSide == bothSideCode){
                                    //去除期限里可能的. -
                                    String period = responseMsg.getUserIdCardPeriod().replace(".","").replace("-","");
                                    // A short period that is not long term is padded to 16
                                    // characters by FormatUtils.padToLength so the substring calls
                                    // below stay in range.
                                    if (!period.contains("长")
                                            && !period.contains("期")
                                            && period.length() < 16) {
                                        //补全到16位
                                        period = FormatUtils.padToLength(period,16);
                                    }
                                    // A long-term period such as "2015.03.01-长期" becomes
                                    // "20150301" after removing the two characters, then padded;
                                    // only its start date is used and the long-term state is
                                    // switched on, which clears the end fields.
                                    if ((period.contains("长")) || (period.contains("期"))){
                                        period = period.replace("长","");
                                        period = period.replace("期","");
                                        period = FormatUtils.padToLength(period,16);
                                        setLongTermEnabled(true);
                                    }else {
                                        endYearView.setText(period.substring(8, 12));//年
                                        endMonthView.setText(period.substring(12, 14));
                                        endDayView.setText(period.substring(14, 16));
                                    }
                                    // The start date is always taken from the first eight
                                    // characters, for both long-term and dated periods.
                                    startYearView.setText(period.substring(0, 4));//年
                                    startMonthView.setText(period.substring(4, 6));//月
                                    startDayView.setText(period.substring(6, 8));//日
                                }
                                // Name and number are filled for both OCR sides; dates only for
                                // bothSideCode.
                                nameInput.setText(responseMsg.getUserName());
                                idCardNumberInput.setText(responseMsg.getUserIDCardNumber());
                            }
                            else if ("0x11000001".equals(responseMsg.getErrCode())) {
                                showToast("用户取消操作");
                            }
                            else if ("0x14200005".equals(responseMsg.getErrCode())) {
                                finishWithError("0x0023","应用退到后台，OCR失败");
                            }
                            else {
                                finishWithError(responseMsg.getErrCode(),responseMsg.getErrMsg());
                            }
                            break;
                        // For what -3 the message object is read as a HashMap, and its "ERR_MSG"
                        // entry is shown.
                        case -3:
                            HashMap mapdata = (HashMap) msg.obj;
                            showToast(mapdata.get("ERR_MSG").toString());
                            break;
                        default:
                            showToast(msg.obj.toString());
                    }
                }
            });
        }catch (Exception e){
            finishWithError("0x0013","未找到OCR组件包");
            e.printStackTrace();
        }
    }

    /**
     * frontSide true fills only name, number and type code; false adds dates too. For ID card
     * models an empty end date becomes "长期", which clampEndDate later maps to "00000000". Other
     * models reuse the start and end fields as birth and expiry dates and add sex.
     */
    private void buildResult(boolean frontSide) {
        ocrParams.setErrCode("0x0000");
        ocrParams.setErrMsg("成功");
        ocrParams.setUserName(name);
        ocrParams.setUserIDCardNumber(idNumber);
        // The displayed type text is turned into a code by IdCardValidator.getIdTypeCode.
        ocrParams.setIdType(IdCardValidator.getIdTypeCode(idType));
        if (!frontSide){
            if (CtidModelSets.ID_CARD_MODELS.contains(modelType)){
                ocrParams.setStartDate(startDate);
                if (!TextUtils.isEmpty(endDate)) {
                    ocrParams.setEndDate(endDate);
                }else {
                    ocrParams.setEndDate("长期");
                }
            }
            else {
                // Only "男" maps to "M"; any other text, the placeholder included, becomes "F".
                if (sex.equals("男")){
                    ocrParams.setSex("M");
                }else {
                    ocrParams.setSex("F");
                }
                ocrParams.setBirthDate(startDate);
                ocrParams.setExpiryDate(endDate);
            }
            ocrParams.setErrCode("0x0000");
            ocrParams.setErrMsg("成功");
        }
        // Face models with the form shown need the camera permission first; request code 1 routes
        // the grant back to deliverResult via onRequestPermissionsResult.
        if (CtidModelSets.FACE_MODELS.contains(modelType)){
            if (!showPersonInfo){
                deliverResult();
            }else {
                requestCameraPermission(false);
            }
        }
        else {
            deliverResult();
        }
    }

    /**
     * Expects the "IDCardSide", "showPersonInfo" and "mOCRParams" extras. Without extras the
     * screen closes without calling the callback. Must run after bindViews, since it writes to the
     * bound views.
     */
    private void loadIntentData() {

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        idCardSide = (CtidIDCardSide) extras.getSerializable("IDCardSide");
        showPersonInfo = extras.getBoolean("showPersonInfo");
        OCRParams params = (OCRParams) extras.getSerializable("mOCRParams");
        String thisName = params.getUserName();
        String thisIdCard = params.getUserIDCardNumber();
        String thisStartDate = params.getStartDate();
        String thisEndDate = params.getEndDate();
        modelType = params.getCtidModelEnum();
        nameInput.setText(thisName);
        idCardNumberInput.setText(thisIdCard);
        // A preset document type is shown and locked: the arrow hides and the picker row stops
        // taking clicks.
        if (params.getIdType() != null){
            idTypeView.setText(params.getIdType());
            arrowIcon.setVisibility(View.INVISIBLE);
            idTypeLayout.setEnabled(false);
        }
        // A preset sex is shown as "男" for "M" and "女" for any other value, then locked.
        if (params.getSex() != null){
            if (params.getSex().equals("M")){
                sexView.setText("男");
            }else {
                sexView.setText("女");
            }
            sexLayout.setEnabled(false);
            sexArrowView.setVisibility(View.INVISIBLE);
        }

        DialogUtils.initLayout(IDCardInformationActivity.this,params.getCtidModelEnum(),idCardSide);

        // Spans colour the titles: in "已阅读并同意《个人信息保护政策》" indices 6..16 cover 《个人信息保护政策》; in the
        // biometric text 17..31 cover the second title, 《个人生物识别信息保护声明》. The second span needs its
        // own span object.
        ForegroundColorSpan foregroundColor = new ForegroundColorSpan(Color.parseColor(blueColor));
        SpannableString readNoteText ;
        if (CtidModelSets.FACE_MODELS.contains(params.getCtidModelEnum())){
            readNoteText = new SpannableString(agreedBiometricText);
            readNoteText.setSpan(foregroundColor,6,16, 0);
            readNoteText.setSpan(new ForegroundColorSpan(Color.parseColor(blueColor)),17,31, 0);
        }else {
            readNoteText = new SpannableString(agreedPolicyText);
            readNoteText.setSpan(foregroundColor,6,16, 0);
        }
        readNoteView.setText(readNoteText);

        // Preset dates are yyyyMMdd strings, e.g. "20150301" fills 2015, 03 and 01.
        if ((CtidIDCardSide.BOTH_SIDE.equals(idCardSide) || CtidIDCardSide.FLAG_SIDE.equals(idCardSide)) && !TextUtils.isEmpty(thisStartDate)){
            startYearView.setText(thisStartDate.substring(0, 4));
            startMonthView.setText(thisStartDate.substring(4, 6));
            startDayView.setText(thisStartDate.substring(6, 8));
        }

        if ((CtidIDCardSide.BOTH_SIDE.equals(idCardSide) || CtidIDCardSide.FLAG_SIDE.equals(idCardSide)) && !TextUtils.isEmpty(thisEndDate)){
            // A long-term end date leaves the end fields empty, checks the box and locks it so the
            // state cannot be undone.
            if ((thisEndDate.contains("长")) || (thisEndDate.contains("期"))){
                endYearView.setText("");//年
                endMonthView.setText("");
                endDayView.setText("");
                longTermCheckBox.setChecked(true);
                //长期证件不许修改
                longTermCheckBox.setEnabled(false);
            }else {
                //设置默认值
                endYearView.setText(thisEndDate.substring(0, 4));//年
                endMonthView.setText(thisEndDate.substring(4, 6));
                endDayView.setText(thisEndDate.substring(6, 8));
            }
        }

        // A preset info side with name and number auto-submits when showPersonInfo is false;
        // either way those fields are locked and the header switches to a confirmation prompt.
        if (CtidIDCardSide.INFO_SIDE.equals(idCardSide) && !TextUtils.isEmpty(thisName) && !TextUtils.isEmpty(thisIdCard)){
            if (!showPersonInfo){
                validateInput();
            }
            nameInput.setEnabled(false);
            idCardNumberInput.setEnabled(false);
            idTypeLayout.setEnabled(false);
            titleView.setText("确认身份信息");
            hintView.setText("请确认身份信息无误");
            cameraButton.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.INVISIBLE);
        }
        // On both and flag sides the lock needs all four values preset; then the date fields and
        // long-term box are frozen too.
        if ((CtidIDCardSide.BOTH_SIDE.equals(idCardSide) || CtidIDCardSide.FLAG_SIDE.equals(idCardSide)) && !TextUtils.isEmpty(thisName) && !TextUtils.isEmpty(thisIdCard)&& !TextUtils.isEmpty(thisStartDate)&& !TextUtils.isEmpty(thisEndDate)){
            if (!showPersonInfo){
                validateInput();
            }
            nameInput.setEnabled(false);
            idCardNumberInput.setEnabled(false);

            startYearView.setEnabled(false);
            startMonthView.setEnabled(false);
            startDayView.setEnabled(false);

            endYearView.setEnabled(false);
            endMonthView.setEnabled(false);
            endDayView.setEnabled(false);

            //长期证件不许修改
            longTermCheckBox.setEnabled(false);

            titleView.setText("确认身份信息");
            hintView.setText("请确认身份信息无误");
            cameraButton.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.INVISIBLE);
        }
        //若错误提示框没隐藏
        errorInfoView.setVisibility(View.GONE);
        // The info side uses no dates or OCR, so those rows and the divider are hidden.
        if (idCardSide.equals(CtidIDCardSide.INFO_SIDE)){
            startDateLayout.setVisibility(View.GONE);
            endDateLayout.setVisibility(View.GONE);
            ocrView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the OCR path: request code 0, or startOcr directly if the
                // permission is already held.
                requestCameraPermission(true);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike finishWithError, the cancel is reported on the incoming params object, so
                // its other fields go back to the caller unchanged.
                params.setErrCode("0x0021");
                params.setErrMsg("用户取消操作");
                OcrCallback callback = ocrCallback;
                if (callback != null) {
                    callback.onResult(params);
                }
                IDCardInformationActivity.this.finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        longTermCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the end date fields in step with the box.
                setLongTermEnabled(isChecked);
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a checked box only unchecks it; it is checked again only through the
                // dialog's agree button.
                if (privacyCheckBox.isChecked()){
                    privacyCheckBox.setChecked(false);
                }else {
                    String content;
                    // Face models get the biometric texts; NO_PERIOD_MODELS get the variants that
                    // leave out the validity period.
                    if (CtidModelSets.FACE_MODELS.contains(params.getCtidModelEnum())){
                        if (CtidModelSets.NO_PERIOD_MODELS.contains(params.getCtidModelEnum())){
                            content = biometricNoticeBasic;
                        }else {
                            content = biometricNoticeFull;
                        }
                    }else {
                        if (CtidModelSets.NO_PERIOD_MODELS.contains(params.getCtidModelEnum())){
                            content = policyNoticeBasic;
                        }else {
                            content = policyNoticeWithValidity;
                        }
                    }
                    DialogUtils.showPrivacyDialog(IDCardInformationActivity.this,content,params.getCtidModelEnum(),"同 意", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.dismissDialog(IDCardInformationActivity.this);
                                    privacyCheckBox.setChecked(true);
                                }
                            },
                            CtidPrivacyType.AGREEMENT);
                }
            }
        });



        idTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four document types are offered; the picker receives idTypeView as the view to
                // show the choice, which validateInput later reads back.
                List<String> idTypes = new ArrayList<>();
                idTypes.add(CtidIdCardType.TYPE_MLF.getContent());
                idTypes.add(CtidIdCardType.TYPE_LTN.getContent());
                idTypes.add(CtidIdCardType.TYPE_PR.getContent());
                idTypes.add(CtidIdCardType.TYPE_PS.getContent());
                DialogUtils.showPickerDialog(IDCardInformationActivity.this, idTypes, idTypeView,true,idCardSide);
            }
        });

        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sex picker gets false in place of true; validateInput later reads the choice
                // back from sexView.
                List<String> sexTypes = new ArrayList<>();
                sexTypes.add(CtidSexType.TYPE_MALE.getContent());
                sexTypes.add(CtidSexType.TYPE_FEMALE.getContent());
                DialogUtils.showPickerDialog(IDCardInformationActivity.this, sexTypes, sexView,false,idCardSide);
            }
        });

    }

    /**
     * Must run before loadIntentData. longTermCheckBox and timeCheckBox are bound to the same id,
     * so both refer to one view.
     */
    private void bindViews(){
        errorInfoView = findViewById(R.id.error_info);//判空，提示
        hintLayout = findViewById(R.id.bjca_hint_info);
        submitButton = findViewById(R.id.bjca_head_next);
        backLayout = findViewById(R.id.bjca_head_back);
        titleView = findViewById(R.id.logoinfo1);
        hintView = findViewById(R.id.logoinfo2);
        startDateLayout = findViewById(R.id.bjca_ocr_startDate);//起始时间
        endDateLayout = findViewById(R.id.bjca_ocr_endDate);//结束时间
        cameraButton = findViewById(R.id.bjca_ocr_cameraRecognition);//请拍照识别
        ocrView = findViewById(R.id.bjca_ocr_view);//ocr识别view
        dividerView = findViewById(R.id.sixiang_line);//分隔线
        nameInput = findViewById(R.id.bjca_ocr_name);//姓名输入框
        nameInput.requestFocus();
        idCardNumberInput = findViewById(R.id.bjca_ocr_idcard);//身份证号输入框
        startYearView = findViewById(R.id.bjca_ocr_from_year);//证件有效期输入框yyyy
        startMonthView = findViewById(R.id.bjca_ocr_from_month);//证件有效期输入框mm
        startDayView = findViewById(R.id.bjca_ocr_from_day);//证件有效期输入框dd
        endYearView = findViewById(R.id.bjca_ocr_end_year);//证件有效期输入框yyyy
        endMonthView = findViewById(R.id.bjca_ocr_end_month);//证件有效期输入框mm
        endDayView = findViewById(R.id.bjca_ocr_end_day);//证件有效期输入框dd
        longTermCheckBox = findViewById(R.id.timecheckBox);//是否长期checkbox
        privacyCheckBox = findViewById(R.id.privacy_check);//隐私协议
        readNoteView = findViewById(R.id.read_note);//已阅读并同意。。。

        privacyLayout = findViewById(R.id.ll_privacy);//隐私协议
        idTypeLayout = findViewById(R.id.bjca_card_type);//证件类型view
        idTypeView = findViewById(R.id.car_type_tv);//证件类型选择
        sexLayout = findViewById(R.id.bjca_sex_type);//性别view
        sexView = findViewById(R.id.sex_type_tv);//性别选择
        arrowIcon = findViewById(R.id.chooseIcon);//证件类型箭头
        sexContainer = findViewById(R.id.ll_sex);//性别内容
        sexLine = findViewById(R.id.line_sex);//性别分割线
        longPeriodView = findViewById(R.id.longperiod);//长期标签
        timeCheckBox = findViewById(R.id.timecheckBox);//长期 checkbox
        sexArrowView = findViewById(R.id.sex_arrow);//性别箭头
    }

    /**
     * Called from the box listener and from OCR. setChecked fires the listener only on a real
     * change, so the nested call meets an equal value and stops. Turning long term on clears the
     * end fields; turning it off does not restore them.
     */
    private void setLongTermEnabled(boolean isLongTerm){

        longTermCheckBox.setChecked(isLongTerm);
        endYearView.setEnabled(!isLongTerm);
        endMonthView.setEnabled(!isLongTerm);
        endDayView.setEnabled(!isLongTerm);

        if (isLongTerm){
            endYearView.setTextColor(Color.parseColor(grayColor));
            endMonthView.setTextColor(Color.parseColor(grayColor));
            endDayView.setTextColor(Color.parseColor(grayColor));
            endYearView.setText("");
            endMonthView.setText("");
            endDayView.setText("");
        }
        else {
            endYearView.setTextColor(Color.parseColor(darkColor));
            endMonthView.setTextColor(Color.parseColor(darkColor));
            endDayView.setTextColor(Color.parseColor(darkColor));
        }
    }

    private void showToast(String str){
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call resets alpha to 1 and starts a 3000 ms fade, after which the view is hidden again.
     */
    private void showError(String str){
        errorInfoView.setText(str);
        errorInfoView.setVisibility(View.VISIBLE);
        errorInfoView.setAlpha(1f);
        errorInfoView.animate().alpha(0f)
                .setDuration(3000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //动画播放完毕后将此view隐藏
                        errorInfoView.setVisibility(View.GONE);
                    }
                });
    }

    //结束期限日期处理
    private OCRParams clampEndDate(OCRParams params){
        // Changes the given object in place and returns it; any other end date passes through
        // unchanged.
        if ("长期".equals(params.getEndDate())){
            params.setEndDate("00000000");
        }
        return params;
    }

    /**
     * Reports the error through the callback and closes the screen, so the flow ends with it.
     */
    private void finishWithError(String errCode, String errMsg){
        OCRParams params = new OCRParams();
        params.setErrCode(errCode);
        params.setErrMsg(errMsg);
        OcrCallback callback = ocrCallback;
        if (callback != null){
            callback.onResult(params);
        }
        finish();
    }

    //申请执行camera权限
    private void requestCameraPermission(boolean requestOcr){
        // Request code 0 routes a grant to startOcr and code 1 to deliverResult in
        // onRequestPermissionsResult; with the permission already held, the same call is made
        // directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，申请权限
            if (requestOcr){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            // 已经获得授权，可以进行摄像操作等
            if (requestOcr){
                startOcr();
            }else {
                deliverResult();
            }
        }
    }

}
