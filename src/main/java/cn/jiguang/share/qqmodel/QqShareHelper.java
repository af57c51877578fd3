/*
 * Builds a share request string for the platform's client app and shows it in a dialog.
 * shareInternal reads the fields from ShareParams and checks that the client is usable and a
 * permission is granted. It then either builds the request at once or, for share type 5 with a
 * video, first prepares a MediaPlayer on the file and hands control to the prepared and error
 * listeners. buildShareParams joins fixed keys from the decoded strings table with values, most of
 * them Base64, and showShareDialog displays the result. checkShareParams validates the same fields
 * and reports the first failure; the authorization hooks do nothing.
 */
package cn.jiguang.share.qqmodel;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.utils.DeviceInfo;
import cn.jiguang.share.android.utils.FileUtils;
import cn.jiguang.share.android.utils.Logger;

import java.io.File;

public class QqShareHelper extends AuthorizeHelper {

    /**
     * Lookup table filled by the static block and read everywhere by fixed index. It holds 43
     * entries, and the highest index the code reads is 42.
     */
    private static final String[] strings;
    /**
     * Process-wide instance created lazily by getInstance.
     */
    private static QqShareHelper instance;
    /**
     * Taken from the platform object in the constructor. It stays null if that object was null,
     * which makes checkShareParams fail with MISS_APPID.
     */
    String appId;

    static {
        // XOR-encoded literals, decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", ""
        };
        // Each entry is decoded on its own, so the table keeps the same indexes as the source
        // array.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, so positions 0, 5, 10… use
     * the first key and positions 4, 9… use the last. It interns the result so equal entries share
     * one String; an empty input returns an empty string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Only the argument of the first call is used. Later calls return the same helper and ignore
     * the QZone they pass.
     */
    public static QqShareHelper getInstance(QZone qZone) {
        if (instance == null) {
            instance = new QqShareHelper(qZone);
        }
        return instance;
    }

    /**
     * The authorization and result hooks below are left empty, and the two URL getters return
     * null. This helper does its work through shareInternal and checkShareParams.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void checkUrl(Activity activity, String url) {
    }

    @Override
    public String getAuthorizeUrl() {
        return null;
    }

    @Override
    public String getRedirectUri() {
        return null;
    }

    @Override
    public void onAuthSuccess(Bundle bundle) {
    }

    @Override
    public void onAuthError(int errorCode, Throwable throwable) {
    }

    @Override
    public void onAuthCancle() {
    }

    /**
     * platform is an inherited field, and the other methods read it for client validity, context
     * and listener.
     */
    public QqShareHelper(QZone qZone) {
        platform = qZone;
        if (qZone != null) {
            this.appId = qZone.getAppId();
        }
    }

    /**
     * Returns the complete request string, or null after reporting an error when a local image
     * cannot be staged. The appId parameter, not the field, is what gets appended. Values go
     * through Base64 with NO_WRAP so no line breaks enter the string.
     */
    final String buildShareParams(int shareType, String title, String url, String text, String imageUrl, String audioUrl, String appName, String appId, String imagePath, String videoPath, int duration, long videoSize) {
        String str11 = "";
        // Share types 1 and 2 start from the base at strings[17]; types 3 and 4 replace it with
        // strings[28].
        String shareUrl = strings[17];
        switch (shareType) {
            case 1:
            case 2:
                // When an image path is given, imageUrl is never used, even if the file turns out
                // not to exist; a missing file simply adds no image key.
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // Files under the prefix in strings[8] are first copied into the SD cache,
                        // and the copy's absolute path is sent instead. That needs the SD card to
                        // be available and the copy to appear; otherwise the method logs, notifies
                        // COMMON_ERROR and returns null.
                        if (imagePath.startsWith(strings[8])) {
                            if (DeviceInfo.getInstance().getSdcardState()) {
                                File cacheFile = new File(FileUtils.getSdCachePath(), file.getName());
                                FileUtils.copyFile(imagePath, FileUtils.getSdCachePath(), file.getName());
                                if (cacheFile.exists()) {
                                    shareUrl = shareUrl + strings[24] + Base64.encodeToString(cacheFile.getAbsolutePath().getBytes(), Base64.NO_WRAP);
                                    break;
                                }
                                Logger.ee(strings[4], strings[18] + imagePath);
                                notifyError(this.action, ErrorCodeEnum.COMMON_ERROR.getCode(), strings[18] + imagePath);
                                return null;
                            }
                            Logger.ee(strings[4], strings[18] + imagePath);
                            notifyError(this.action, ErrorCodeEnum.COMMON_ERROR.getCode(), strings[18] + imagePath);
                            return null;
                        }
                        // Other existing paths are sent as is. For example, an existing file
                        // outside that prefix is appended after strings[24] as the Base64 of its
                        // own path bytes.
                        shareUrl = shareUrl + strings[24] + Base64.encodeToString(imagePath.getBytes(), Base64.NO_WRAP);
                    }
                    break;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareUrl = shareUrl + strings[24] + Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP);
                }
                break;
            case 3:
            case 4:
                // Same staging as types 1 and 2, but a local image goes under the key in
                // strings[27]. A remote imageUrl still uses strings[24].
                shareUrl = strings[28];
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        if (imagePath.startsWith(strings[8])) {
                            if (DeviceInfo.getInstance().getSdcardState()) {
                                File cacheFile = new File(FileUtils.getSdCachePath(), file.getName());
                                FileUtils.copyFile(imagePath, FileUtils.getSdCachePath(), file.getName());
                                if (cacheFile.exists()) {
                                    shareUrl = shareUrl + strings[27] + Base64.encodeToString(cacheFile.getAbsolutePath().getBytes(), Base64.NO_WRAP);
                                    break;
                                }
                                Logger.ee(strings[4], strings[18] + imagePath);
                                notifyError(this.action, ErrorCodeEnum.COMMON_ERROR.getCode(), strings[18] + imagePath);
                                return null;
                            }
                            Logger.ee(strings[4], strings[18] + imagePath);
                            notifyError(this.action, ErrorCodeEnum.COMMON_ERROR.getCode(), strings[18] + imagePath);
                            return null;
                        }
                        shareUrl = shareUrl + strings[27] + Base64.encodeToString(imagePath.getBytes(), Base64.NO_WRAP);
                    }
                    break;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareUrl = shareUrl + strings[24] + Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP);
                }
                break;
            case 5:
                str11 = "";
                break;
            default:
                break;
        }
        // shareInternal passes null here on its direct path, so this block only runs when a caller
        // supplies a video path. Duration and size are sent as the Base64 of their decimal text; a
        // duration of 1500 becomes the Base64 of "1500".
        if (!TextUtils.isEmpty(videoPath)) {
            str11 = "";
            shareUrl = shareUrl + strings[26] + Base64.encodeToString(videoPath.getBytes(), Base64.NO_WRAP);
            shareUrl = shareUrl + strings[15] + Base64.encodeToString(String.valueOf(duration).getBytes(), Base64.NO_WRAP);
            shareUrl = shareUrl + strings[12] + Base64.encodeToString(String.valueOf(videoSize).getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            shareUrl = shareUrl + strings[10] + Base64.encodeToString(audioUrl.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(title)) {
            shareUrl = shareUrl + strings[19] + Base64.encodeToString(title.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(text)) {
            shareUrl = shareUrl + strings[13] + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(appName)) {
            // Names longer than 20 characters keep their first 20 and get the strings[9] suffix. A
            // 25-character name is sent as 20 characters plus that suffix.
            if (appName.length() > 20) {
                appName = appName.substring(0, 20) + strings[9];
            }
            shareUrl = shareUrl + strings[23] + Base64.encodeToString(appName.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(appId)) {
            // The app id is appended without Base64 encoding, unlike the other values.
            shareUrl = shareUrl + strings[25] + appId;
        }
        if (!TextUtils.isEmpty(url)) {
            shareUrl = shareUrl + strings[21] + Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        }
        if (!TextUtils.isEmpty(text)) {
            shareUrl = shareUrl + strings[14] + Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        }
        String str16 = this.platform.isClientValid() ? "" : "";
        // These two trailing keys are always appended, even when their values are empty.
        shareUrl = shareUrl + strings[22] + Base64.encodeToString(str11.getBytes(), Base64.NO_WRAP);
        shareUrl = shareUrl + strings[20] + Base64.encodeToString(str16.getBytes(), Base64.NO_WRAP);
        Logger.d(strings[4], strings[11] + str11 + strings[16] + shareUrl);
        return shareUrl;
    }

    @Override
    protected void shareInternal(ShareParams shareParams) {
        String title = shareParams.getTitle();
        String text = shareParams.getText();
        String imagePath = shareParams.getImagePath();
        String imageUrl = shareParams.getImageUrl();
        String musicUrl = shareParams.getMusicUrl();
        String videoPath = shareParams.getVideoPath();
        // A music URL takes precedence as the audio value; without one, the page URL is used.
        String audioUrl = !TextUtils.isEmpty(musicUrl) ? musicUrl : shareParams.getUrl();
        String url = shareParams.getUrl();
        String[] imageArray = shareParams.getImageArray();
        // Entries that are empty or 512 characters or longer are skipped with a warning. If any
        // entry is kept, the joined text minus its final character replaces imageUrl.
        if (imageArray != null && imageArray.length > 0) {
            String imageUrls = "";
            for (int i = 0; i < imageArray.length; i++) {
                String image = imageArray[i];
                if (!TextUtils.isEmpty(image) && image.length() < 512) {
                    imageUrls = imageUrls + image + "";
                } else {
                    Logger.ww(strings[4], strings[1] + image);
                }
            }
            if (!TextUtils.isEmpty(imageUrls)) {
                imageUrl = imageUrls.substring(0, imageUrls.length() - 1);
            }
        }
        // Order of checks: the client must be valid, then the permission in strings[7] must be
        // granted (a negative check result means denied). Only then is the request built.
        if (!this.platform.isClientValid()) {
            notifyError(9, ErrorCodeEnum.SHARE_FAIL, strings[3]);
        } else if (PermissionChecker.check(this.platform.getContext(), strings[7]) < 0) {
            notifyError(9, ErrorCodeEnum.SHARE_FAIL, strings[2]);
        } else if (shareParams.getShareType() != 5 || TextUtils.isEmpty(videoPath)) {
            showShareDialog(buildShareParams(shareParams.getShareType(), title, url, text, imageUrl, audioUrl, DeviceInfo.getInstance().getAppname(), this.appId, imagePath, null, 0, 0L));
        } else {
            MediaPlayer mediaPlayer = new MediaPlayer();
            File file = new File(videoPath);
            // A video under the strings[8] prefix is copied to the SD cache when possible. If the
            // card is missing or the copy fails, the original path is kept rather than reporting
            // an error.
            if (file.exists() && videoPath.startsWith(strings[8])) {
                if (DeviceInfo.getInstance().getSdcardState()) {
                    File cacheFile = new File(FileUtils.getSdCachePath(), file.getName());
                    FileUtils.copyFile(videoPath, FileUtils.getSdCachePath(), file.getName());
                    if (cacheFile.exists()) {
                        videoPath = cacheFile.getAbsolutePath();
                    }
                }
            }
            // The share continues asynchronously. After prepareAsync the listeners receive this
            // helper and the collected fields, and this method returns without showing anything.
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, videoPath, shareParams, title, url, text, imageUrl, audioUrl, imagePath));
            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A failure in setDataSource or prepareAsync releases the player here, since no
                // listener will run for it.
                mediaPlayer.release();
                Logger.ee(strings[4], strings[5]);
                notifyError(9, ErrorCodeEnum.SHARE_FAIL, strings[6]);
            }
        }
    }

    /**
     * A null from buildShareParams lands in the else branch, so that case reports SHARE_FAIL here
     * as well as the COMMON_ERROR already sent.
     */
    void showShareDialog(String str) {
        if (!TextUtils.isEmpty(str)) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setAppId(this.appId);
            shareDialog.setShareUrl(str);
            shareDialog.setPlatActionListener(this.platform.getPlatActionListener());
            // The dialog gets the app id, the request string and the platform's listener, so share
            // results go to that listener.
            shareDialog.show(this.platform.getContext(), null);
        } else {
            notifyError(9, ErrorCodeEnum.SHARE_FAIL, strings[0]);
        }
    }

    @Override
    protected void authInternal(String str) {
    }

    @Override
    protected void showUserInternal(String str) {
    }

    /**
     * Checks run in a fixed order, and the first failure logs, notifies and returns false: app id,
     * non-null params, type in 1..5, type-specific fields, title length, text length, image file,
     * then the URL prefixes.
     */
    @Override
    protected boolean checkShareParams(ShareParams shareParams) {
        if (TextUtils.isEmpty(this.appId)) {
            Logger.ee(strings[4], strings[42]);
            notifyError(9, ErrorCodeEnum.MISS_APPID);
            return false;
        } else if (shareParams == null) {
            Logger.ee(strings[4], strings[37]);
            notifyError(9, ErrorCodeEnum.MISS_SHARE_PARAMS);
            return false;
        } else {
            // Types outside 1 to 5, including 0 and negatives, are rejected before any field is
            // read.
            if (shareParams.getShareType() <= 0 || shareParams.getShareType() > 5) {
                notifyError(9, ErrorCodeEnum.INVALID_MEDIATYPE);
                return false;
            }
            String url = shareParams.getUrl();
            String musicUrl = shareParams.getMusicUrl();
            String imageUrl = shareParams.getImageUrl();
            String title = shareParams.getTitle();
            String text = shareParams.getText();
            String imagePath = shareParams.getImagePath();
            switch (shareParams.getShareType()) {
                // Types 3 and 4 need both a URL and a title; a missing title is reported as
                // TEXT_EMPTY.
                case 3:
                case 4:
                    if (TextUtils.isEmpty(url)) {
                        Logger.ee(strings[4], strings[40]);
                        notifyError(9, ErrorCodeEnum.URL_EMPTY);
                        return false;
                    } else if (TextUtils.isEmpty(title)) {
                        Logger.ee(strings[4], strings[31]);
                        notifyError(9, ErrorCodeEnum.TEXT_EMPTY);
                        return false;
                    }
                    break;
                case 5:
                    String videoPath = shareParams.getVideoPath();
                    // For type 5, an empty video path passes, and only a given path that does not
                    // exist fails.
                    if (!TextUtils.isEmpty(videoPath)) {
                        File file = new File(videoPath);
                        if (!file.exists()) {
                            Logger.ee(strings[4], file.getAbsolutePath() + strings[35]);
                            notifyError(9, ErrorCodeEnum.FILE_NOT_EXIST);
                            return false;
                        }
                    }
                    break;
            }
            // Title limit is 200 characters, so a 201-character title fails.
            if (!TextUtils.isEmpty(title) && title.length() > 200) {
                Logger.ee(strings[4], strings[36]);
                notifyError(9, ErrorCodeEnum.TITLE_SIZE_OUT_LIMIT);
                return false;
            }
            if (!TextUtils.isEmpty(text)) {
                // Type 1 allows up to 10000 characters of text and every other type allows 600. A
                // 700-character text passes for type 1 but fails for type 3.
                if (shareParams.getShareType() == 1) {
                    if (text.length() > 10000) {
                        Logger.ee(strings[4], strings[33]);
                        notifyError(9, ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
                        return false;
                    }
                } else if (text.length() > 600) {
                    Logger.ee(strings[4], strings[30]);
                    notifyError(9, ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT);
                    return false;
                }
            }
            if (!TextUtils.isEmpty(imagePath) && !new File(imagePath).exists()) {
                Logger.ee(strings[4], imagePath + strings[41]);
                notifyError(9, ErrorCodeEnum.FILE_NOT_EXIST);
                return false;
            } else if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith(strings[29]) && !imageUrl.startsWith(strings[39])) {
                Logger.ee(strings[4], strings[38]);
                notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                return false;
            } else if (!TextUtils.isEmpty(url) && !url.startsWith(strings[29]) && !url.startsWith(strings[39])) {
                Logger.ee(strings[4], strings[34]);
                notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                return false;
            } else if (TextUtils.isEmpty(musicUrl) || musicUrl.startsWith(strings[29]) || musicUrl.startsWith(strings[39])) {
                return true;
            } else {
                Logger.ee(strings[4], strings[32]);
                notifyError(9, ErrorCodeEnum.ILLEGAL_URL);
                return false;
            }
        }
    }

}
