/*
 * Scans a QR code, either from the live camera preview or from an image chosen in the gallery, and
 * passes a single result to the static callback. Each resume loads OpenCV, enables the camera view
 * and builds a decoder on a background thread. Each preview frame is then turned 270 degrees about
 * its centre before decoding. Every outcome goes through sendResult, which fills the shared
 * resultBean and posts to resultHandler, where the activity is finished and callback is called and
 * then cleared. The flags qrRecognized, fromGallery and userCancelled let onPause tell whether a
 * result was already sent before it reports the camera as closed.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import util.GalleryHelper;
import util.StringUtils;

import cn.org.bjca.signet.component.qr.R;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.callback.QrBaseCallBack;
import cn.org.bjca.signet.component.qr.consts.QrConst;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraActivity;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.JavaCameraView;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.wechat_qrcode.WeChatQRCode;

public class QRScanActivity extends CameraActivity implements QrConst , ActivityCompat.OnRequestPermissionsResultCallback, CameraBridgeViewBase.CvCameraViewListener2 {

    private static final String TAG = "opencv";

    private JavaCameraView cameraView;
    private WeChatQRCode qrDecoder = null;
    private QrResultBean resultBean = new QrResultBean();
    private boolean vibrated = false;

    private TextView cancelView;
    private TextView galleryView;
    private LinearLayout titleLayout;
    private TextView tipsView;

    private boolean fromGallery = false;
    private boolean qrRecognized = false;
    private boolean userCancelled = false;

    /**
     * Static and cleared by resultHandler after its first delivery. While it is null, the gallery
     * button only shows an error toast.
     */
    public static QrBaseCallBack callback;

    /**
     * Bound to the main thread because it is created while the activity is constructed, so results
     * posted from the frame or gallery threads finish the activity and call callback there.
     * Because callback is cleared after one call, later result messages deliver nothing.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (!isFinishing()) {
                    finish();
                }
                if(callback != null && resultBean != null) {
                   callback.onQrResult(resultBean);
                   callback = null;
                }
            }
        }
    };

    /**
     * SUCCESS enables the view and starts the decoder build; until that build finishes, frames are
     * shown without being decoded.
     */
    private BaseLoaderCallback openCvCallback =  new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS:
                    cameraView.enableView();
                    initQrDecoder();
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * Gets the result of the decoder build. what 0 shows the title layout; what 1 matches no
     * branch, so visibility stays unchanged.
     */
    private Handler uiHandler = new Handler() {
        @Override
        // 处理消息的方法
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    private void startScanAnimation() {
        ImageView scanImage = findViewById(R.id.scan_line);
        // Slides the scan line from the top of its parent down to 90% of the parent's height. In a
        // 1000 px parent it moves 0 to 900 px every 2.5 s.
        TranslateAnimation scanAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.90f);
        scanAnimation.setDuration(2500);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        // RESTART jumps back to the top after each sweep instead of moving back up.
        scanAnimation.setRepeatMode(Animation.RESTART);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanImage.setAnimation(scanAnimation);
    }

    /**
     * The content view must be set before the findViewById calls.
     */
    private void initView() {
        setContentView(R.layout.bjca_qr_layout);
        cancelView = findViewById(R.id.bjca_qr_cancel);
        galleryView = findViewById(R.id.bjca_qr_gallery);
        titleLayout = findViewById(R.id.ll_qr_title);
        tipsView = findViewById(R.id.scan_tips);
        // A non-empty "tips" extra replaces the tip text from the layout.
        String tips = getIntent().getStringExtra("tips");
        if(!StringUtils.isEmpty(tips)){
            tipsView.setText(tips);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the cancel so that onPause does not add a closed-camera result while
                // finishing.
                userCancelled = true;
                sendResult("0x11000001", "用户取消操作", "");
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QRScanActivity.callback == null) {
                    Toast.makeText(QRScanActivity.this, "程序异常，请退出重试",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The flag stays set, so onPause no longer reports the camera as closed when
                    // the activity finishes.
                    fromGallery = true;
                    GalleryHelper.openGallery(QRScanActivity.this);
                }
            }
        });
        cameraView = findViewById(R.id.javacameraview_surface_view);
        cameraView.setVisibility(SurfaceView.VISIBLE);
        cameraView.setCvCameraViewListener(this);

        startScanAnimation();

        initBeep();
    }

    /**
     * Called on every resume. A packaged OpenCV triggers success immediately, re-enabling the view
     * and starting a fresh decoder build each time. Otherwise the loader calls openCvCallback
     * later.
     */
    private void initOpenCv() {
        super.onResume();

        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.8.0", this, openCvCallback);
        }
        else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            openCvCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    /**
     * Plays the beep sound and vibrates the device when enabled.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Only the gallery request is handled, on a new thread. The first decoded string is reported
     * on success, and a failure code is sent when nothing decodes. A null image from
     * readSelectedImage is reported with the cancel button's code.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GalleryHelper.REQUEST_CODE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Mat mat = GalleryHelper.readSelectedImage(QRScanActivity.this, data);
                    if(mat != null){
                        List<String> res = qrDecoder.detectAndDecode(mat);
                        if(res != null && res.size() > 0){
                            sendResult("0x00000000", "成功", res.get(0));
                        } else {
                            sendResult("0x12200003", "图片识别失败", "");
                        }
                    } else {
                        sendResult("0x11000001", "用户取消操作", "");
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraView != null) {
            cameraView.disableView();
        }
        if (beepPlayer != null) {
            beepPlayer.release();
        }
    }

    /**
     * Every key is consumed by returning true. Back sends the cancel code and resultHandler then
     * finishes the activity. Because userCancelled stays false, onPause also posts a closed-camera
     * result, but by then callback is null.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            sendResult("0x11000001", "用户取消操作", "");
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera stops on every pause and restarts through initOpenCv on resume.
        if (cameraView != null) {
            cameraView.disableView();
        }

        // Closing with no decoded code, gallery pick or cancel is reported as the camera having
        // closed. A mere pause (permission dialog, call) scans on after resume.
        if (isFinishing() && !qrRecognized && !fromGallery && !userCancelled){
            Log.e(TAG, "onCameraViewStopped: resultReturn");
            Log.e(TAG, "isGallery:"+ fromGallery);
            Log.e(TAG, "getQrSuccess: " + qrRecognized);

            sendResult("0x12200004", "相机已关闭，请重试", "");
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initOpenCv();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final OnCompletionListener completionListener = new OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Duration is in milliseconds; volume is the per-channel scalar between 0 and 1 that setVolume
     * takes.
     */
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * The beep is off in silent and vibrate ringer modes, while vibration stays on.
     */
    private void initBeep() {
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initMediaPlayer();
        vibrate = true;
    }

    private void initMediaPlayer() {
        // The null check keeps repeated calls to a single player.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            try {
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // A failed prepare releases the player and leaves beepPlayer null, so no sound is
                // played.
                beepPlayer.release();
                beepPlayer = null;
            } catch (Exception e) {
                beepPlayer.release();
                beepPlayer = null;
            }
        }
    }

    //初始化QR识别器
    private void initQrDecoder(){
        // The decoder is created off the main thread. onCameraFrame skips decoding until qrDecoder
        // is set here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                qrDecoder = QrDecoderFactory.create(QRScanActivity.this);
                if(qrDecoder != null) {
                    uiHandler.sendEmptyMessage(0);
                } else {
                    uiHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    protected List<? extends CameraBridgeViewBase> getCameraViewList() {
        // CameraActivity uses this list in its camera-permission handling; it needs cameraView
        // from initView.
        return Collections.singletonList(cameraView);
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        Log.e(TAG, "onCameraViewStarted: ");
    }

    @Override
    public void onCameraViewStopped() {
        Log.e(TAG, "onCameraViewStopped: ");
    }

    /**
     * Shared across frames; rotMat, size and rotatedFrame are built on the first frame.
     */
    List<Mat> frameMats = new ArrayList<Mat>();
    Point pt = new Point();
    Mat resultFrame = null;
    Mat rotatedFrame = null;
    Mat rotMat = null;
    Size size = null;
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Rotates the frame, decodes it, reports any hit and returns the rotated Mat for the
        // preview to draw.
        frameMats.clear();
        if(rotatedFrame != null){
            rotatedFrame.release();
        }
        if(resultFrame != null){
            resultFrame.release();
        }

        Mat rgbaMat = inputFrame.rgba();
        pt.x = rgbaMat.cols() / 2;
        pt.y = rgbaMat.rows() / 2;
        // rotatedFrame is released but not nulled, so this runs once and later frames keep the
        // first frame's matrix and size.
        if(rotatedFrame == null) {
            // A positive OpenCV angle is counter-clockwise, so 270 is a quarter turn clockwise. A
            // 1280x720 frame rotates about (640, 360) into a 1280x720 output.
            rotMat = Imgproc.getRotationMatrix2D(pt, 270, 1.0);
            rotatedFrame = new Mat(rgbaMat.cols(), rgbaMat.rows(), rgbaMat.type());
            size = new Size(rgbaMat.cols(), rgbaMat.rows());
        }
        Imgproc.warpAffine(rgbaMat, rotatedFrame, rotMat, size);

        List<String> res = null;
        if( qrDecoder != null) {
            res = qrDecoder.detectAndDecode(rotatedFrame);
        }

        if (res != null && res.size() > 0) {
            // Decoding frames keep sending results; the beep and vibration happen only once.
            if (!vibrated) {
                playBeepAndVibrate();
                vibrated = true;
            }
            // Set before posting so that onPause, run as the activity finishes, skips the
            // closed-camera result.
            qrRecognized = true;

            sendResult("0x00000000", "成功", res.get(0));
        }

        // The preview draws the upright frame that was decoded.
        resultFrame = rotatedFrame;
        return resultFrame;
    }

    /**
     * Safe to call from any thread. It overwrites the one shared resultBean and posts what 1 to
     * resultHandler.
     */
    private void sendResult(String errCode, String errMsg, String qrcode){
        resultBean.setErrCode(errCode);
        resultBean.setErrMsg(errMsg);
        resultBean.setQrCode(qrcode);
        Message message = new Message();
        message.obj = resultBean;
        message.what = 1;
        resultHandler.sendMessage(message);
    }
}
