/*
 * Returns PERMISSION_GRANTED or PERMISSION_DENIED for the caller or this process.
 */
package cn.jiguang.share.qqmodel;

import android.content.Context;

class PermissionChecker {

    static int check(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
}
