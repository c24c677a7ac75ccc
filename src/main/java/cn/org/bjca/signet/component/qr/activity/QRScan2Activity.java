/*
 * Scans a QR code, either from the live camera preview or from an image picked in the gallery, and
 * passes one result to the static callback. On each resume OpenCV is loaded, the camera view is
 * enabled and a decoder is built on a worker thread. Each preview frame is then turned 270 degrees
 * about its centre and decoded. Every outcome goes through sendResult: a decode, the cancel
 * button, the back key, a gallery result, or finishing without any of these. sendResult fills the
 * shared resultBean and posts to resultHandler, which finishes the activity, calls callback and
 * then clears it. On creation the camera view is sized to the largest JPEG output size of camera 0
 * that fits the screen, and the title and bottom bars split the height that is left.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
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
import org.opencv.android.JavaCamera2View;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;
import org.opencv.wechat_qrcode.WeChatQRCode;

public class QRScan2Activity extends CameraActivity implements QrConst , ActivityCompat.OnRequestPermissionsResultCallback, CameraBridgeViewBase.CvCameraViewListener2 {

    private static final String TAG = "opencv";

    private JavaCamera2View cameraView;
    private WeChatQRCode qrDecoder = null;
    private QrResultBean resultBean = new QrResultBean();
    private boolean vibrated = false;

    private TextView cancelView;
    private TextView galleryView;
    private LinearLayout titleLayout;
    private TextView tipsView;

    private boolean fromGallery = false;
    private boolean qrRecognized = false;
    private boolean userCancelled= false;

    /**
     * Static and read on the main thread. resultHandler sets it to null after the first delivery.
     * While it is null, the gallery button shows an error toast instead of opening the picker.
     */
    public static QrBaseCallBack callback;

    /**
     * Built on the main thread while the activity is constructed, so messages posted by sendResult
     * from the camera or gallery threads are handled on the main thread. A what 1 message finishes
     * the activity unless it is already finishing, then hands resultBean to callback and clears
     * it. Later result messages, such as repeat frame decodes or the closed-camera message from
     * onPause, reach no listener.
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
     * On SUCCESS the view starts delivering frames and the decoder build begins. Frames that
     * arrive before the decoder exists are drawn but not decoded. Any other status goes to the
     * base class handling.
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
     * Receives the outcome of the decoder build from the worker thread in initQrDecoder. what 0
     * (decoder created) makes the title layout visible. what 1 (null decoder) matches no branch
     * and leaves the title's visibility unchanged.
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
        // Moves the scan-line image from the top of its parent down to 90% of the parent's height,
        // with no horizontal movement. With a parent 1000 px tall, the line travels from 0 to 900
        // px over 2.5 s at constant speed.
        TranslateAnimation scanAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.90f);
        scanAnimation.setDuration(2500);
        // INFINITE repeats forever. RESTART jumps back to the top after each 2.5 s sweep instead of
        // moving back up.
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setRepeatMode(Animation.RESTART);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanImage.setAnimation(scanAnimation);
    }

    /**
     * Example on a 1080x2340 portrait screen with JPEG sizes 4000x3000, 1920x1080 and 1280x720.
     * Turned upright these are 3000x4000 (too large), 1080x1920 and 720x1280, so 1080x1920 wins.
     * The title then gets (2340-1920)/2 = 210 px and the bottom gets 2340-1920-210 = 210 px.
     */
    private void adjustCameraLayout() {
        //获取屏幕宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        //获取OpenCV相机支持的尺寸
        // 获取CameraManager
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        Size optimalSize;
        try {
            // 获取相机ID
            String cameraId = "0";
            // 获取相机特性
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            // 查询支持的输出尺寸
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(ImageFormat.JPEG); // 根据需要的格式获取对应的尺寸

            // The largest output size that fits the screen, turned upright on a portrait screen
            // (camera sizes are landscape); the screen size itself when none fits.
            optimalSize = new Size(screenWidth, screenHeight);
            long bestArea = 0;
            for (Size outputSize : sizes) {
                Size upright = screenHeight > screenWidth ? new Size(outputSize.getHeight(), outputSize.getWidth()) : outputSize;
                long area = (long) upright.getWidth() * upright.getHeight();
                if (upright.getWidth() <= screenWidth && upright.getHeight() <= screenHeight && area > bestArea) {
                    optimalSize = upright;
                    bestArea = area;
                }
            }
        } catch (CameraAccessException e) {
            // A camera access failure is rethrown unchecked, so it propagates out of initView and
            // onCreate instead of falling back to the screen size.
            throw new RuntimeException(e);
        }

        //设置OpenCV相机为合适尺寸
        MarginLayoutParams mlp = (MarginLayoutParams)cameraView.getLayoutParams();
        mlp.width = optimalSize.getWidth();
        mlp.height = optimalSize.getHeight();
        cameraView.setLayoutParams(mlp);


        //动态计算title_layout布局高度
        MarginLayoutParams mlpQrTitle = (MarginLayoutParams)findViewById(R.id.ll_qr_title).getLayoutParams();
        int height = optimalSize.getHeight();
        int heightQrTitle = (screenHeight - height)/2  ;
        // When no size fit, optimalSize equals the screen, so this value is 0 and the bottom bar
        // also keeps its declared height.
        if (heightQrTitle < 50) {
            //标题栏可用高度小于50像素时不做调整
            return;
        }
        mlpQrTitle.height = heightQrTitle;
        findViewById(R.id.ll_qr_title).setLayoutParams(mlpQrTitle);

        //动态计算bottom_layout布局高度
        MarginLayoutParams mlpBottom = (MarginLayoutParams)findViewById(R.id.bottom_ll).getLayoutParams();
        // The bottom bar takes the remainder, so title, camera and bottom add up to the screen
        // height exactly. Any odd pixel from the halving goes here; a gap of 421 px gives 210 to
        // the title and 211 to the bottom.
        mlpBottom.height = screenHeight - height - heightQrTitle;
        findViewById(R.id.bottom_ll).setLayoutParams(mlpBottom);
    }

    /**
     * setContentView must come before every findViewById. cameraView must be looked up before
     * adjustCameraLayout reads its layout params.
     */
    private void initView() {
        setContentView(R.layout.bjca_qr_layout_camera2);
        cancelView = findViewById(R.id.bjca_qr_cancel);
        galleryView = findViewById(R.id.bjca_qr_gallery);
        titleLayout = findViewById(R.id.ll_qr_title);
        tipsView = findViewById(R.id.scan_tips);
        // The optional "tips" extra replaces the layout's tip text only when it is non-empty.
        String tips = getIntent().getStringExtra("tips");
        if(!StringUtils.isEmpty(tips)){
            tipsView.setText(tips);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the flag stops onPause from also reporting the camera as closed when the
                // activity finishes.
                userCancelled = true;
                sendResult("0x11000001", "用户取消操作", "");
            }
        });
        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (QRScan2Activity.callback == null) {
                    Toast.makeText(QRScan2Activity.this, "程序异常，请退出重试",Toast.LENGTH_SHORT).show();
                }
                else {
                    // fromGallery never resets, so from now on onPause skips its closed-camera
                    // result when the activity finishes.
                    fromGallery = true;
                    GalleryHelper.openGallery(QRScan2Activity.this);
                }
            }
        });

        cameraView = findViewById(R.id.javacameraview_surface_view);
        cameraView.setVisibility(SurfaceView.VISIBLE);
        adjustCameraLayout();
        cameraView.setCvCameraViewListener(this);

        startScanAnimation();

        initBeep();
    }

    /**
     * Runs on every resume. When OpenCV is packaged with the app, success is delivered
     * synchronously, so each resume enables the view again and starts another decoder build.
     * Otherwise the loader reports the status to openCvCallback later.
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
        // Both flags are set in initBeep. playBeep is false unless the ringer is in normal mode,
        // and beepPlayer is null when preparing it failed.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Handles only the gallery request code. Reading and decoding run on a new thread. Success
     * reports the first decoded string; an image with no code reports the recognition-failure
     * code. When readSelectedImage returns null, the same code as the cancel button is sent.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GalleryHelper.REQUEST_CODE) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Mat mat = GalleryHelper.readSelectedImage(QRScan2Activity.this, data);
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
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
     * Returning true consumes every key. Back only sends the cancel code, and the activity closes
     * when resultHandler calls finish. userCancelled stays false, so the closed-camera message
     * that onPause sends while finishing finds callback already cleared.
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
        // The camera is released on every pause; onResume enables it again through initOpenCv.
        if (cameraView != null) {
            cameraView.disableView();
        }

        // Closing without a decoded code, a gallery pick or an explicit cancel is reported as the
        // camera being closed. A mere pause (permission dialog, call) scans on after resume.
        if (isFinishing() && !qrRecognized && !fromGallery && !userCancelled){
            Log.e(TAG, "onCameraViewStopped: resultReturn");
            Log.e(TAG, "isGallery:"+ fromGallery);
            Log.e(TAG, "getQrSuccess: " + qrRecognized);

            sendResult("0x12200004", "相机已关闭，请重试", "");
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initOpenCv();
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
     * VIBRATE_DURATION is in milliseconds for Vibrator.vibrate. BEEP_VOLUME is the 0-to-1 scalar
     * that MediaPlayer.setVolume applies to each channel.
     */
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * The beep sounds only in normal ringer mode, so silent and vibrate modes stay quiet;
     * vibration is always enabled.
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
        // The null check means repeated calls create at most one player.
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            try {
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                // Any failure while preparing releases the player and leaves beepPlayer null,
                // which playBeepAndVibrate treats as silent.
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
        // qrDecoder is written on this thread and read by onCameraFrame and the gallery thread.
        // Frame decoding is skipped while it is still null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                qrDecoder = QrDecoderFactory.create(QRScan2Activity.this);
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
        // OpenCV's CameraActivity uses this list in its camera-permission handling, so cameraView
        // must already be set by initView.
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
     * Reused from frame to frame. rotMat, size and rotatedFrame are set up on the first frame
     * only.
     */
    List<Mat> frameMats = new ArrayList<Mat>();
    Point pt = new Point();
    Mat resultFrame = null;
    Mat rotatedFrame = null;
    Mat rotMat = null;
    org.opencv.core.Size size = null;
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Returns the Mat that the preview draws. It decodes each frame after rotation, and each
        // hit is reported.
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
        // rotatedFrame is released above but never set back to null, so this block runs only for
        // the first frame. Later frames reuse its rotMat and size.
        if(rotatedFrame == null) {
            // OpenCV reads a positive angle as counter-clockwise, so 270 turns the frame a quarter
            // turn clockwise about its centre. For a 1280x720 frame, pt is (640, 360).
            rotMat = Imgproc.getRotationMatrix2D(pt, 270, 1.0);
            rotatedFrame = new Mat(rgbaMat.cols(), rgbaMat.rows(), rgbaMat.type());
            size = new org.opencv.core.Size(rgbaMat.cols(), rgbaMat.rows());
        }
        // The output size keeps the input frame's width and height.
        Imgproc.warpAffine(rgbaMat, rotatedFrame, rotMat, size);

        List<String> res = null;
        if( qrDecoder != null) {
            res = qrDecoder.detectAndDecode(rotatedFrame);
        }

        if (res != null && res.size() > 0) {
            // Every decoding frame sends a result again; this flag limits the beep and vibration
            // to the first hit.
            if (!vibrated) {
                playBeepAndVibrate();
                vibrated = true;
            }
            // Set before sendResult so that onPause, reached when the posted message finishes the
            // activity, skips its closed-camera result.
            qrRecognized = true;

            sendResult("0x00000000", "成功", res.get(0));
        }

        // The preview draws the upright frame that was decoded.
        resultFrame = rotatedFrame;
        return resultFrame;
    }

    /**
     * Can be called from any thread. It overwrites the single shared resultBean and posts what 1
     * to resultHandler.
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
