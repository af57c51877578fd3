/*
 * Launches the prepared share URL as an ACTION_VIEW intent and reports the outcome to the listener
 * it was given. It calls onComplete once the activity starts, or reports SHARE_FAIL with action 9
 * when no app can handle the intent. The URL and listener must be set before show.
 */
package cn.jiguang.share.qqmodel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.PlatActionListener;

class ShareDialog {

    private String appId;
    private String shareUrl;
    private PlatActionListener listener;

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    void setPlatActionListener(PlatActionListener listener) {
        this.listener = listener;
    }

    // Opens the share URL in the QQ client.
    void show(Context context, Object extra) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            // Completion means only that the intent was started, not that the user finished
            // sharing.
            listener.onComplete();
        } catch (ActivityNotFoundException e) {
            listener.onError(9, ErrorCodeEnum.SHARE_FAIL.getCode(), e.getMessage());
        }
    }
}
