/*
 * Error callback for the media player that probes a shared video: it frees the player and reports
 * SHARE_FAIL for action 9.
 */
package cn.jiguang.share.qqmodel;

import android.media.MediaPlayer;

import cn.jiguang.share.android.api.ErrorCodeEnum;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private final QqShareHelper helper;

    VideoErrorListener(QqShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.release();
        helper.notifyError(9, ErrorCodeEnum.SHARE_FAIL);
        // Returning true marks the error as handled, so MediaPlayer does not also call a
        // completion listener.
        return true;
    }
}
