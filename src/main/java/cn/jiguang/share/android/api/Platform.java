/*
 * Base for share targets: it holds the context and the listener that helpers report to, and hands
 * the context to the DeviceInfo singleton.
 */
package cn.jiguang.share.android.api;

import android.content.Context;

import cn.jiguang.share.android.utils.DeviceInfo;

public abstract class Platform {

    private final Context context;
    private PlatActionListener listener;

    protected Platform(Context context) {
        this.context = context;
        // Each new platform replaces the shared context, so getAppname always reads the most
        // recent one.
        DeviceInfo.getInstance().setContext(context);
    }

    public Context getContext() {
        return context;
    }

    public PlatActionListener getPlatActionListener() {
        return listener;
    }

    public void setPlatActionListener(PlatActionListener listener) {
        this.listener = listener;
    }

    public abstract boolean isClientValid();

    public abstract void share(ShareParams shareParams);
}
