/*
 * Stand-in for the JPush SDK's TagAliasCallback: the answer to JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    // code 0: 设置成功
    void gotResult(int code, String alias, Set<String> tags);
}
