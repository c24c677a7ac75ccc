/*
 * Holds the options for one recognition session: the TRECAPI engine handle and engine id, image
 * preprocessing flags, capture mode, rotation, timeout, crop data and debug-image saving. Almost
 * every member is a plain field with a getter and setter. The constructor fills in the engine
 * handle, the id and a few defaults, and every other field keeps its initializer. The recognizers
 * shown read isSaveImage, getSaveDir and isAutoSplit while handling a frame. setSaveDir and
 * setSaveDirWithFlag are the only setters that check their input.
 */
package app.idcard.recog;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TengineID;

import java.io.Serializable;

/**
 * 识别配置
 */
public class RecogConfig implements Serializable {

    // 引擎类型 {@link TengineID}
    private TengineID engineId;

    // 引擎参数，与 cropRect 一起设置
    private TParam[] engineParams = {};

    /**
     * Starts empty and is only replaced together with engineParams through
     * setEngineParamsAndCropRect. getCropRect hands out this same array, so a caller that changes
     * its contents changes the config.
     */
    private int[] cropRect = {};

    private boolean binarize = false;

    private boolean denoise = false;

    private boolean sharpen = false;

    private boolean deskew = false;

    /**
     * Unlike binarize, denoise, sharpen, deskew and autoRotate, this flag starts true.
     */
    private boolean lightCheck = true;

    private boolean autoRotate = false;

    // 为 false 时，识别结果会带上识别区域的坐标
    private boolean autoSplit = false;

    /**
     * Has no initializer, so the constructor sets it to 601; setMaxSize then replaces it with any
     * int, without a range check.
     */
    private int maxSize;

    private boolean lightAdjust = false;

    // 边框颜色 ARGB
    private int borderColor = 0xFF00FF00;

    // 是否保存调试图像
    private boolean saveImage = false;

    // 调试图像的保存目录
    private String saveDir;

    /**
     * Stays null until setResult is called; only getResult reads it in this class.
     */
    private Orientation result;

    // SDK版本号
    public static final String sdkVersion = "2.3.02-20210611";
    // 引擎对象
    private TRECAPI recApi = null;

    /**
     * Starts true, and setAutoFocus is the only method that changes it.
     */
    private boolean autoFocus = true;

    private boolean debugMode = false;

    /**
     * Has no initializer, so it starts false by Java's default, and the constructor does not touch
     * it.
     */
    private boolean cropEnabled;

    /**
     * Starts false by default, and the constructor assigns false to it again.
     */
    private boolean flashOn;

    // 保存的图像文件名
    public static final String takeBitmapFileName = "takeBitmap.png";

    // 保存的小图文件名
    public static final String smallBitmapFileName = "smallBitmap.png";

    private boolean alignEnabled = false;

    private boolean nightMode;

    private boolean fastMode = false;

    private boolean mirrored = false;

    private boolean inverted = false;

    // 全图字段的ID
    public int fullImageFieldId = TFieldID.TR_FULL_IMAGE.nValue;

    /**
     * Each capture mode carries an int code, kept in a package-private field that this class
     * exposes through no getter.
     */
    public enum CaptureMode implements Serializable {
        SCAN(1),// 扫描模式
        TAKE(2),// 拍照模式
        ONLY_TAKE_NO_DECODE(3); //只拍照，不识别

        int value;

        CaptureMode(int nValue) {
            this.value = nValue;
        }
    }

    /**
     * Orientation codes start at 0, while the CardSide codes below start at 1; each enum keeps its
     * code in a package-private field.
     */
    public enum Orientation implements Serializable {
        LANDSCAPE(0),
        PORTRAIT(1);
        int value;

        Orientation(int nValue) {
            value = nValue;
        }
    }

    public enum CardSide implements Serializable {
        NONE(1),
        IDCARD_PORTRAIT(2),
        IDCARD_EMBLEM(3);

        int value;

        CardSide(int nValue) {
            value = nValue;
        }
    }

    /**
     * rotation and timeoutMs both start at 0, and their setters accept any int.
     */
    private int rotation = 0;

    private int timeoutMs = 0;

    /**
     * The constructor sets this to SCAN; setCaptureMode stores whatever it is given, null
     * included.
     */
    private CaptureMode captureMode;

    private String bitmapPath;

    /**
     * Starts as NONE, so a config that never calls setCardSide reports no card side.
     */
    private CardSide cardSide = CardSide.NONE;

    /**
     * Stores the passed engine and id as given, then sets capture mode SCAN and maxSize 601. The
     * false assignments repeat values those fields already hold.
     */
    public RecogConfig(TRECAPI recApi, TengineID engineId) {
        this.recApi = recApi;
        this.engineId = engineId;
        this.autoSplit = false;
        this.nightMode = false;
        this.lightAdjust = false;
        this.captureMode = CaptureMode.SCAN;
        this.flashOn = false;
        this.maxSize = 601;
    }

    /**
     * Protected, so code outside this package and its subclasses can only turn saving on through
     * setSaveDir or setSaveDirWithFlag.
     */
    protected void setSaveImage(boolean saveImage) {
        this.saveImage = saveImage;
    }

    public boolean isInverted() {
        return inverted;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public boolean isAlignEnabled() {
        return alignEnabled;
    }

    public TRECAPI getRecApi() {
        return recApi;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRotation() {
        return rotation;
    }

    public int[] getCropRect() {
        return cropRect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public TengineID getEngineId() {
        return engineId;
    }

    public CardSide getCardSide() {
        return cardSide;
    }

    public boolean isAutoSplit() {
        return autoSplit;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isSaveImage() {
        return saveImage;
    }

    public boolean isLightCheck() {
        return lightCheck;
    }

    public boolean isDeskew() {
        return deskew;
    }

    public boolean isSharpen() {
        return sharpen;
    }

    public boolean isBinarize() {
        return binarize;
    }

    public boolean isDenoise() {
        return denoise;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isLightAdjust() {
        return lightAdjust;
    }

    public TParam[] getEngineParams() {
        return engineParams;
    }

    public Orientation getResult() {
        return result;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setLightCheck(boolean lightCheck) {
        this.lightCheck = lightCheck;
    }

    public void setDeskew(boolean deskew) {
        this.deskew = deskew;
    }

    public void setSharpen(boolean sharpen) {
        this.sharpen = sharpen;
    }

    public void setBinarize(boolean binarize) {
        this.binarize = binarize;
    }

    public void setDenoise(boolean denoise) {
        this.denoise = denoise;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    public void setAlignEnabled(boolean alignEnabled) {
        this.alignEnabled = alignEnabled;
    }

    public void setLightAdjust(boolean lightAdjust) {
        this.lightAdjust = lightAdjust;
    }

    public void setRecApi(TRECAPI recApi) {
        this.recApi = recApi;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    // 设置非空目录时同时打开调试图像保存
    public void setSaveDir(String saveDir) {
        // A null or empty dir changes nothing, so this method can turn saving on but never off.
        // For example, setSaveDir("out") sets saveImage to true and saveDir to "out", while
        // setSaveDir("") leaves both as they were.
        if (saveDir != null && saveDir.length() > 0) {
            saveImage = true;
            this.saveDir = saveDir;
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setCaptureMode(CaptureMode capMode) {
        this.captureMode = capMode;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Stores both arrays as given, with no length check and no copy; passing null makes the
     * matching getter return null.
     */
    public void setEngineParamsAndCropRect(TParam[] param, int[] crop) {
        engineParams = param;
        cropRect = crop;
    }

    public void setResult(Orientation result) {
        this.result = result;
    }

    public void setEngineId(TengineID engineId) {
        this.engineId = engineId;
    }

    public void setCardSide(CardSide cardSide) {
        this.cardSide = cardSide;
    }

    /**
     * Writes the public fullImageFieldId together with lightAdjust; that field starts at
     * TR_FULL_IMAGE.nValue and can also be written directly.
     */
    public void setLightAdjustAndFieldId(boolean lightAdjust, int fullImageFieldId) {
        this.lightAdjust = lightAdjust;
        this.fullImageFieldId = fullImageFieldId;
    }

    public void setSaveDirWithFlag(boolean saveImage, String saveDir) {
        // Uses the same non-empty check as setSaveDir but stores the given flag instead of true.
        // So (false, "out") turns saving off and sets the dir, while (false, null) changes
        // nothing.
        if (saveDir != null && saveDir.length() > 0) {
            this.saveImage = saveImage;
            this.saveDir = saveDir;
        }
    }
}
