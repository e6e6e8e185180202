/*
 * Reads and writes small UTF-8 text files in the app's private files directory, by bare file name.
 * Both methods report failure as a value (false or "") and close their stream in finally.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.package_.eventreport.IoUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    public static boolean saveFile(Context context, String filePath, String content) {
        // Null or empty content is rejected, so this never creates an empty file.
        if (content == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream out = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE replaces any existing content. A name with a path separator makes
            // openFileOutput throw, which gives false.
            out = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            out.write(content.getBytes("utf-8"));
            out.flush();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(out);
        }
        return isSuccess;
    }

    public static String readFile(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        String result = "";
        FileInputStream in = null;
        try {
            in = context.openFileInput(filePath);
            byte[] buf = new byte[512];
            int len;
            // Reads in 512-byte chunks until end of stream and appends each decoded chunk.
            while ((len = in.read(buf)) > -1) {
                result += new String(buf, 0, len, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or a read error discards any partial content and returns "".
            result = "";
        } finally {
            IoUtil.close(in);
        }
        return result;
    }
}
