/*
 * Starts the system image picker, and once the result comes back decodes the picked image to a
 * bitmap and copies it into an OpenCV Mat. openGallery comes first; the caller then passes the
 * intent from onActivityResult for REQUEST_CODE to readSelectedImage.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import java.io.InputStream;

/**
 * Picks an image from the gallery (answered to onActivityResult with request code 512) and reads the
 * picked image as an OpenCV Mat.
 */
public final class GalleryHelper {

    public static final int REQUEST_CODE = 512;

    private GalleryHelper() {
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The picked image as an RGBA Mat, or null when nothing readable was picked. */
    public static Mat readSelectedImage(Activity activity, Intent data) {
        // A cancelled pick arrives with a null intent or with no data address.
        if (data == null || data.getData() == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("opencv", "picked image not read", e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }
}
