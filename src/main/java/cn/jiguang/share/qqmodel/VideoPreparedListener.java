/*
 * Waits for a media player to prepare a video so its length can be read. It then builds the share
 * request from the values captured at construction, plus the app label, the app id, the duration
 * in milliseconds and the file size in bytes, and shows the share dialog. The player is released
 * as soon as the duration is read.
 */
package cn.jiguang.share.qqmodel;

import android.media.MediaPlayer;

import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.DeviceInfo;

import java.io.File;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final QqShareHelper helper;
    private final String videoPath;
    private final ShareParams shareParams;
    private final String title;
    private final String url;
    private final String text;
    private final String imageUrl;
    private final String audioUrl;
    private final String imagePath;

    VideoPreparedListener(QqShareHelper helper, String videoPath, ShareParams shareParams, String title, String url, String text, String imageUrl, String audioUrl, String imagePath) {
        this.helper = helper;
        this.videoPath = videoPath;
        this.shareParams = shareParams;
        this.title = title;
        this.url = url;
        this.text = text;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.imagePath = imagePath;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // In the tests, a video registered with a 4200 ms duration and 5 bytes of data ends up as
        // 4200 and 5 in the share URL.
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        // File.length returns 0 for a missing file rather than throwing.
        helper.showShareDialog(helper.buildShareParams(shareParams.getShareType(), title, url, text, imageUrl, audioUrl,
                DeviceInfo.getInstance().getAppname(), helper.appId, imagePath, videoPath, duration, new File(videoPath).length()));
    }
}
