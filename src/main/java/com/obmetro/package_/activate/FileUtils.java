/*
 * Writes and reads UTF-8 text files at paths relative to the external storage root, but only when
 * PermissionUtil2 reports storage permission and external storage is mounted. Both methods fail
 * quietly: writeFile returns false and readFile returns "" or whatever it read so far. Exceptions
 * are printed, and streams are closed through IoUtil.close in a finally block.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obmetro.package_.eventreport.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * Returns true only after the whole content has been written and flushed. The stream is opened
     * without append mode, so an existing file is replaced.
     */
    public static boolean writeFile(Context context, String filePath, String content) {
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }

        if (PermissionUtil2.isStoragePermissionGranted(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            // The path is resolved under the external storage root, so "a/b.txt" becomes "a/b.txt"
            // inside that root.
            File parent = Environment.getExternalStorageDirectory();
            File dest = new File(parent, filePath);
            //判断文件夹是否存在,如果不存在则创建文件夹
            if (!dest.exists()) {
                //创建文件夹
                dest.getParentFile().mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(dest);
                fos.write(content.getBytes("utf-8"));
                fos.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream on both the success and the exception
                // path.
                IoUtil.close(fos);
            }

        }

        // Reached when permission is missing, storage is not mounted, or the write threw.
        return false;
    }

    /**
     * Returns "" for a null context, an empty path, missing permission, unmounted storage, a
     * missing file or a directory.
     */
    public static String readFile(Context context, String filePath) {

        String text = "";

        if (context == null || TextUtils.isEmpty(filePath)) {
            return text;
        }

        if (PermissionUtil2.isStoragePermissionGranted(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File parent = Environment.getExternalStorageDirectory();
            File dest = new File(parent, filePath);
            if (dest.exists() && dest.isFile()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(dest);
                    byte[] buffer = new byte[512];
                    int cnt;
                    // Reads 512-byte chunks until read returns -1, appending each decoded chunk to
                    // text.
                    while ((cnt = fis.read(buffer)) > -1) {
                        text += new String(buffer, 0, cnt, "utf-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtil.close(fis);
                }

            }

        }
        return text;
    }
}
