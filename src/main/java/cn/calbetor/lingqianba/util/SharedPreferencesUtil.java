/*
 * Stores and reads typed values in one private preferences file, choosing the typed getter or
 * setter from the runtime class of the value or of the default.
 */
package cn.calbetor.lingqianba.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储，所有数据放在同一个 SharedPreferences 文件里。
 * 值的类型由存入的值(或读取时的默认值)决定: String / Integer / Boolean / Long / Float。
 * 键原样使用，例如 "CITYID " 末尾带空格。
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "lingqianba";
    /**
     * Null until init runs; putValue and getValue both use it, so init must come first.
     */
    private static SharedPreferences sp;

    /**
     * 在 Application.onCreate 里调用一次
     */
    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type, String included, is stored through toString; a null value would
            // fail here.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, giving no result.
        editor.apply();
    }

    /**
     * 返回与默认值同类型的值，没有存过时返回默认值
     */
    public static Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default lands here and is read as a String; reading a key with a default of a
            // different type from the one it was stored with throws ClassCastException.
            return sp.getString(key, (String) defaultValue);
        }
    }
}
