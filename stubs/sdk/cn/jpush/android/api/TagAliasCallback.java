// Stand-in for JPush (not available here): the answer to a setAlias call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * code 0 means the alias is set.
     */
    void gotResult(int code, String alias, Set<String> tags);
}
