/*
 * Stand-in for the ad-attribution SDK's event (see GismSDK): its description.
 */
package com.gism.sdk;

public class GismEvent {
    private final String description;

    GismEvent(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
