/*
 * Receives a share's completion, or its action, error code and message.
 */
package cn.jiguang.share.android.api;

public interface PlatActionListener {

    void onComplete();

    void onError(int action, int errorCode, String message);
}
