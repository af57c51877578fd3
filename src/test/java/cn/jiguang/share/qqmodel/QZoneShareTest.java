/*
 * Robolectric tests that drive a QZone share from start to finish and read the outcome from the
 * intent it starts and from the listener calls. Before each test, setUp installs the QQ package,
 * grants permissions and mounts external storage; every share then goes through a fresh helper. A
 * started intent's data string is searched for Base64-encoded fields, while a refused share must
 * start nothing and report the expected first error code.
 */
package cn.jiguang.share.qqmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QZoneShareTest {

    private Application app;
    /**
     * Record what the listener heard; an errorCode of 0 means no error yet, and assertRefused
     * resets it before each case.
     */
    private boolean completed;
    private int errorCode;

    private final PlatActionListener listener = new PlatActionListener() {
        @Override
        public void onComplete() {
            completed = true;
        }

        @Override
        public void onError(int action, int code, String message) {
            // Keeping only the first code lets a test assert which check fails first.
            if (errorCode == 0) {
                errorCode = code; // the first error told; a failed copy is followed by SHARE_FAIL
            }
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // isClientValid looks this package up, so without it every share is refused.
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions("");
        // Mounted storage lets the image and video cases copy their files into share_cache.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // Shares as an app would, with a fresh helper: getInstance keeps the first QZone it is given.
    private String share(String appId, ShareParams params) throws Exception {
        // Clearing the private static field makes the next getInstance build a helper for this
        // QZone and its app id.
        Field instance = QqShareHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        QZone qZone = new QZone(app, appId);
        qZone.setPlatActionListener(listener);
        qZone.share(params);
        // Runs work posted to the main looper, such as media player preparation, before checking
        // what was started.
        shadowOf(Looper.getMainLooper()).idle();
        // null means no activity was started, which is how a refused share shows.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    private static ShareParams params(int type, String title, String text) {
        ShareParams params = new ShareParams();
        params.setShareType(type);
        params.setTitle(title);
        params.setText(text);
        return params;
    }

    /**
     * Encodes the value's text without line breaks; b64(4200), for example, encodes the string
     * 4200 so it can be searched for in the URL.
     */
    private static String b64(Object value) {
        return Base64.encodeToString(String.valueOf(value).getBytes(), Base64.NO_WRAP);
    }

    private File file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // Five bytes, which is why the image copy must hold 5 bytes and the video share must
        // report size 5.
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5});
        return file;
    }

    @Test
    public void sharesText() throws Exception {
        // Type 1 needs only a title and text.
        String data = share("1001", params(1, "Hello", "Shared text"));
        assertTrue(data.contains(b64("Hello")) && data.contains(b64("Shared text")));
        assertTrue(completed);
    }

    @Test
    public void sharesLocalImageThroughSdCardCopy() throws Exception {
        ShareParams params = params(2, null, null);
        params.setImagePath(file("photo.png").getPath());
        String data = share("1001", params);
        // The copy keeps the file name and lands in share_cache on external storage.
        File copy = new File(FileUtils.getSdCachePath(), "photo.png");
        assertEquals(5, Files.readAllBytes(copy.toPath()).length);
        // The URL carries the copy's path, not the original's.
        assertTrue(data.contains(b64(copy.getAbsolutePath())));
        assertTrue(completed);
    }

    @Test
    public void sharesWebPageWithMusic() throws Exception {
        // This label has 33 characters; the expected "A label of over twen" shows the app name cut
        // to its first 20.
        app.getApplicationInfo().nonLocalizedLabel = "A label of over twenty characters";
        ShareParams params = params(4, "Song", "Listen");
        params.setUrl("https://example.com/page");
        params.setMusicUrl("https://example.com/song.mp3");
        params.setImageUrl("https://example.com/cover.png");
        String data = share("1001", params);
        for (String part : new String[] {"Song", "Listen", "https://example.com/page", "https://example.com/song.mp3",
                "https://example.com/cover.png", "A label of over twen"}) {
            assertTrue(part, data.contains(b64(part)));
        }
        // The app id appears as plain text, not in Base64.
        assertTrue(data.contains("1001"));
        assertTrue(completed);
    }

    @Test
    public void sharesVideoWithDurationAndSize() throws Exception {
        ShareParams params = params(5, "Clip", null);
        params.setVideoPath(file("clip.mp4").getPath());
        String copy = new File(FileUtils.getSdCachePath(), "clip.mp4").getAbsolutePath();
        // Media info is registered for the copy's path, so the player must read the copy: a 4200
        // ms duration, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy), new ShadowMediaPlayer.MediaInfo(4200, 0));
        String data = share("1001", params);
        // Path, duration and size must sit next to each other in this order.
        assertTrue(data.contains(b64(copy) + b64(4200) + b64(5)));
        assertTrue(completed);
    }

    @Test
    public void failingPlayerReportsShareFail() throws Exception {
        ShareParams params = params(5, "Clip", null);
        params.setVideoPath(file("clip.mp4").getPath());
        DataSource copy = DataSource.toDataSource(new File(FileUtils.getSdCachePath(), "clip.mp4").getAbsolutePath());
        // Setting this data source throws, and the share must turn that into SHARE_FAIL.
        ShadowMediaPlayer.addException(copy, new IOException("unreadable"));
        assertRefused(ErrorCodeEnum.SHARE_FAIL, "1001", params);

        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the share creates, so its error listener can be fired.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        params.setVideoPath(file("broken.mp4").getPath());
        copy = DataSource.toDataSource(new File(FileUtils.getSdCachePath(), "broken.mp4").getAbsolutePath());
        // A negative preparation delay keeps the player from ever preparing, so nothing is shared
        // until the error is fired.
        ShadowMediaPlayer.addMediaInfo(copy, new ShadowMediaPlayer.MediaInfo(4200, -1));
        assertNull(share("1001", params));
        // Fires VideoErrorListener, which releases the player and reports SHARE_FAIL.
        player[0].invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(ErrorCodeEnum.SHARE_FAIL.getCode(), errorCode);
        assertFalse(completed);
    }

    @Test
    public void refusesBadParams() throws Exception {
        // Each case breaks one rule, and the first error reported is the one compared.
        assertRefused(ErrorCodeEnum.MISS_APPID, null, params(1, "Hello", "Text"));
        assertRefused(ErrorCodeEnum.MISS_SHARE_PARAMS, "1001", null);
        // Types 0 and 6 fall outside the accepted range of 1 to 5.
        assertRefused(ErrorCodeEnum.INVALID_MEDIATYPE, "1001", params(0, "Hello", "Text"));
        assertRefused(ErrorCodeEnum.INVALID_MEDIATYPE, "1001", params(6, "Hello", "Text"));
        // Type 3 needs a URL first and then a title: adding the URL moves the failure on to the
        // null title.
        ShareParams page = params(3, "Page", "Text");
        assertRefused(ErrorCodeEnum.URL_EMPTY, "1001", page);
        page.setUrl("https://example.com/page");
        page.setTitle(null);
        assertRefused(ErrorCodeEnum.TEXT_EMPTY, "1001", page);
        // 201 characters is one over the 200-character title limit expected here.
        assertRefused(ErrorCodeEnum.TITLE_SIZE_OUT_LIMIT, "1001", params(1, "t".repeat(201), "Text"));
        // Text over 10000 characters is refused for type 1, and text over 600 for type 2.
        assertRefused(ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT, "1001", params(1, "Hello", "x".repeat(10001)));
        assertRefused(ErrorCodeEnum.TEXT_SIZE_OUT_LIMIT, "1001", params(2, "Hello", "x".repeat(601)));
        ShareParams image = params(2, null, null);
        image.setImagePath("/missing/photo.png");
        assertRefused(ErrorCodeEnum.FILE_NOT_EXIST, "1001", image);
        ShareParams video = params(5, null, null);
        video.setVideoPath("/missing/clip.mp4");
        assertRefused(ErrorCodeEnum.FILE_NOT_EXIST, "1001", video);
        assertFalse(completed);
        // The same 601-character text passes for type 1, so the 600 limit applies to type 2 but
        // not to type 1.
        assertTrue(share("1001", params(1, "Hello", "x".repeat(601))) != null);
    }

    @Test
    public void refusesWithoutClientPermissionOrSdCard() throws Exception {
        ShareParams image = params(2, null, null);
        image.setImagePath(file("photo.png").getPath());
        // With storage unmounted, the copy into share_cache cannot happen, and the share fails
        // with COMMON_ERROR.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertRefused(ErrorCodeEnum.COMMON_ERROR, "1001", image);
        // Storage is still unmounted, so SHARE_FAIL coming first shows that the permission is
        // checked before storage.
        shadowOf(app).denyPermissions("");
        assertRefused(ErrorCodeEnum.SHARE_FAIL, "1001", image);
        // A missing client, with the permission granted again, also reports SHARE_FAIL ahead of
        // the storage error.
        shadowOf(app.getPackageManager()).removePackage("com.tencent.mobileqq");
        shadowOf(app).grantPermissions("");
        assertRefused(ErrorCodeEnum.SHARE_FAIL, "1001", image);
        assertFalse(completed);
    }

    /**
     * The enum name labels a failing assertion, and errorCode is reset so an earlier case cannot
     * satisfy this one.
     */
    private void assertRefused(ErrorCodeEnum error, String appId, ShareParams params) throws Exception {
        errorCode = 0;
        assertNull(share(appId, params));
        assertEquals(error.name(), error.getCode(), errorCode);
    }
}
