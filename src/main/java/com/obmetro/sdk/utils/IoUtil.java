/*
 * Closes a stream while ignoring null and any exception from close, so cleanup in a finally block
 * never throws.
 */
package com.obmetro.sdk.utils;

import java.io.Closeable;

public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
