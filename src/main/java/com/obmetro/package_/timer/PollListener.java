/*
 * Receives a play-limit message and whether the user is being forced offline.
 */
package com.obmetro.package_.timer;

public interface PollListener {
    void onResult(String content, boolean isKick);
}
