/*
 * Platform for sharing to QQ. It holds the app id, treats the client as present when package
 * com.tencent.mobileqq is installed, and hands each share to the QqShareHelper instance, which
 * reports back through this platform's listener.
 */
package cn.jiguang.share.qqmodel;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;

public class QZone extends Platform {

    private final String appId;

    public QZone(Context context, String appId) {
        super(context);
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isClientValid() {
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters.
            getContext().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void share(ShareParams shareParams) {
        QqShareHelper.getInstance(this).share(shareParams);
    }
}
