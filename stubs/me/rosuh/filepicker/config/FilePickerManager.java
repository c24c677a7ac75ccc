/* Stand-in for AndroidFilePicker's FilePickerManager (me.rosuh.filepicker), a file picker that no registry here
 * serves: forResult opens the system's document picker (any type, several files) from the given Activity. */
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private Activity mActivity;

    public FilePickerManager from(Activity activity) {
        mActivity = activity;
        return this;
    }

    public void forResult(int requestCode) {
        // The system picker hands content URIs to onActivityResult, in getData or getClipData;
        // AndroidFilePicker shows its own picker and gives paths through obtainData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        mActivity.startActivityForResult(intent, requestCode);
        mActivity = null;
    }
}
