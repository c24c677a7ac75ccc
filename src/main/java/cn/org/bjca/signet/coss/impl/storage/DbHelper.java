/*
 * Opens signet_coss.db at version 1 through a process-wide singleton. onCreate builds the single
 * user table with one TEXT column for each stored user field.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: one row per user and app in coss_userinfos, keyed by "msspId||appId".
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance;

    private DbHelper(Context context) {
        // Uses the application context, so the singleton does not keep a reference to an activity.
        super(context.getApplicationContext(), "signet_coss.db", null, 1);
    }

    /**
     * Synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The field names the flows read and write, such as _TOKEN, _KEY_ID, _SM2_SIGN_RANDOM and
        // _ALGO_VERSION, appear here as columns.
        db.execSQL("CREATE TABLE coss_userinfos (_MSSP_ID TEXT PRIMARY KEY, _USER_NAME TEXT, _TOKEN TEXT, _KEY_ID TEXT,"
                + " _RSA_SIGN_RANDOM TEXT, _RSA_AUTH_RANDOM TEXT, _SM2_SIGN_RANDOM TEXT, _SM2_AUTH_RANDOM TEXT,"
                + " _RSA_SIGN_CERT TEXT, _RSA_AUTH_CERT TEXT, _SM2_SIGN_CERT TEXT, _SM2_AUTH_CERT TEXT,"
                + " _FINGER_IV TEXT, _FINGER_ENC_RESULT TEXT, _ALGO_VERSION TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
