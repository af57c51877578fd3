/*
 * Process-wide singleton that keeps the last context a Platform gave it, and answers whether
 * external storage is mounted and what the app's label is.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.os.Environment;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();
    private Context context;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean getSdcardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getAppname() {
        // Throws NullPointerException if no Platform has been created yet, because context starts
        // null.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
