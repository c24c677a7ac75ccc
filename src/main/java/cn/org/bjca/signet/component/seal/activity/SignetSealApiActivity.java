/*
 * Shows a full-screen handwriting pad where the user picks a red or black pen and one of three
 * stroke widths, clears the pad, and confirms; the outcome goes to the static resultCallback as a
 * SealResult holding an image string, an error code and a message. onCreate reads BUNDLE_REQ_CODE
 * first: code 1 asks for camera permission and launches CaptureSignActivity, whose result
 * onActivityResult maps to the same callback; code 2 loads a previously saved image string from a
 * file so the pad opens showing it. buildLayout runs after the switch, and its listeners share the
 * fields signImageSrc, redSelected and strokeLevel. Every result path dereferences resultCallback,
 * so it must be assigned before the activity starts.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.signet.component.seal.bean.SealResult;
import cn.org.bjca.signet.component.seal.callback.SignetSealCallback;
import cn.org.bjca.signet.component.seal.consts.SetSignImgConst;
import cn.org.bjca.signet.component.seal.utils.NotchScreenUtil;
import cn.org.bjca.signet.component.seal.utils.SealFileUtils;
import cn.org.bjca.signet.component.seal.utils.SignatureImageUtils;

import java.io.IOException;
import java.io.InputStream;

public class SignetSealApiActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, SetSignImgConst {

    /**
     * Static, so it is shared by every instance of this activity; returnCancel, returnException,
     * returnSignImage, returnCameraDenied and the confirm button all call onSignetResult on it.
     */
    public static SignetSealCallback resultCallback;
    /**
     * Image string from SignatureImageUtils.bitmapToString or from the saved file in onCreate case
     * 2; when non-empty, confirm sends it as is without checking the pad's stroke count.
     */
    private String signImageSrc;
    // 是否选择红色，默认黑色
    private boolean redSelected = false;
    // 默认选择中等笔迹
    private int strokeLevel = 2;
    /**
     * Set only in onCreate for request code 4, from the bundle key BUNDLE_DISTINGUISH_CONTENET.
     */
    private String distinguishContent;


    /**
     * 创建布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildLayout() {
        // The dp sizes are converted to pixels once here and reused for all margins, paddings and
        // button sizes below.
        int dp1 = NotchScreenUtil.dp2px(this, 1);
        int dp3 = NotchScreenUtil.dp2px(this, 3);
        int dp5 = NotchScreenUtil.dp2px(this, 5);
        int dp10 = NotchScreenUtil.dp2px(this, 10);
        int dp15 = NotchScreenUtil.dp2px(this, 15);
        int dp25 = NotchScreenUtil.dp2px(this, 25);
        int dp35 = NotchScreenUtil.dp2px(this, 35);

        Drawable redImg, redSelectedImg,
                blackImg, blackSelectedImg,
                smallImg, smallSelectedImg,
                middleImg, middleSelectedImg,
                bigImg, bigSelectedImg,
                backImg, clearImg;

        //返回文字及手写区域提示语
        TextView textView_back;
        final TextView hintView;
        final LinearLayout toolbar, colorGroup, strokeGroup, clearGroup, strokeButtons;
        //第一个LinearLayout下红色按钮及图片、选择按钮
        final ImageView btn_red, btn_black;
        //第二个LinearLayout下不同粗细的图片线段及点击按钮
        final ImageView btn_small, btn_middle, btn_big;
        final ImageView backIcon;
        //创建SignatureView
        final AnySignSignatureView signView;

        // All drawables load before any view is built; a missing asset throws IOException, which
        // sends an exception result and returns before setContentView.
        try {
            redImg = loadAssetDrawable("SealImg/image/bjca_seal_red.png");
            redSelectedImg = loadAssetDrawable("SealImg/image/bjca_seal_red_select.png");
            blackImg = loadAssetDrawable("SealImg/image/bjca_seal_black.png");
            blackSelectedImg = loadAssetDrawable("SealImg/image/bjca_seal_black_select.png");
            smallImg = loadAssetDrawable("SealImg/image/bjca_seal_small.png");
            smallSelectedImg = loadAssetDrawable("SealImg/image/bjca_seal_small_select.png");
            middleImg = loadAssetDrawable("SealImg/image/bjca_seal_middle.png");
            middleSelectedImg = loadAssetDrawable("SealImg/image/bjca_seal_middle_select.png");
            bigImg = loadAssetDrawable("SealImg/image/bjca_seal_big.png");
            bigSelectedImg = loadAssetDrawable("SealImg/image/bjca_seal_big_select.png");
            backImg = loadAssetDrawable("SealImg/image/bjca_seal_back.png");
            clearImg = createClearDrawable();
        } catch (IOException e) {
            e.printStackTrace();
            returnException("assets下缺少必要文件");
            return;
        }

        //布局整体,包括RelativeLayout、line和第三个LinearLayout
        LinearLayout linearLayout = new LinearLayout(this);
        // Vertical root: the writing region, a 1dp divider line, then the toolbar, added in that
        // order at the end of this method.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);

        //手写板区域
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        // Height WRAP_CONTENT with weight 1 makes the region take all height left over after the
        // line and the toolbar are measured.
        LinearLayout.LayoutParams regionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        relativeLayout.setLayoutParams(regionParams);

        //左上角返回图标及“返回”文字
        LinearLayout linearLayout_leftTop = new LinearLayout(this);
        RelativeLayout.LayoutParams backBarParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        backBarParams.topMargin = dp15;
        backBarParams.leftMargin = dp35;
        linearLayout_leftTop.setLayoutParams(backBarParams);

        backIcon = new ImageView(this);
        backIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        backIcon.setImageDrawable(backImg);
        linearLayout_leftTop.addView(backIcon);

        //返回
        textView_back = new TextView(this);
        textView_back.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView_back.setTextColor(Color.parseColor("#2276FF"));
        textView_back.setTextSize(18);
        textView_back.setText("返回");
        textView_back.setPadding(dp10, 0, 0, 0);
        linearLayout_leftTop.addView(textView_back);

        // After the first layout pass the back icon is resized to a square as tall as the "返回"
        // text, and the listener removes itself so this happens once.
        textView_back.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int textViewHeight = textView_back.getHeight();
                        ViewGroup.LayoutParams params = backIcon.getLayoutParams();
                        params.width = textViewHeight;
                        params.height = textViewHeight;
                        backIcon.setLayoutParams(params);

                        textView_back.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        // Tapping anywhere on the back bar, icon or text, reports a cancel result and finishes.
        linearLayout_leftTop.setOnClickListener(v -> {
            returnCancel();
        });

        //手写提示语
        hintView = new TextView(this);
        hintView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // ARGB colour with alpha 0x0A out of 0xFF, so the large hint is barely visible behind the
        // strokes.
        hintView.setTextColor(Color.parseColor("#0A000000"));
        hintView.setTextSize(70);
        hintView.setText("请在此区域内\n满屏签名");
        hintView.setGravity(Gravity.CENTER);

        final ImageView sign_img = new ImageView(this);
        sign_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Touching the restored image drops it and clears signImageSrc, so confirm then requires
        // fresh strokes on the pad; returning false leaves the touch unconsumed.
        sign_img.setOnTouchListener((v, event) -> {
            relativeLayout.removeView(sign_img);
            signImageSrc = null;
            hintView.setVisibility(View.GONE);
            return false;
        });


        // Pen size 16 and black match the field defaults strokeLevel 2 and redSelected false, so
        // the toolbar's initial selection agrees with the pen.
        signView = new AnySignSignatureView(this);
        signView.setBackgroundColor(Color.WHITE);
        signView.setPenSize(16);
        signView.setPenColor(Color.BLACK);

        // The hint sits above the pad; it hides on the first touch and returns false so the touch
        // is not consumed and the pad underneath can still draw.
        hintView.setOnTouchListener((v, event) -> {
            hintView.setVisibility(View.GONE);
            return false;
        });

        // Posted so it runs after the region has been measured; restoreSignature needs its real
        // width and height to size the pad.
        relativeLayout.post(() -> restoreSignature(signView, relativeLayout, hintView, sign_img, linearLayout_leftTop));

        //两个LinearLayout之间的分割线
        View line = new View(this);
        // Divider one dp tall spanning the full width between the writing region and the toolbar.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp1));
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));

        //第三个LinearLayout
        toolbar = new LinearLayout(this);
        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toolbar.setLayoutParams(toolbarParams);
        // Right padding is larger than left, giving the confirm button extra room from the screen
        // edge.
        toolbar.setPadding(dp15, dp10, dp25, dp10);

        //圆按钮所在LinearLayout
        colorGroup = new LinearLayout(this);
        colorGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        colorGroup.setOrientation(LinearLayout.VERTICAL);
        colorGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        toolbar.addView(colorGroup);

        LinearLayout colorButtons = new LinearLayout(this);
        colorButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        colorGroup.addView(colorButtons);

        //圆按钮大小的RelativeLayout.LayoutParams
        RelativeLayout.LayoutParams roundButtonParams = new RelativeLayout.LayoutParams(dp35, dp35);
        roundButtonParams.setMarginStart(dp3);
        roundButtonParams.setMarginEnd(dp3);

        //圆红色按钮及圆黑色按钮
        btn_red = new ImageView(this);
        btn_red.setImageDrawable(redImg);
        btn_red.setLayoutParams(roundButtonParams);
        btn_red.setPadding(dp5, dp5, dp5, dp5);
        btn_black = new ImageView(this);
        // Black starts with its selected image, matching redSelected false.
        btn_black.setImageDrawable(blackSelectedImg);
        btn_black.setLayoutParams(roundButtonParams);
        btn_black.setPadding(dp5, dp5, dp5, dp5);
        colorButtons.addView(btn_red);
        colorButtons.addView(btn_black);

        //颜色
        TextView colorLabel = new TextView(this);
        colorLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        colorLabel.setText("颜色");
        colorLabel.setTextSize(14);
        colorGroup.addView(colorLabel);

        //灰色分割线
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(dp1, dp25);
        separatorParams.setMarginStart(dp10);
        separatorParams.topMargin = dp5;
        separatorParams.setMarginEnd(dp10);
        View colorSeparator = new View(this);
        colorSeparator.setLayoutParams(separatorParams);
        colorSeparator.setBackgroundColor(Color.parseColor("#EEEEEE"));
        toolbar.addView(colorSeparator);

        strokeGroup = new LinearLayout(this);
        strokeGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        strokeGroup.setOrientation(LinearLayout.VERTICAL);
        strokeGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        toolbar.addView(strokeGroup);

        strokeButtons = new LinearLayout(this);
        strokeButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        strokeGroup.addView(strokeButtons);

        //三个笔迹图片按钮
        btn_small = new ImageView(this);
        btn_small.setImageDrawable(smallImg);
        btn_small.setLayoutParams(roundButtonParams);
        btn_small.setPadding(dp5, dp5, dp5, dp5);
        btn_middle = new ImageView(this);
        // Middle starts with its selected image, matching strokeLevel 2 and the initial pen size
        // 16.
        btn_middle.setImageDrawable(middleSelectedImg);
        btn_middle.setLayoutParams(roundButtonParams);
        btn_middle.setPadding(dp5, dp5, dp5, dp5);
        btn_big = new ImageView(this);
        btn_big.setImageDrawable(bigImg);
        btn_big.setLayoutParams(roundButtonParams);
        btn_big.setPadding(dp5, dp5, dp5, dp5);
        strokeButtons.addView(btn_small);
        strokeButtons.addView(btn_middle);
        strokeButtons.addView(btn_big);

        //粗细
        TextView strokeLabel = new TextView(this);
        strokeLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        strokeLabel.setText("粗细");
        strokeLabel.setTextSize(14);
        strokeGroup.addView(strokeLabel);

        //灰色分割线
        View strokeSeparator = new View(this);
        // Reuses separatorParams, so both grey separators always share the same size and margins.
        strokeSeparator.setLayoutParams(separatorParams);
        strokeSeparator.setBackgroundColor(Color.parseColor("#EEEEEE"));
        toolbar.addView(strokeSeparator);

        //清屏按钮所在LinearLayout
        clearGroup = new LinearLayout(this);
        clearGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        clearGroup.setOrientation(LinearLayout.VERTICAL);
        clearGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        toolbar.addView(clearGroup);

        //清屏图片按钮
        final ImageView btn_clear = new ImageView(this);
        btn_clear.setImageDrawable(clearImg);
        btn_clear.setLayoutParams(roundButtonParams);
        btn_clear.setPadding(dp5, dp5, dp5, dp5);
        btn_clear.setClickable(true);
        clearGroup.addView(btn_clear);

        //清屏
        TextView clearLabel = new TextView(this);
        clearLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        clearLabel.setText("清屏");
        clearLabel.setTextSize(14);
        clearGroup.addView(clearLabel);

        //确定
        LinearLayout ll_btn = new LinearLayout(this);
        // toolbarParams is the same object that the toolbar uses, so this gravity also lands on the
        // toolbar's own layout params.
        toolbarParams.gravity = Gravity.CENTER_VERTICAL;

        // Because those params have MATCH_PARENT width, ll_btn fills the toolbar's remaining width
        // and its RIGHT gravity pushes the confirm button to the far end.
        ll_btn.setLayoutParams(toolbarParams);
        ll_btn.setGravity(Gravity.RIGHT);
        ll_btn.setOrientation(LinearLayout.VERTICAL);

        TextView confirmButton = new TextView(this);
        confirmButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        confirmButton.setText("确定");
        confirmButton.setTextSize(18);
        confirmButton.setPadding(dp35, dp10, dp35, dp10);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setBackgroundColor(Color.parseColor("#2276ff"));

        ll_btn.addView(confirmButton);
        toolbar.addView(ll_btn);

        //监听事件
        //选择红色按钮后的响应事件
        btn_red.setOnClickListener(view -> {
            // A tap on the colour already in use returns early; otherwise the flag flips, both
            // button images swap and the pen colour follows.
            if (redSelected) {
                return;
            }
            redSelected = !redSelected;
            btn_red.setImageDrawable(redSelectedImg);
            btn_black.setImageDrawable(blackImg);
            signView.setPenColor(Color.RED);
        });

        //选择黑色按钮后的响应事件
        btn_black.setOnClickListener(view -> {
            // Mirror of the red handler: only acts while red is selected.
            if (!redSelected) {
                return;
            }
            redSelected = !redSelected;
            btn_red.setImageDrawable(redImg);
            btn_black.setImageDrawable(blackSelectedImg);
            signView.setPenColor(Color.BLACK);
        });

        //选择不同粗细笔迹的响应事件
        btn_small.setOnClickListener(view -> {
            // Each width button returns early if its level is already chosen, then sets the level,
            // shows only its own selected image, and lets applyPenSize derive the pixel size.
            if (strokeLevel == 1) {
                return;
            }
            strokeLevel = 1;
            btn_small.setImageDrawable(smallSelectedImg);
            btn_middle.setImageDrawable(middleImg);
            btn_big.setImageDrawable(bigImg);
            applyPenSize(signView);
        });

        btn_middle.setOnClickListener(view -> {
            if (strokeLevel == 2) {
                return;
            }
            strokeLevel = 2;
            btn_small.setImageDrawable(smallImg);
            btn_middle.setImageDrawable(middleSelectedImg);
            btn_big.setImageDrawable(bigImg);
            applyPenSize(signView);
        });

        btn_big.setOnClickListener(view -> {
            if (strokeLevel == 3) {
                return;
            }
            strokeLevel = 3;
            btn_small.setImageDrawable(smallImg);
            btn_middle.setImageDrawable(middleImg);
            btn_big.setImageDrawable(bigSelectedImg);
            applyPenSize(signView);
        });

        //选择确定后的响应事件
        confirmButton.setOnClickListener(view -> {
            // With no restored image the pad must hold at least 20 points: for example 19 points
            // shows the toast and keeps the activity open, 20 points goes on to build the image.
            if (TextUtils.isEmpty(signImageSrc)) {
                if (signView.getPoints().size() < 20) {
                    Toast.makeText(SignetSealApiActivity.this, "请规范签名", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The drawing is converted once and kept in signImageSrc, then sent with the
                // success code also used by returnSignImage.
                signImageSrc = SignatureImageUtils.bitmapToString(signView.getDrawing());
            }
            SealResult result = new SealResult();
            result.setSignImageSrc(signImageSrc);
            result.setErrCode("0x00000000");
            result.setErrMsg("成功");
            // The activity finishes first and the callback receives the result afterwards.
            finish();
            resultCallback.onSignetResult(result);
        });

        //选择清屏后的响应事件
        btn_clear.setOnClickListener(view -> {
            // Clearing empties the pad, removes any restored image together with signImageSrc, and
            // shows the hint again.
            signView.clearDrawing();
            if (!TextUtils.isEmpty(signImageSrc)) {
                signImageSrc = null;
                relativeLayout.removeView(sign_img);
            }

            hintView.setVisibility(View.VISIBLE);
        });


        //整个布局添加控件
        linearLayout.addView(relativeLayout);
        linearLayout.addView(line);
        linearLayout.addView(toolbar);

        // The root replaces any content view; buildLayout reaches this only when every asset
        // loaded.
        setContentView(linearLayout);
    }


    /**
     * Opens one asset path and decodes it into a drawable, closing the stream after decoding.
     */
    private Drawable loadAssetDrawable(String path) throws IOException {
        InputStream is = this.getAssets().open(path);
        Drawable drawable = Drawable.createFromStream(is, null);
        is.close();
        return drawable;
    }

    /**
     * Builds the clear button image: the pressed asset while the view is pressed, the normal asset
     * in every other state.
     */
    private Drawable createClearDrawable() throws IOException {
        InputStream normalStream = this.getAssets().open("SealImg/image/bjca_seal_clear.png");
        InputStream pressedStream = this.getAssets().open("SealImg/image/bjca_seal_clear_press.png");
        Drawable normalDrawable = Drawable.createFromStream(normalStream, null);
        Drawable pressedDrawable = Drawable.createFromStream(pressedStream, null);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The negative attribute means "not pressed", so the two states never overlap regardless
        // of order.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        normalStream.close();
        pressedStream.close();
        return stateListDrawable;
    }

    /**
     * 根据笔迹粗细等级设置画笔大小
     *
     * @param signView 签名View
     */
    private void applyPenSize(AnySignSignatureView signView) {
        // 将等级映射为画笔大小
        int size = strokeLevel == 1 ? 7 : (strokeLevel == 2 ? 16 : 25);
        // Level 1 gives 7, level 2 gives 16, and any other value, which here is only 3 from
        // btn_big, gives 25.
        signView.setPenSize(size);
    }

    /**
     * 若之前有签名图片则恢复显示
     *
     * @param signView           签名View
     * @param handWriteRegion    签名区域相对布局
     * @param centerHintView     提示文字View
     * @param signatureImageView 签名图片View
     * @param cancelBar          返回操作栏
     */
    private void restoreSignature(AnySignSignatureView signView, RelativeLayout handWriteRegion, TextView centerHintView, ImageView signatureImageView, LinearLayout cancelBar) {
        // Runs from the posted task, so the region's size is already known and the pad matches it
        // exactly.
        signView.setHeight(handWriteRegion.getHeight());
        signView.setWidth(handWriteRegion.getWidth());
        handWriteRegion.addView(signView);
        // Children are added bottom to top: pad, hint, optional restored image, back bar, so later
        // ones draw over earlier ones.
        handWriteRegion.addView(centerHintView);

        // A restored signature is shown as an image over the pad, with the hint hidden so it does
        // not cover it.
        if (!TextUtils.isEmpty(signImageSrc)) {
            Bitmap bitmap = SignatureImageUtils.stringToBitmap(signImageSrc);
            signatureImageView.setImageBitmap(bitmap);
            handWriteRegion.addView(signatureImageView);
            centerHintView.setVisibility(View.GONE);
        }
        // Added last so the back bar stays on top of the pad and any image and remains tappable.
        handWriteRegion.addView(cancelBar);
    }

    /**
     * 返回异常结果
     *
     * @param exception 异常信息
     */
    private void returnException(String exception) {
        // Failure result carries an empty image string and the message prefixed with "异常 : ".
        SealResult result = new SealResult();
        result.setSignImageSrc("");
        result.setErrCode("0x12200000");
        result.setErrMsg("异常 : " + exception);
        resultCallback.onSignetResult(result);
        finish();
    }

    /**
     * 请求CAMERA权限
     */
    private void requestCameraPermission() {
        // If the camera is already allowed the capture screen starts at once; otherwise the
        // request uses code 256 and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    256);
        } else {
            this.startCaptureActivity();
        }
    }

    /**
     * 返回取消结果
     */
    private void returnCancel() {
        // Cancel result carries an empty image string; it is sent from the back bar, the back key
        // and CaptureSignActivity's cancel code.
        SealResult result = new SealResult();
        result.setSignImageSrc("");
        result.setErrCode("0x11000001");
        result.setErrMsg("用户取消操作");
        resultCallback.onSignetResult(result);
        finish();
    }

    /**
     * 返回成功结果
     *
     * @param imgSrc 签名图片内容
     */
    private void returnSignImage(String imgSrc) {
        // Success result used for images returned by CaptureSignActivity; the pad's own confirm
        // builds an equivalent result inline.
        SealResult result = new SealResult();
        result.setSignImageSrc(imgSrc);
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");
        resultCallback.onSignetResult(result);
        finish();
    }

    /**
     * 返回权限请求拒绝结果
     *
     * @param reason 说明信息（未使用）
     */
    private void returnCameraDenied(String reason) {
        // Unlike the other result helpers, no image string is set on this result.
        SealResult result = new SealResult();
        result.setErrCode("0x12200000");
        result.setErrMsg("为正确使用功能,请开启相机权限");
        resultCallback.onSignetResult(result);
        finish();
    }

    /**
     * 启动CaptureSignActivity
     */
    private void startCaptureActivity() {
        // Request code 17 is the value onActivityResult matches to read CaptureSignActivity's
        // outcome.
        Intent nextIntent = new Intent();
        nextIntent.setClass(SignetSealApiActivity.this, CaptureSignActivity.class);
        startActivityForResult(nextIntent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 256 the permission is checked again, starting capture when granted and
        // reporting denial otherwise.
        if (requestCode == 256) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                this.startCaptureActivity();
            } else {
                returnCameraDenied("no camera permission");
            }
        }

        if (requestCode == 17) {
            // CaptureSignActivity's result codes: 18 carries the image under
            // BUNDLE_KEY_SIGN_IMAGE, 19 means cancel, 20 means camera denied.
            switch (resultCode) {
                case 18:
                    this.returnSignImage(data.getStringExtra("BUNDLE_KEY_SIGN_IMAGE"));
                    break;
                case 19:
                    this.returnCancel();
                    break;
                case 20:
                    //相机权限拒绝
                    this.returnCameraDenied("no camera permission");
                    break;
                default:
                    // Any other code reports an exception only when data is non-null; with null
                    // data no result is sent from here.
                    if (null != data)
                        this.returnException(data.getStringExtra("BUNDLE_KEY_EXCEPTION_MSG"));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request code decides the setup; a missing key reads as 0 through Bundle.getInt and
        // falls to the default branch.
        Bundle bundle = getIntent().getExtras();
        switch (bundle.getInt("BUNDLE_REQ_CODE")) {
            case 1:
                // Starts the camera path; the pad is still built below because buildLayout runs
                // for every request code.
                requestCameraPermission();
                break;

            case 2:
                // File under the app's external files directory; it is deleted right after
                // reading, so the saved image is restored only once.
                String path = getExternalFilesDir(null) + "/seal/seal_picture.txt";
                signImageSrc = SealFileUtils.readFile(path);
                SealFileUtils.deleteFile(path);
                break;

            case 4:
                this.distinguishContent = bundle.getString("BUNDLE_DISTINGUISH_CONTENET");
                break;

            default:
                break;
        }

        // Builds the pad for every request code after the switch has set up signImageSrc or
        // distinguishContent.
        this.buildLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends a cancel result on key down, then the default handling still runs
        // through super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.returnCancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code used in requestCameraPermission is handled here.
        if (requestCode == 256) {
            // An empty grantResults array counts as denial, as does any result other than granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限开启成功
                startCaptureActivity();
            } else {
                //权限拒绝回调
                returnCameraDenied("no camera permission");
            }
        }
    }


}
