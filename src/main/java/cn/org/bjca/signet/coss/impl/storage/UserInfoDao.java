/*
 * Reads and writes per-user fields for a user id and an app id. A user's row can sit in three
 * places, tried in this order: a row keyed "msspUid||appId" in coss_userinfos, a row keyed by the
 * bare msspUid in that same table, and a row in a per-app table named "coss_userinfos" plus the
 * appId. One shared SQLiteDatabase is reference-counted: each method pairs openDatabase with
 * closeDatabase, so nested calls such as listUsers calling getUserField keep the handle open.
 * Fields in encryptedFields pass through FieldCipher on write and read. Certificate readiness is
 * judged against the cert policies stored in the APP_POLICY preference.
 */
package cn.org.bjca.signet.coss.impl.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.exception.CertStorageException;
import cn.org.bjca.signet.coss.impl.utils.FieldCipher;
import cn.org.bjca.signet.coss.impl.utils.JsonUtils;
import cn.org.bjca.signet.coss.impl.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * coss_userinfos表及按应用区分的用户表的读写
 */
public class UserInfoDao {
    private DbHelper dbHelper;
    private Context context;
    private static UserInfoDao instance;
    /**
     * Counts how many callers are currently using the database. The count goes to 1 on the first
     * open and back to 0 on the last close.
     */
    private AtomicInteger openCount = new AtomicInteger(); //用于操作同一个数据库的计数

    private SQLiteDatabase database;

    /**
     * Columns in this list are stored encrypted. updateUserField encrypts them, and getUserField
     * and queryUserField decrypt them when they are not empty. Any other column is stored as
     * given.
     */
    private List encryptedFields = Arrays.asList(new String[]{
            "_KEY_ID",
            "_RSA_SIGN_RANDOM",
            "_RSA_AUTH_RANDOM",
            "_SM2_SIGN_RANDOM",
            "_SM2_AUTH_RANDOM"});

    /**
     * Writing any of these certificate columns through updateUserField also blanks
     * _FINGER_ENC_RESULT and _FINGER_IV for the same row.
     */
    private List certFields = Arrays.asList(new String[]{
            "_RSA_SIGN_CERT",
            "_RSA_AUTH_CERT",
            "_SM2_SIGN_CERT",
            "_SM2_AUTH_CERT"});

    private UserInfoDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
        this.context = context;
    }

    /**
     * Only the first Context passed in is kept. Later calls return the same instance and ignore
     * their argument.
     */
    public synchronized static UserInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDao(context);
        }

        return instance;
    }

    /**
     * 判断指定表是否存在且有数据
     */
    public static boolean tableHasRows(SQLiteDatabase db, String tableName) {
        // The table name must match exactly, case included. A missing table and an empty table
        // both give false. The method uses the db it is given and does not touch openCount.
        boolean result = false;
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' ", null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            if (name.equals(tableName)) {
                result = true;
            }
        }
        cursor.close();
        if (result) {
            Cursor localCursor = db.query(tableName, null, null, null, null, null, null);
            int count = localCursor.getCount();
            localCursor.close();
            if (count > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that raises the count from 0 to 1 opens the database. Nested or concurrent
        // users share that handle until closeDatabase brings the count back to 0.
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }


    /**
     * 根据MSSPUID获取手机app对应的用户信息
     */
    public String getUserField(String msspUid, String appId, String fieldName) {
        // Any empty argument returns "" without opening the database.
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(msspUid)
                || TextUtils.isEmpty(fieldName)) {
            return "";
        }
        String realField = "";
        SQLiteDatabase db = openDatabase();
        Cursor tempCursor = db.query("coss_userinfos", new String[]{fieldName}, "_MSSP_ID =?", new String[]{msspUid + "||" + appId}, null, null, null);
        Cursor tempCursorOld = db.query("coss_userinfos", new String[]{fieldName}, "_MSSP_ID =?", new String[]{msspUid}, null, null, null);
        // If the composite-key row is missing but a bare-msspUid row exists, the bare row is read
        // instead.
        if (tempCursor.getCount() == 0 && tempCursorOld.getCount() != 0) {
            tempCursor.close();
            tempCursor = tempCursorOld;
        } else if (tempCursor.getCount() == 0 && tempCursorOld.getCount() == 0 && tableHasRows(db, "coss_userinfos" + appId)) {
            tempCursor.close();
            tempCursor = db.query("coss_userinfos" + appId, new String[]{fieldName}, "_MSSP_ID =?", new String[]{msspUid}, null, null, null);
        }
        // tempCursorOld is closed here unless it became the cursor being read, which is then
        // closed after the read.
        if (tempCursorOld != tempCursor) {
            tempCursorOld.close();
        }
        try {
            try {
                if (tempCursor.moveToFirst()) {
                    realField = tempCursor.getString(tempCursor.getColumnIndex(fieldName));
                    // realField already holds the stored value before decryption runs. If
                    // FieldCipher.decrypt throws, the swallowed exception leaves that stored,
                    // still-encrypted value as the result.
                    if (encryptedFields.contains(fieldName) && !TextUtils.isEmpty(realField)) {
                        realField = FieldCipher.decrypt(context, realField);
                    }
                }
            } catch (Exception e) {
                throw new CertStorageException(e.getMessage());
            }
        } catch (Throwable e) {
            // 读取失败时返回已取得的值
        }
        tempCursor.close();
        closeDatabase();

        return realField;
    }

    /**
     * 根据MSSPUID获取手机应用中的所有用户信息
     */
    public HashMap<String, String> listUsers(Context context, String appId) {
        // The map is keyed by the stored _MSSP_ID, which may be a composite "uid||appId" or a bare
        // uid. A later put for the same key overwrites the earlier name.
        HashMap<String, String> returnValue = new HashMap<String, String>();
        SQLiteDatabase db = openDatabase();
        // Every row of coss_userinfos is listed, whatever app suffix its key has. For a key "u||B"
        // with appId "A", getUserField finds no "u||B||A" row, falls back to the row keyed "u||B",
        // and returns that row's name.
        Cursor tempCursor = db.query("coss_userinfos", new String[]{"_MSSP_ID"}, null, null, null, null, null);
        while (tempCursor.moveToNext()) {
            String _MSSP_ID = tempCursor.getString(tempCursor.getColumnIndex("_MSSP_ID"));
            String _USER_NAME = getUserField(_MSSP_ID, appId, "_USER_NAME");
            returnValue.put(_MSSP_ID, _USER_NAME);
        }
        tempCursor.close();
        // Rows from the per-app table are added only if every certificate column required by the
        // app policy is non-empty. Rows from coss_userinfos above are added with no such check.
        if (tableHasRows(db, "coss_userinfos" + appId)) {
            Cursor tempCursorOld = db.query("coss_userinfos" + appId, new String[]{"_MSSP_ID"}, null, null, null, null, null);
            while (tempCursorOld.moveToNext()) {
                String _MSSP_ID = tempCursorOld.getString(tempCursorOld.getColumnIndex("_MSSP_ID"));
                // A LinkedHashSet is used so that policies mapping to the same column are checked
                // only once.
                Set<String> certFieldSet = new LinkedHashSet<String>();
                String appPolicyJson = PreferenceUtils.getStringValue(context, "APP_POLICY", "");
                CossAppPolicy cossAppPolicy = JsonUtils.fromJson(appPolicyJson, CossAppPolicy.class);
                List<CertPolicy> certPolicys = cossAppPolicy.getCertPolicys();
                for (CertPolicy certPolicy : certPolicys) {
                    // An algorithm policy containing "SM2" selects an SM2 column, and any other
                    // value selects RSA. A signType of "AUTH", in any case, selects the AUTH
                    // column, and anything else selects SIGN. For example, "SM2" with "sign" gives
                    // _SM2_SIGN_CERT.
                    boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                    boolean isAuth = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                    String certField = isGM ? (isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                    certFieldSet.add(certField);
                }
                boolean isCertReady = true;
                for (String certField : certFieldSet) {
                    if (TextUtils.isEmpty(getUserField(_MSSP_ID, appId, certField))) {
                        isCertReady = false;
                        break;
                    }

                }
                if (isCertReady) {
                    String _USER_NAME = getUserField(_MSSP_ID, appId, "_USER_NAME");
                    returnValue.put(_MSSP_ID, _USER_NAME);
                }

            }
            tempCursorOld.close();
        }
        closeDatabase();
        return returnValue;
    }

    /**
     * 删除用户
     */
    public synchronized void deleteUser(String msspUid, String appId) throws CertStorageException {
        // An empty msspUid or appId returns before any query is run, so nothing is deleted.
        if (TextUtils.isEmpty(msspUid)
                || TextUtils.isEmpty(appId)) {
            return;
        }
        String deleteStr = null;
        String deleteId = null;
        Cursor tempCursor = null;
        Cursor tempCursorOld = null;
        SQLiteDatabase db = openDatabase();
        try {
            tempCursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspUid + "||" + appId}, null, null, null);
            tempCursorOld = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspUid}, null, null, null);
            // A composite-key row takes priority. The bare-key row and then the per-app table are
            // used only when each earlier lookup finds nothing.
            if (tempCursor.getCount() != 0) {
                String _MSSP_ID = msspUid + "||" + appId;
                deleteId = _MSSP_ID;
                deleteStr = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
            } else if (tempCursor.getCount() == 0 && tempCursorOld.getCount() != 0) {
                deleteId = msspUid;
                deleteStr = "DELETE FROM coss_userinfos WHERE _MSSP_ID=?";
            } else if (tempCursor.getCount() == 0 && tempCursorOld.getCount() == 0 && tableHasRows(db, "coss_userinfos" + appId)) {
                deleteId = msspUid;
                deleteStr = "DELETE FROM coss_userinfos" + appId + " WHERE _MSSP_ID=?";
            }

            // If none of the three locations has the user, deleteStr stays null and nothing is
            // executed.
            if (!TextUtils.isEmpty(deleteStr)) {
                db.execSQL(deleteStr, new Object[]{deleteId});
            }
        } catch (Exception e) {
            throw new CertStorageException(e.getMessage());
        } finally {
            tempCursor.close();
            tempCursorOld.close();
            closeDatabase();
        }
    }

    /**
     * 根据MSSPUID更新一个字段
     */
    public synchronized void updateUserField(String msspUid, String appId, String fieldName, String fieldValue) throws CertStorageException {
        // The method is synchronized and the lock is reentrant, so the nested calls below run on
        // the same thread. Each one raises openCount again, which keeps the shared handle open
        // until the outermost finally block.
        Cursor tempCursor = null;
        Cursor tempCursorOld = null;
        SQLiteDatabase db = openDatabase();
        try {
            String finalFieldValue = fieldValue;
            // Only the value is encrypted; the key is not. A field outside encryptedFields is
            // written exactly as given.
            if (encryptedFields.contains(fieldName)) {
                finalFieldValue = FieldCipher.encrypt(context, fieldValue);
            }
            String tableName = "coss_userinfos";
            tempCursor = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspUid + "||" + appId}, null, null, null);
            tempCursorOld = db.query("coss_userinfos", null, "_MSSP_ID =?", new String[]{msspUid}, null, null, null);
            String _MSSP_ID = msspUid;
            // By default the update goes to coss_userinfos with the bare msspUid as key. That
            // covers the case of a bare-key row. When no row exists anywhere and the per-app table
            // is empty, the UPDATE matches no row and nothing changes.
            if (tempCursor.getCount() != 0) {
                _MSSP_ID = msspUid + "||" + appId;
            } else if (tempCursor.getCount() == 0 && tempCursorOld.getCount() == 0 && tableHasRows(db, "coss_userinfos" + appId)) {
                tableName = "coss_userinfos" + appId;
            }
            // A column name cannot be a bound parameter, so fieldName is joined into the SQL text.
            // Only the value and the key are bound.
            String sql = "UPDATE " + tableName + " SET " + fieldName + " = ?  WHERE _MSSP_ID = ? ";
            Object[] bindArgs = {finalFieldValue, _MSSP_ID};
            db.execSQL(sql, bindArgs);

            //更新证书字段时,同时清空指纹信息
            if (certFields.contains(fieldName)) {
                if (!TextUtils.isEmpty("_FINGER_ENC_RESULT")) {
                    updateUserField(_MSSP_ID, appId, "_FINGER_ENC_RESULT", "");
                }

                if (!TextUtils.isEmpty("_FINGER_IV")) {
                    updateUserField(_MSSP_ID, appId, "_FINGER_IV", "");
                }
            }
        } catch (Exception e) {
            throw new CertStorageException(e.getMessage());
        } finally {
            if (tempCursor != null) {
                tempCursor.close();
            }
            if (tempCursorOld != null) {
                tempCursorOld.close();
            }
            closeDatabase();
        }

    }

    /**
     * 根据MSSPUID查询某一个字段的值
     */
    public String queryUserField(String msspUid, String appId, String fieldName) {
        if (TextUtils.isEmpty(msspUid)
                || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(fieldName)) {
            return "";
        }
        String returnValue = "";
        // Unlike getUserField, this reads only the composite-key row in coss_userinfos. It returns
        // "" for users stored under a bare key or in a per-app table.
        Cursor tempCursor = openDatabase().query("coss_userinfos", new String[]{fieldName}, "_MSSP_ID =?", new String[]{msspUid + "||" + appId}, null, null, null);
        try {
            try {
                if (tempCursor.moveToFirst()) {
                    returnValue = tempCursor.getString(tempCursor.getColumnIndex(fieldName));
                    if (encryptedFields.contains(fieldName)
                            && !TextUtils.isEmpty(returnValue)) {
                        returnValue = FieldCipher.decrypt(context, returnValue);

                    }

                }
            } catch (Exception e) {
                throw new CertStorageException(e.getMessage());
            }
        } catch (Throwable e) {
            // 读取失败时返回已取得的值
        }
        tempCursor.close();
        closeDatabase();
        return returnValue;
    }


    /**
     * 关闭
     */
    public synchronized void closeDatabase() {
        // The handle is closed only when the count drops back to 0. Each call must therefore match
        // one earlier openDatabase.
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }


    /**
     * 新建User表中的一条数据
     */
    public synchronized void insertUser(String msspUid, String appId) throws CertStorageException {
        if (TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(msspUid)) {
            return;
        }
        // A composite-key row that already has a non-empty _TOKEN is left untouched. A missing
        // row, or a row with an empty token, goes on to the REPLACE below.
        String tempFieldValue = queryUserField(msspUid, appId, "_TOKEN");
        if (!TextUtils.isEmpty(tempFieldValue)) {
            return;
        }
        try {
            String _MSSP_ID = msspUid + "||" + appId;
            // The written row holds only the composite key "msspUid||appId". It never writes a
            // bare-key row or a row in a per-app table.
            String sql = "REPLACE INTO coss_userinfos ( _MSSP_ID) values(?)";
            openDatabase().execSQL(sql, new Object[]{_MSSP_ID});
        } catch (Exception e) {
            throw new CertStorageException(e.getMessage());
        } finally {
            closeDatabase();
        }

    }

    /**
     * 判断所有类型证书是否准备好
     */
    public boolean isAllCertsReady(String msspId, String appId) {
        if (TextUtils.isEmpty(msspId) || TextUtils.isEmpty(appId)) {
            return false;
        } else {
            boolean isCertReady = false;
            String appPolicyStr = PreferenceUtils.getStringValue(context, "APP_POLICY", "");
            // With no stored app policy there are no certificate rules to check, so the result is
            // false.
            if (TextUtils.isEmpty(appPolicyStr)) {
                return false;
            }
            CossAppPolicy cossAppPolicy = JsonUtils.fromJson(appPolicyStr, CossAppPolicy.class);
            List<CertPolicy> certPolicys = cossAppPolicy.getCertPolicys();
            SQLiteDatabase db = openDatabase();
            if (tableHasRows(db, "coss_userinfos")) {
                Cursor tempCursor = db.query("coss_userinfos", new String[]{"_MSSP_ID"}, null, null, null, null, null);
                // The loop body reads the fields of msspId, not of the row under the cursor, so
                // every pass gives the same answer. The cursor only decides whether the check runs
                // at all. If coss_userinfos is empty, isCertReady stays false here.
                while (tempCursor.moveToNext()) {
                    Set<String> certFieldSet = new LinkedHashSet<String>();
                    for (CertPolicy certPolicy : certPolicys) {
                        boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                        boolean isAuth = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                        String certField = isGM ? (isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                        certFieldSet.add(certField);
                    }
                    isCertReady = true;
                    for (String certField : certFieldSet) {
                        if (TextUtils.isEmpty(getUserField(msspId, appId, certField))) {
                            isCertReady = false;
                            break;
                        }

                    }
                }
                tempCursor.close();
            }
            // The per-app table is consulted only when the first check did not already succeed.
            // Because getUserField itself falls back to that table, both checks read the same
            // data.
            if (!isCertReady && tableHasRows(db, "coss_userinfos" + appId)) {
                Cursor tempCursorOld = db.query("coss_userinfos" + appId, new String[]{"_MSSP_ID"}, null, null, null, null, null);
                while (tempCursorOld.moveToNext()) {
                    Set<String> certFieldSet = new LinkedHashSet<String>();
                    for (CertPolicy certPolicy : certPolicys) {
                        boolean isGM = certPolicy.getAlgoPolicy().contains("SM2");
                        boolean isAuth = certPolicy.getSignType().equalsIgnoreCase("AUTH");
                        String certField = isGM ? (isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT") : (isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT");
                        certFieldSet.add(certField);
                    }
                    isCertReady = true;
                    for (String certField : certFieldSet) {
                        if (TextUtils.isEmpty(getUserField(msspId, appId, certField))) {
                            isCertReady = false;
                            break;
                        }

                    }
                }
                tempCursorOld.close();
            }
            closeDatabase();
            return isCertReady;
        }
    }


}
