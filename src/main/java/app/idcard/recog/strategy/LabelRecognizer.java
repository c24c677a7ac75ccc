/*
 * Reads a label number with the TRECAPI engine. Before loading, it sends the area's left, top,
 * width and height and the bitmap size to the engine with TR_SetParam. These parameters are set
 * even when loading then fails. The full text is the engine's own OCR string rather than a
 * composed one. recognize returns a result for every frame that loads. recognizeAligned has no
 * edge check and returns null when the card-number state check fails, OCR does not succeed, or no
 * label number is read.
 */
package app.idcard.recog.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.turui.android.cameraview.AlignmentGuide;
import com.turui.android.cameraview.LogUtil;
import com.turui.android.cameraview.ScanResult;

import app.idcard.recog.RecogConfig;
import app.idcard.recog.Recognizer;

public class LabelRecognizer implements Recognizer {
    ScanResult lastResult = null;

    @Override
    public ScanResult recognize(Bitmap image, Rect intArea, AlignmentGuide alignmentLine, Context con, TRECAPI engine, RecogConfig config) {
        // 清空上一次的识别结果
        lastResult = null;
        // Width and height come from the Rect: left 100, top 50, right 500 and bottom 250 send
        // width 400 and height 200.
        engine.TR_SetParam(TParam.T_SET_AREA_LEFT, intArea.left);
        engine.TR_SetParam(TParam.T_SET_AREA_WIDTH, intArea.width());
        engine.TR_SetParam(TParam.T_SET_AREA_TOP, intArea.top);
        engine.TR_SetParam(TParam.T_SET_AREA_HEIGHT, intArea.height());
        // The bitmap's own width and height are sent as well, so a null image throws here, before
        // loading is tried.
        engine.TR_SetParam(TParam.T_SET_BQ_WIDTH, image.getWidth());
        engine.TR_SetParam(TParam.T_SET_BQ_HEIGHT, image.getHeight());

        // A failed load returns null without calling TR_FreeImage.
        if (engine.TR_LoadMemBitMap(image) == TStatus.TR_FAIL) {
            LogUtil.e("engine load bitmap faild");
            return lastResult;
        }

        if (config.isSaveImage())
            engine.TR_SaveImage(config.getSaveDir() + "/" + System.currentTimeMillis() + ".jpg");

        TStatus status = engine.TR_RECOCR();
        if (status == TStatus.ERR_HTTP_RECEIVE_400) {
            lastResult = new ScanResult();
            lastResult.getResult().setStatusCode(400);
            lastResult.getResult().setMessage("信息检验失败");
            engine.TR_FreeImage();
            return lastResult;
        }
        if (status != null && status == TStatus.TR_OK) {
            TFieldID numFieldId = TFieldID.BQ_NUM;

            String labelNumber = engine.TR_GetOCRFieldStringBuf(numFieldId);

            // The full text comes from TR_GetOCRStringBuf, not from the label field alone.
            String strText = engine.TR_GetOCRStringBuf();

            String json = engine.TR_GetJsonStringBuffer();

            // Only a null label number marks failure; an empty string still counts as success with
            // status 200.
            if (labelNumber != null) {
                lastResult = new ScanResult();
                lastResult.getResult().setFieldValue(numFieldId, labelNumber);
                lastResult.getResult().setFullText(strText);
                lastResult.getResult().setJsonText(json);
                // Corners are copied from intArea only when autoSplit is off.
                if (!config.isAutoSplit()) {
                    lastResult.getResult().setCorners(new int[]{
                            intArea.left, intArea.top, intArea.right, intArea.bottom});
                }
                lastResult.setBitmap(image);
                lastResult.getResult().setStatusCode(200);
                lastResult.getResult().setMessage("识别完成");
            } else {
                // 表述识别失败
                lastResult = new ScanResult();
                lastResult.getResult().setStatusCode(0);
                lastResult.getResult().setMessage("识别失败");
            }
        } else {
            // 表述识别失败
            lastResult = new ScanResult();
            // Any status other than TR_OK or the 400 error gets the status-0 failure result.
            lastResult.getResult().setStatusCode(0);
            lastResult.getResult().setMessage("识别失败");
        }
        engine.TR_FreeImage();
        return lastResult;
    }

    @Override
    public ScanResult recognizeAligned(Bitmap afterAlignBitmap, Rect confirmedArea, AlignmentGuide alignment, Context context, TRECAPI engine, RecogConfig config) {
        // 清空上一次的识别结果
        lastResult = null;
        // Sets the same parameters in the same order as recognize, taken from confirmedArea and
        // the aligned bitmap.
        engine.TR_SetParam(TParam.T_SET_AREA_LEFT, confirmedArea.left);
        engine.TR_SetParam(TParam.T_SET_AREA_WIDTH, confirmedArea.width());
        engine.TR_SetParam(TParam.T_SET_AREA_TOP, confirmedArea.top);
        engine.TR_SetParam(TParam.T_SET_AREA_HEIGHT, confirmedArea.height());
        engine.TR_SetParam(TParam.T_SET_BQ_WIDTH, afterAlignBitmap.getWidth());
        engine.TR_SetParam(TParam.T_SET_BQ_HEIGHT, afterAlignBitmap.getHeight());

        if (engine.TR_LoadMemBitMap(afterAlignBitmap) == TStatus.TR_FAIL) {
            LogUtil.e("engine load bitmap faild");
            return lastResult;
        }

        if (config.isSaveImage())
            engine.TR_SaveImage(config.getSaveDir() + "/" + System.currentTimeMillis() + "("
                    + confirmedArea.left
                    + "_" + confirmedArea.top + "_" + confirmedArea.right + "_"
                    + confirmedArea.bottom + ")" + ".jpg");

        // No edge check comes before OCR here, so every loaded frame goes to TR_RECOCR.
        TStatus recStatus = engine.TR_RECOCR();

        LogUtil.e("recStatus:" + recStatus);

        if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
            lastResult = new ScanResult();
            lastResult.getResult().setStatusCode(400);
            lastResult.getResult().setMessage("信息检验失败");
            engine.TR_FreeImage();
            return lastResult;
        }
        // A TR_FAIL from TR_GetCardNumState frees the image and returns null, even after a
        // successful OCR run.
        TStatus statusCheck = engine.TR_GetCardNumState();
        if (statusCheck == TStatus.TR_FAIL) {
            LogUtil.e("status check faild");
            engine.TR_FreeImage();
            return lastResult;
        }
        // 如果识别成功则返回数据
        if (recStatus != null && recStatus == TStatus.TR_OK) {
            TFieldID numFieldId = TFieldID.BQ_NUM;

            String labelNumber = engine.TR_GetOCRFieldStringBuf(numFieldId);

            String strText = engine.TR_GetOCRStringBuf();

            String json = engine.TR_GetJsonStringBuffer();

            if (labelNumber != null) {

                lastResult = new ScanResult();

                // Corners always come from confirmedArea, whatever autoSplit says.
                lastResult.getResult().setCorners(new int[]{
                        confirmedArea.left, confirmedArea.top, confirmedArea.right,
                        confirmedArea.bottom});
                lastResult.getResult().setFieldValue(numFieldId, labelNumber);
                lastResult.getResult().setFullText(strText);
                lastResult.getResult().setJsonText(json);
                lastResult.setBitmap(afterAlignBitmap);
                lastResult.getResult().setStatusCode(200);
                lastResult.getResult().setMessage("识别完成");
            }
        }
        // A status other than TR_OK, or a null label number, reaches this point with lastResult
        // still null, so null is returned.
        engine.TR_FreeImage();
        return lastResult;
    }
}
