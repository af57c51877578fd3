/*
 * Helpers that locate the share_cache folder on external storage and copy a file into a folder.
 */
package cn.jiguang.share.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public static String getSdCachePath() {
        return new File(Environment.getExternalStorageDirectory(), "share_cache").getAbsolutePath();
    }

    public static void copyFile(String src, String dir, String name) {
        try {
            // Missing parent folders are created first, and a file already present under the name
            // is overwritten.
            Files.createDirectories(Paths.get(dir));
            Files.copy(Paths.get(src), Paths.get(dir, name), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Failures are only logged, so a caller cannot tell from the call whether the copy
            // exists.
            Logger.ee("FileUtils", "copy failed: " + e);
        }
    }
}
