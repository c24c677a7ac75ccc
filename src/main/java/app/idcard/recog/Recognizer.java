/*
 * Common contract for the per-document recognizers. recognize runs OCR on a frame and an area, and
 * recognizeAligned does the same for an aligned bitmap and a confirmed area. Both work through the
 * passed engine and return a ScanResult.
 */
package app.idcard.recog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.idcard.TRECAPI;
import com.turui.android.cameraview.AlignmentGuide;
import com.turui.android.cameraview.ScanResult;

public interface Recognizer {
    ScanResult recognize(Bitmap image, Rect intArea, AlignmentGuide alignmentLine,
                         Context con, TRECAPI engine, RecogConfig config);

    ScanResult recognizeAligned(Bitmap image, Rect intArea, AlignmentGuide alignmentLine,
                                Context con, TRECAPI engine, RecogConfig config);
}
