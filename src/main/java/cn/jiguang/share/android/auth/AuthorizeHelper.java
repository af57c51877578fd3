/*
 * Base for platform helpers. share sets the action code, asks the subclass to validate, and runs
 * shareInternal only when checkShareParams returns true; a failing check is expected to report
 * through notifyError. Every notifyError overload ends at the platform's listener, so platform and
 * its listener must both be set before any error is reported, or a NullPointerException follows.
 */
package cn.jiguang.share.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

public abstract class AuthorizeHelper {

    protected Platform platform;
    protected int action;

    public void share(ShareParams shareParams) {
        // Set before the check so that any error reported during validation carries action 9.
        action = 9;
        if (checkShareParams(shareParams)) {
            shareInternal(shareParams);
        }
    }

    public void notifyError(int action, int code, String message) {
        platform.getPlatActionListener().onError(action, code, message);
    }

    public void notifyError(int action, ErrorCodeEnum error, String message) {
        // Keeps the caller's message instead of the enum's description.
        notifyError(action, error.getCode(), message);
    }

    public void notifyError(int action, ErrorCodeEnum error) {
        notifyError(action, error.getCode(), error.getDesc());
    }

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    public abstract void checkUrl(Activity activity, String url);

    public abstract String getAuthorizeUrl();

    public abstract String getRedirectUri();

    public abstract void onAuthSuccess(Bundle bundle);

    public abstract void onAuthError(int errorCode, Throwable throwable);

    public abstract void onAuthCancle();

    protected abstract void shareInternal(ShareParams shareParams);

    protected abstract void authInternal(String str);

    protected abstract void showUserInternal(String str);

    protected abstract boolean checkShareParams(ShareParams shareParams);
}
