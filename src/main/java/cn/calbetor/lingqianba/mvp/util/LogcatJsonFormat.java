/*
 * Pretty-prints JSON with 4-space indents for logging and returns any other text untouched.
 */
package cn.calbetor.lingqianba.mvp.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indents a JSON text for logcat; anything that is not JSON comes back unchanged.
 */
public class LogcatJsonFormat {

    private static LogcatJsonFormat instance;

    public static synchronized LogcatJsonFormat getInstance() {
        if (instance == null) {
            instance = new LogcatJsonFormat();
        }
        return instance;
    }

    public String format(String json) {
        if (json == null) {
            return "null";
        }
        // Trimming only decides the kind: " {} " is still parsed, while plain text such as " ok "
        // comes back with its original spacing.
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            // 不是合法 JSON，原样返回
        }
        // Reached both on a parse failure and for text that starts with neither a brace nor a
        // bracket.
        return json;
    }
}
