/*
 * Carries the outcome of one recognition: the full text, a field table indexed by TFieldID.nValue,
 * the area corners, the card face, the frame size, a status code, a message and the engine JSON.
 * The constructor calls reset, which fills every table slot with an empty string. setFieldValue
 * and getFieldValue both check the index, so an out-of-range id never throws.
 */
package app.idcard.recog;

import com.idcard.TFieldID;

import java.io.Serializable;

/**
 * 识别结果
 */
public class RecogResult implements Serializable {

    // 识别结果的完整文本
    private String fullText;

    // 各字段的识别结果
    private String[] fieldValues = new String[TFieldID.TMAX.nValue];

    // 识别区域的位置 {left, top, right, bottom}
    private int[] corners = new int[4];

    // 卡面类型
    private CardFace config;

    // 图像宽度
    private int frameWidth;

    // 图像高度
    private int frameHeight;

    // 状态码
    private int statusCode;

    // 状态信息
    private String message;

    // 引擎返回的JSON内容
    private String jsonText;

    /**
     * reset clears only the full text and the field table. The corners start as {0,0,0,0},
     * statusCode and the frame size start at 0, and message, jsonText and config start as null.
     */
    public RecogResult() {
        reset();
    }

    public String getFullText() {
        return fullText;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public int[] getCorners() {
        return corners;
    }

    public CardFace getConfig() {
        return config;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public String getJsonText() {
        return jsonText;
    }

    /**
     * 全部置空
     */
    public void reset() {
        fullText = "";
        // Loops over indices 0 to TMAX.nValue - 1, the whole table, so getFieldValue returns ""
        // for any valid id that was never set.
        for (int i = 0; i < TFieldID.TMAX.nValue; i++)
            fieldValues[i] = "";
    }

    /**
     * 根据字段ID获得结果
     */
    public String getFieldValue(TFieldID tFieldID) {
        // Errors come back as text rather than exceptions. A null id, or an id whose nValue is
        // negative or at least TMAX.nValue, returns a message string in place of a field value.
        if (tFieldID == null)
            return "tFieldID is null";
        if (fieldValues == null)
            return "fieldString is null";
        else if (tFieldID.nValue >= fieldValues.length || tFieldID.nValue < 0)
            return "ArrayIndexOutOfBoundsException:tFieldID.nValue";
        else
            return fieldValues[tFieldID.nValue];
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setJsonText(String text) {
        this.jsonText = text;
    }

    public void setFullText(String str) {
        fullText = str;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setFieldValue(TFieldID tFieldID, String info) {
        if (tFieldID == null)
            return;
        // A null value is stored as the text "info is null", so a slot never holds null. A null id
        // or an out-of-range id is ignored without any signal.
        if (info == null)
            info = "info is null";
        if (fieldValues == null)
            return;
        else if (tFieldID.nValue >= fieldValues.length || tFieldID.nValue < 0)
            return;
        fieldValues[tFieldID.nValue] = info;
    }

    /**
     * Stores the array reference as given, with no length check.
     */
    public void setCorners(int[] corners) {
        this.corners = corners;
    }

    public void setConfig(CardFace config) {
        this.config = config;
    }

    // 卡面类型：无、正面、背面
    public enum CardFace implements Serializable {
        IDNONE(0), IDFRONT(1), IDBACK(2);

        int value;

        CardFace(int nValue) {
            this.value = nValue;
        }
    }
}
