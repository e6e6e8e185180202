/*
 * Stand-in for the game's own Application class, which hosts this SDK in a real build.
 * The SDK's BOkApplication extends it; here it is a plain Application.
 */
package com.zalnetec;

import android.app.Application;

public class MyApplication extends Application {
}
