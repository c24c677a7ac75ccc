/*
 * Reads bank card fields with the TRECAPI engine in a fixed order. It loads the bitmap, optionally
 * saves it as a debug JPEG and runs TR_RECOCR. It then reads five bank fields, the engine JSON and
 * an optional field image into a new ScanResult. recognize reports an outcome for every frame that
 * loads: 200 when done, 400 when the check failed, 0 when recognition failed. recognizeAligned
 * first asks the engine about card edges in the confirmed area and returns null for each rejected
 * case. Both methods call TR_FreeImage on every return path after a successful load.
 */
package app.idcard.recog.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.idcard.TFieldID;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.turui.android.cameraview.AlignmentGuide;
import com.turui.android.cameraview.LogUtil;
import com.turui.android.cameraview.ScanResult;

import app.idcard.recog.RecogConfig;
import app.idcard.recog.Recognizer;

public class BankCardRecognizer implements Recognizer {
    /**
     * Cleared at the start of each call and overwritten on the way out, so after a call it equals
     * that call's return value.
     */
    ScanResult lastResult = null;

    @Override
    public ScanResult recognize(Bitmap image, Rect intArea, AlignmentGuide alignmentLine, Context con, TRECAPI engine, RecogConfig config) {
        // 清空上一次的识别结果
        lastResult = null;

        // A failed load returns null without calling TR_FreeImage.
        if (engine.TR_LoadMemBitMap(image) == TStatus.TR_FAIL) {
            LogUtil.e("engine load bitmap faild");
            return lastResult;
        }

        // Runs only after a successful load, and the file is named by the current time in
        // milliseconds, as in <saveDir>/<millis>.jpg.
        if (config.isSaveImage())
            engine.TR_SaveImage(config.getSaveDir() + "/" + System.currentTimeMillis() + ".jpg");

        TStatus status = engine.TR_RECOCR();
        // A 400 from the engine becomes status 400 with the message that the information check
        // failed. The image is freed here because this path returns early.
        if (status == TStatus.ERR_HTTP_RECEIVE_400) {
            lastResult = new ScanResult();
            lastResult.getResult().setStatusCode(400);
            lastResult.getResult().setMessage("信息检验失败");
            engine.TR_FreeImage();
            return lastResult;
        }
        // A null status also fails this test, so it lands in the status-0 branch below.
        if (status != null && status == TStatus.TR_OK) {
            TFieldID numFieldId = TFieldID.TBANK_NUM;

            String cardNumber = engine.TR_GetOCRFieldStringBuf(numFieldId);

            TFieldID fieldId = TFieldID.TBANK_NAME;
            String bankName = engine.TR_GetOCRFieldStringBuf(fieldId);

            TFieldID codeFieldId = TFieldID.TBANK_ORGCODE;
            String codeName = engine.TR_GetOCRFieldStringBuf(codeFieldId);

            TFieldID classFieldId = TFieldID.TBANK_CLASS;
            String cardClass = engine.TR_GetOCRFieldStringBuf(classFieldId);

            TFieldID nameFieldId = TFieldID.TBANK_CARD_NAME;
            String cardName = engine.TR_GetOCRFieldStringBuf(nameFieldId);

            // String concatenation prints any null field as "null", so this text is built even
            // when some fields are missing.
            String infoString = "银行卡号: " + cardNumber + "\n"
                    + "发卡行    : " + bankName + "\n"
                    + "机构代码: " + codeName + "\n"
                    + "卡种         : " + cardClass + "\n"
                    + "卡名         : " + cardName + "\n";
            String json = engine.TR_GetJsonStringBuffer();
            Bitmap bankImg = null;
            // Only a null card number counts as failure here; the other four fields are stored
            // whatever they hold.
            if (cardNumber != null) {
                // The field image is fetched only for a frame with non-zero width and height.
                // Otherwise bankImg stays null and the result is still built.
                if (image != null && image.getWidth() != 0 && image.getHeight() != 0) {
                    // 从引擎中获取字段的图像
                    try {
                        byte[] imgData = engine
                                .TR_GetFieldImage(TFieldID.TBANK_IMG_STREAM);
                        // The value named width is passed to decodeByteArray as the byte count,
                        // starting at offset 0. Decoding is skipped unless that value is positive
                        // and the data is non-empty.
                        int width = engine.TR_GetFieldImageSize();
                        if (width > 0 && imgData != null && imgData.length > 0) {
                            bankImg = BitmapFactory.decodeByteArray(
                                    imgData, 0, width);
                        }
                    } catch (Exception e) {

                        // Any exception while fetching or decoding the field image is only
                        // printed, so bankImg stays null and the text result still goes out.
                        e.printStackTrace();
                    }
                }

                lastResult = new ScanResult();
                lastResult.getResult().setFieldValue(numFieldId, cardNumber);
                lastResult.getResult().setFieldValue(fieldId, bankName);
                lastResult.getResult().setFieldValue(codeFieldId, codeName);
                lastResult.getResult().setFieldValue(classFieldId, cardClass);
                lastResult.getResult().setFieldValue(nameFieldId, cardName);
                lastResult.getResult().setFullText(infoString);
                lastResult.getResult().setJsonText(json);
                // Corners are copied from intArea only when autoSplit is off; for example, intArea
                // (40, 60, 680, 460) gives {40, 60, 680, 460}. With autoSplit on, the result keeps
                // the corners that ScanResult starts with.
                if (!config.isAutoSplit()) {
                    lastResult.getResult().setCorners(new int[]{
                            intArea.left, intArea.top, intArea.right, intArea.bottom});
                }
                lastResult.setBitmap(image);
                lastResult.setFieldBitmap(bankImg);
                lastResult.getResult().setStatusCode(200);
                lastResult.getResult().setMessage("识别完成");
            } else {
                // 表述识别失败
                lastResult = new ScanResult();
                // Status 0 with the recognition-failed message marks an OCR run that finished
                // without a card number.
                lastResult.getResult().setStatusCode(0);
                lastResult.getResult().setMessage("识别失败");
            }
        } else {
            // 表述识别失败
            lastResult = new ScanResult();
            lastResult.getResult().setStatusCode(0);
            lastResult.getResult().setMessage("识别失败");
        }
        // Reached by both the success branch and the failure branches, after every engine field
        // read above.
        engine.TR_FreeImage();
        return lastResult;
    }

    @Override
    public ScanResult recognizeAligned(Bitmap afterAlignBitmap, Rect confirmedArea, AlignmentGuide alignment, Context context, TRECAPI engine, RecogConfig config) {

        // 清空上一次的识别结果
        lastResult = null;
        if (engine.TR_LoadMemBitMap(afterAlignBitmap) == TStatus.TR_FAIL) {
            LogUtil.e("engine load bitmap faild");
            return lastResult;
        }

        // The debug file name carries the confirmed area. For example, left 10, top 20, right 310
        // and bottom 220 give <saveDir>/<millis>(10_20_310_220).jpg.
        if (config.isSaveImage())
            engine.TR_SaveImage(config.getSaveDir() + "/" + System.currentTimeMillis() + "("
                    + confirmedArea.left
                    + "_" + confirmedArea.top + "_" + confirmedArea.right + "_"
                    + confirmedArea.bottom + ")" + ".jpg");

        // Passes the confirmed area's left, top, right and bottom to the engine. The int it
        // returns drives both the alignment guide and whether OCR runs.
        int bankRet = engine.TR_BankJudgeExist4Margin(
                confirmedArea.left, confirmedArea.top, confirmedArea.right, confirmedArea.bottom);

        // Set before the check below, so the guide receives the engine's value on every loaded
        // frame, including frames that are then rejected.
        alignment.setAlignmentLine(bankRet);

        LogUtil.e("finded ret:" + bankRet);
        // 边缘存在时才有资格送去识别
        if (bankRet == 15 || bankRet == 7 || bankRet == 11 || bankRet == 13 || bankRet == 14
                || bankRet == 10) {
            // Reached only for the six bankRet values listed above. Any other value skips OCR,
            // frees the image at the end and returns null.
            TStatus recStatus = engine.TR_RECOCR();

            LogUtil.e("recStatus:" + recStatus);

            if (recStatus == TStatus.ERR_HTTP_RECEIVE_400) {
                lastResult = new ScanResult();
                lastResult.getResult().setStatusCode(400);
                lastResult.getResult().setMessage("信息检验失败");
                engine.TR_FreeImage();
                return lastResult;
            }
            // Checked after OCR and before the status test. A TR_FAIL here frees the image and
            // returns null, even when TR_RECOCR reported TR_OK.
            TStatus statusCheck = engine.TR_GetCardNumState();
            if (statusCheck == TStatus.TR_FAIL) {
                LogUtil.e("status check faild");
                engine.TR_FreeImage();
                return lastResult;
            }
            // 如果识别成功则返回数据
            if (recStatus != null && recStatus == TStatus.TR_OK) {
                // Unlike recognize, this method builds no failure result. A status other than
                // TR_OK, or a null card number below, ends with the image freed and null returned.
                TFieldID numFieldId = TFieldID.TBANK_NUM;

                String cardNumber = engine.TR_GetOCRFieldStringBuf(numFieldId);

                TFieldID fieldId = TFieldID.TBANK_NAME;
                String bankName = engine.TR_GetOCRFieldStringBuf(fieldId);

                TFieldID codeFieldId = TFieldID.TBANK_ORGCODE;
                String codeName = engine.TR_GetOCRFieldStringBuf(codeFieldId);

                TFieldID classFieldId = TFieldID.TBANK_CLASS;
                String cardClass = engine.TR_GetOCRFieldStringBuf(classFieldId);

                TFieldID nameFieldId = TFieldID.TBANK_CARD_NAME;
                String cardName = engine.TR_GetOCRFieldStringBuf(nameFieldId);

                String infoString = "银行卡号: " + cardNumber + "\n"
                        + "发卡行    : " + bankName + "\n"
                        + "机构代码: " + codeName + "\n"
                        + "卡种         : " + cardClass + "\n"
                        + "卡名         : " + cardName + "\n";
                String json = engine.TR_GetJsonStringBuffer();
                // 从引擎中获取字段的图像
                Bitmap bankImg = null;
                if (cardNumber != null) {
                    if (afterAlignBitmap != null && afterAlignBitmap.getWidth() != 0
                            && afterAlignBitmap.getHeight() != 0) {
                        try {
                            byte[] imgData = engine
                                    .TR_GetFieldImage(TFieldID.TBANK_IMG_STREAM);
                            int width = engine.TR_GetFieldImageSize();
                            if (width > 0 && imgData != null && imgData.length > 0) {
                                bankImg = BitmapFactory.decodeByteArray(
                                        imgData, 0, width);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    lastResult = new ScanResult();
                    // Corners always come from confirmedArea here, whatever autoSplit says.
                    lastResult.getResult().setCorners(new int[]{
                            confirmedArea.left, confirmedArea.top, confirmedArea.right,
                            confirmedArea.bottom});
                    lastResult.getResult().setFieldValue(numFieldId, cardNumber);
                    lastResult.getResult().setFieldValue(fieldId, bankName);
                    lastResult.getResult().setFieldValue(codeFieldId, codeName);
                    lastResult.getResult().setFieldValue(classFieldId, cardClass);
                    lastResult.getResult().setFieldValue(nameFieldId, cardName);
                    lastResult.getResult().setFullText(infoString);
                    lastResult.getResult().setJsonText(json);
                    lastResult.setBitmap(afterAlignBitmap);
                    lastResult.setFieldBitmap(bankImg);
                    lastResult.getResult().setStatusCode(200);
                    lastResult.getResult().setMessage("识别完成");
                }

            }
        }
        // Every rejected or finished path ends here, except the 400 and TR_FAIL returns, which
        // free the image themselves.
        engine.TR_FreeImage();
        return lastResult;
    }
}
