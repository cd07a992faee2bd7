package alrario.soft.wfmtechnician.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one SharedPreferences file named PREF_NAME. Every key constant below shares
 * that file, so key names must stay unique across value types.
 */
public class PreferenceConnector {

    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String USERID = "USERID";
    public static final String USER_LOGINSTATUS = "USER_LOGINSTATUS";
    public static final String JOBID = "JOBID";
    public static final String LOGNO = "LOGNO";
    public static final String REPORT_DATE_TIME = "REPORT_DATE_TIME";
    public static final String REPORTEDBY = "REPORTEDBY";
    public static final String VEHICLENO = "VEHICLENO";
    public static final String PROBLEM = "PROBLEM";
    public static final String LOCATION = "LOCATION";
    public static final String CUSTOMER_REMARKS = "CUSTOMER_REMARKS";
    public static final String CONTRACTOR = "CONTRACTOR";
    public static final String CONTACTNO = "CONTACTNO";
    public static final String PAGEID = "PAGEID";
    public static final String NOTIFICATIONSTATUS="NOTIFICATIONSTATUS";
    public static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    public static final String APPOINTMENTDATETIME = "APPOINTMENTDATETIME";
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static final int MODE = Context.MODE_PRIVATE;


    /**
     * to store boolean value
     *
     * @param context
     * @param key
     * @param value
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        // commit() writes to disk synchronously and blocks the calling thread until done.
        getEditor(context).putBoolean(key, value).commit();
    }

    /**
     * to get boolean value
     *
     * @param context
     * @param key
     * @param defValue
     * @return boolean
     */
    public static boolean readBoolean(Context context, String key,
                                      boolean defValue) {
        // Returns defValue only when the key is absent. A key stored under another type throws
        // ClassCastException; the same applies to every reader here.
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * to store int value
     *
     * @param context
     * @param key
     * @param value
     */
    public static void writeInteger(Context context, String key, int value) {
        // Synchronous commit, as in writeBoolean.
        getEditor(context).putInt(key, value).commit();

    }

    /**
     * to get integer value
     *
     * @param context
     * @param key
     * @param defValue
     * @return int
     */
    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * to store String data
     *
     * @param context
     * @param key
     * @param value
     */
    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    /**
     * to get String data
     *
     * @param context
     * @param key
     * @param defValue
     * @return String
     */
    public static String readString(Context context, String key, String defValue) {
        // defValue may be null, so callers get null for a missing key if they pass null.
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * to store float data
     *
     * @param context
     * @param key
     * @param value
     */
    public static void writeFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    /**
     * to get float data
     *
     * @param context
     * @param key
     * @param defValue
     * @return float
     */
    public static float readFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    /**
     * to store long data
     *
     * @param context
     * @param key
     * @param value
     */
    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    /**
     * to get long data
     *
     * @param context
     * @param key
     * @param defValue
     * @return long
     */
    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * Android caches SharedPreferences per name within a process, so repeated calls return the
     * same instance.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Each call returns a new Editor, so changes only persist once that same editor is committed.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
