/*
 * Closes any Closeable, swallowing an IOException after printing its stack trace, so a caller can
 * use it in finally blocks.
 */
package com.obmetro.package_.eventreport;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /**
     * Closes quietly; a null stream is skipped.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
