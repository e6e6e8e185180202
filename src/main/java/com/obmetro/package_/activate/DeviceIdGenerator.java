/*
 * Makes a fresh device id from a random UUID's 32 hex digits, with the dashes taken out.
 */
package com.obmetro.package_.activate;

import java.util.UUID;

public class DeviceIdGenerator {

    /**
     * A new random id, used when no stored device id is found.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
