/*
 * Serves as the native side of a web page hosted in either WebActivity or WebFragment. Each method
 * performs one device or app action and usually reports back by calling a named JS function
 * through AgentWeb. The payload is a JsResultBean string, and failures carry e = -1 and a message.
 * Gallery and file picking start screens whose results return to the host activity or fragment.
 * The scan entry goes through a permission aspect before the real work in doOpenScan runs.
 */
package com.tortano.ui.view.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.just.agentweb.AgentWeb;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tortano.R;
import com.tortano.action.ToastAction;
import com.tortano.aop.Permissions;
import com.tortano.base.utils.NetworkUtils;
import com.tortano.http.glide.GlideEngine;
import com.tortano.manager.AddressManager;
import com.tortano.manager.DataManager;
import com.tortano.manager.OpenActivityManager;
import com.tortano.ui.bean.ModuleBean;
import com.tortano.ui.view.image.ImagePreviewActivity;
import com.tortano.ui.view.scan.ScanActivity;
import com.tortano.ui.view.share.ShareTextDialog;
import com.tortano.ui.view.web.bean.BatteryBean;
import com.tortano.ui.view.web.bean.ConnectionInfoBean;
import com.tortano.ui.view.web.bean.JsResultBean;
import com.tortano.ui.view.web.bean.ScreenBrightBean;
import com.tortano.ui.view.web.bean.ShareData;
import com.tortano.ui.view.web.bean.TokenBean;
import com.tortano.ui.view.web.bean.UploadFileBean;

import java.util.ArrayList;

import me.rosuh.filepicker.config.FilePickerManager;

import org.aspectj.lang.JoinPoint;

import timber.log.Timber;

/**
 *    JS调用App 相关交互方法
 */
public class JsManager implements ToastAction {

    /**
     * Used for system services, the window, finish and dialogs; in the fragment case it is the
     * activity obtained at construction.
     */
    private Activity mActivity;

    /**
     * Only one of these two is set, depending on the constructor; selectImgFile uses them to
     * choose where the gallery result is delivered.
     */
    private WebActivity mWebActivity;
    private WebFragment mWebFragment;

    private DataManager mDataManager;
    private AgentWeb mAgentWeb;

    public JsManager(WebActivity webActivity, AgentWeb agentWeb){
        this.mActivity = webActivity;
        this.mWebActivity = webActivity;
        this.mAgentWeb = agentWeb;
        this.mDataManager = DataManager.getInstance();
    }

    public JsManager(WebFragment webFragment, AgentWeb agentWeb){
        this.mWebFragment = webFragment;
        this.mAgentWeb = agentWeb;
        this.mDataManager = DataManager.getInstance();
        // Captures the attached activity once, when the manager is created, and never refreshes it
        // afterwards.
        this.mActivity = mWebFragment.getAttachActivity();
    }

    /**
     * 调用JS回调方法，返回失败
     */
    public void callDataError(String jsFunc){
        // Uses a generic data-parse message as the default error text.
        callDataError(jsFunc,"数据解析错误！");
    }
    public void callDataError(String jsFunc, String msg){
        // Code -1 marks failure, and the bean is serialized with toString before it is passed to
        // JS.
        callJS(jsFunc,new JsResultBean(-1,msg).toString());
    }

    /**
     * 调用JS代码
     */
    public void callJS(String jsFunc ,String ...params){
        // Logs the function name and each parameter at error level before the call.
        Timber.e("JavaInterface -function->>" + jsFunc);
        if (params != null){
            for (String parameter : params) {
                Timber.e("JavaInterface -parameter->>" + parameter);
            }
        }

        // Passes the varargs to the named JS function; the returned value is received and ignored.
        mAgentWeb.getJsAccessEntrace().quickCallJs(jsFunc, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {

            }
        }, params);
    }

    /**
     * 关闭当前 Activity
     */
    public void closeWeb(){
        // In the fragment case this closes the activity the fragment was attached to.
        mActivity.finish();
    }

    /**
     * 传token给H5
     *
     */
    public void sendToken(){

        String token = mDataManager.getUserInfoData().getToken();
        JsResultBean<TokenBean> bean = null;
        // A null or empty token produces code -1 and a not-logged-in message instead of a
        // TokenBean.
        if (TextUtils.isEmpty(token)) {
            bean=new JsResultBean<>(-1,"当前用户尚未登录！");
        }else {
            TokenBean tokenBean = new TokenBean();
            tokenBean.setAccessToken(token);
            // The same token is used for the access, refresh and plain token fields.
            tokenBean.setRefreshToken(token);
            tokenBean.setToken(token);
            bean=new JsResultBean<>(0,"成功",tokenBean);
        }

        // All three JS functions are called either way; the last two receive the raw token, which
        // may be empty, plus "android".
        callJS("callbackGetToken",bean.toString());
        callJS("getTokenOwn",token,"android");
        callJS("getToken",token,"android");
    }

    /**
     *   设置手机震动，震动一定时间
     * */
    public void setShock() {
        // Vibrates for a fixed 2000 ms, whatever the page asked for.
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // 参数是震动时间(long类型)
        vibrator.vibrate(2000);
    }

    /**
     *   native 获取当前设备电量
     * */
    public void getDeviceLevel(){
        // Looks up the battery service through the application context.
        BatteryManager mBatteryManager = (BatteryManager) mActivity.getApplication()
                .getSystemService(Context.BATTERY_SERVICE);
        JsResultBean<BatteryBean> resultBean=new JsResultBean<>();
        if (mBatteryManager!=null){
            //剩余电量容量
            int chargeCounter = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            //平均电流
            int currentAverage = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            //瞬时电流
            int currentNow = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            //剩余电量百分比
            int capacity = mBatteryManager.getIntProperty(BatteryManager. BATTERY_PROPERTY_CAPACITY);
            // Turns a percentage into a fraction string: 100 gives "1.0", 45 gives "0.45", and 5
            // gives "0.05" thanks to the extra zero below 10.
            if (capacity==100){
                resultBean.setD(new BatteryBean("1.0"));
            }else {
                resultBean.setD(new BatteryBean((capacity < 10 ? "0.0" : "0.") + capacity));
            }
            //充电状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                int status = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            }
        }else {
            // Without a battery service, the page receives e = -1 and a message instead of a
            // level.
            resultBean.setE(-1);
            resultBean.setMessage("无法获取到电量信息");
        }
        callJS("callbackDeviceLevel",resultBean.toString());

    }

    /**
     *    获取当前连接信息
     * */
    public void getConnectionInfo() {
        JsResultBean<ConnectionInfoBean> resultBean=new JsResultBean<>();
        // Codes 0 and 1 both return the IPv4 and MAC address, with the code as a string; -1 means
        // not connected, and any other code is reported as an unknown error.
        int code = NetworkUtils.whichConnected(mActivity);
        switch (code){
            case 0:
                resultBean.setD(new ConnectionInfoBean(NetworkUtils.getLocalIpAddressV4(),NetworkUtils.getLocalMacAddressFromIp(),"0"));
                break;
            case 1 :
                resultBean.setD(new ConnectionInfoBean(NetworkUtils.getLocalIpAddressV4(),NetworkUtils.getLocalMacAddressFromIp(),"1"));
                break;
            case -1:
                resultBean.setE(-1);
                resultBean.setMessage("网络未连接");
                break;
            default:
                resultBean.setE(-1);
                resultBean.setMessage("未知错误");
        }
        callJS("callbackConnectionInfo",resultBean.toString());

    }


    /**
     *    设置当前窗口的屏幕亮度
     * */
    public void setScreenBright(ScreenBrightBean screenBrightBean) {
        JsResultBean<ScreenBrightBean> resultBean=new JsResultBean<>();
        // The -1 defaults match the window value that means no brightness override, so the
        // reported old value can be -1.0.
        float screenBright =-1;
        float oldScreenBright = -1;
        try {
            try {
                // Example: "0.5" sets half brightness; a string that cannot be parsed throws
                // before the window is touched.
                screenBright = Float.parseFloat(screenBrightBean.getScreenBright());
                Window window = mActivity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                oldScreenBright = lp.screenBrightness;
                lp.screenBrightness = screenBright;
                window.setAttributes(lp);
            } catch (Exception e) {
                resultBean.setE(-1);
                resultBean.setMessage("数据解析错误，请按照规则传值！");
                e.printStackTrace();
            }
        } finally {
            // The finally block always reports to the page. Any e other than the -1 set by the
            // catch counts as success and adds the old and new values, for example "-1.0" and
            // "0.5".
            if (resultBean.getE()!=-1){
                screenBrightBean.setOldScreenBright(String.valueOf(oldScreenBright));
                screenBrightBean.setNewScreenBright(String.valueOf(screenBright));
                resultBean.setD(screenBrightBean);
            }
            callJS("setScreenBrightCallback",resultBean.toString());
        }
    }


    /**
     *   打开第三方 APP
     * */
    public void openThirdApp(ModuleBean bean){
        // The bean is marked as open before it is handed to OpenActivityManager.
        bean.setOpen(true);
        OpenActivityManager.getInstance().openApp(bean);
    }


    /**
     *     打开分享弹窗
     *         @param
     *              title:  标题
     *              dsc : 描述
     *              url:   地址
     * */
    public void openShare(ShareData bean){
        // An empty URL shows a toast and returns without opening a dialog or calling any JS
        // function.
        if (TextUtils.isEmpty(bean.getUrl())){
            toast("待分享的内容不能为空！");
            return;
        }
        new ShareTextDialog.Builder(mActivity)
                .setShareTitle(bean.getTitle())
                .setShareDescription(bean.getDsc())
                .setShareUrl(bean.getUrl())
                .show();
    }


    /**
     *    H5 资源操作，查看图片资源
     *
     * @param img:  图片地址
     * */
    public void openWebImage(String img){
        ArrayList<String> images=new ArrayList<>();
        images.add(img);
        // Previews a single image, starting at index 0.
        int currentPos = 0;
        ImagePreviewActivity.start(mActivity, images, currentPos);
    }

    /**
     * 打开扫描
     */
    @Permissions(Manifest.permission.CAMERA)
    public void openScan(int type) {
        // The @Permissions aspect requests the camera permission; the body delegates to the static
        // method so the closure can run the same code once the permission is granted.
        doOpenScan(this, type, null);
    }

    /**
     * 打开扫描页面的实际逻辑，供权限切面的闭包调用
     */
    static void doOpenScan(JsManager manager, int type, JoinPoint joinPoint) {
        // Opens ScanActivity through OpenActivityManager.
        OpenActivityManager.getInstance().openActivity(ScanActivity.class, null, true, 2000);
    }

    /**
     *    选择图片资源
     *          @param
     *                 mimeType:  支持的类型
     *                 maxSelectNum: 当前支持的最大选择文件
     *                 minSelectNum : 最小选择数量
     *                 enableCrop:  是否支持剪切（图片）
     *                 cropCompressQuality ：如果支持剪切，剪切质量，大小 ： 0-100
     *                 aspectRatioX : 如果支持剪切，剪切比例，x
     *                 aspectRatioY: 如果支持剪切，剪切比例，y
     * */
    public void selectImgFile(UploadFileBean bean) {
        int chooseMode;
        // The mime type must not be null, because a string switch throws on null. "all" opens the
        // file picker instead of the gallery, and unknown values fall back to images.
        switch (bean.getMimeType()){
            case "all":
                // 选择全部类型时打开文件选择器
                openFileSelect();
                return;
            case "audio":
                chooseMode = PictureMimeType.ofAudio();
                break;
            case "video":
                chooseMode = PictureMimeType.ofVideo();
                break;
            case "image":
            default:
                chooseMode = PictureMimeType.ofImage();
                break;
        }
        // Without a host activity or fragment there is nowhere to deliver the result, so nothing
        // opens.
        if (mWebActivity == null && mWebFragment == null){
            return;
        }
        // 进入相册
        PictureSelector pictureSelector =null;
        if (mWebActivity != null) {
            pictureSelector = PictureSelector.create(mWebActivity);
        }
        // Each constructor sets only one host, so at most one of these branches runs.
        if (mWebFragment != null) {
            pictureSelector = PictureSelector.create(mWebFragment);
        }
        // The page's values drive the limits. A max select count of 1 or less gives single
        // selection, and the crop flag turns on crop, compression and the crop frame and grid
        // together. The result reaches the host's result handler under CHOOSE_REQUEST.
        pictureSelector.openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .setPictureUIStyle(PictureSelectorUIStyle.ofNewStyle())// 动态自定义相册主题
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(
                        R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))// 自定义相册启动退出动画
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isUseCustomCamera(true)// 是否使用自定义相机
                .setRecyclerAnimationMode(1)// 列表动画效果
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了时，是否开启遮罩效果
                .maxSelectNum(bean.getMaxSelectNum())// 最大图片选择数量
                .minSelectNum(bean.getMinSelectNum())// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 当未选择数据时按确定是否可以关闭页面
                .closeAndroidQChangeWH(true)// Android Q版本下是否需要获取图片真实宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// Android Q版本下是否需要获取视频真实宽高
                .isAndroidQTransform(false)// 处理Android Q下裁剪的视频
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向：横屏或者竖屏
                .isOriginalImageControl(true)// 是否显示原图控制按钮
                .selectionMode(bean.getMaxSelectNum()<=1?PictureConfig.SINGLE:PictureConfig.MULTIPLE)// 单选或多选
                .isSingleDirectReturn(true)// 当selectionMode=1&&isCompress=false&&isPreviewImage=false&&isEnableCrop=false,是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(bean.isEnableCrop())// 是否裁剪
                .isCompress(bean.isEnableCrop())// 是否压缩
                .synOrAsy(false)// 是否异步压缩
                .withAspectRatio(bean.getAspectRatioX(), bean.getAspectRatioY())// 裁剪比例
                .hideBottomControls(true)// 是否隐藏裁剪菜单栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(bean.isEnableCrop())// 裁剪框是否可拖拽
                .showCropFrame(bean.isEnableCrop())// 是否显示裁剪矩形边框
                .showCropGrid(bean.isEnableCrop())// 是否显示裁剪矩形网格
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .cutOutQuality(bean.getCropCompressQuality())// 裁剪输出质量
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * The host must handle request code 10401 to receive the picked files.
     */
    public void openFileSelect() {
        // 选择文件
        FilePickerManager.INSTANCE
                .from(mActivity)
                .forResult(10401);
    }


    /***
     *     获取定位信息
     * */
    public void getLocation(){
        // Only starts the location request; this method sends nothing back to JS.
        AddressManager.getInstance().getLocation();
    }



}
