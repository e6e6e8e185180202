package com.obmetro.sdk.utils.usage;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Wraps one UsageStats entry with its label, icon and counters. Session start and end use -1 to
 * mean unset.
 */
public class AppUsageInfo {
    private UsageStats usageStats;
    private String packageName;
    private String label;
    private Drawable icon;
    private long foregroundTime;
    private int launchCount;
    private long sessionStart = -1;
    private long sessionEnd = -1;

    private Context context;

    /**
     * Lookup failures are only printed. Fields set before the failure keep their values. For
     * example, if the launch count read fails, the label and foreground time are set but the icon
     * stays null.
     */
    public AppUsageInfo(UsageStats stats, Context context) {
        this.usageStats = stats;
        this.context = context;
        try {
            loadInfo();
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadInfo() throws PackageManager.NameNotFoundException, NoSuchFieldException, IllegalAccessException {
        PackageManager pm = context.getPackageManager();

        packageName = usageStats.getPackageName();

        // A null or empty package name skips every lookup, leaving the label and icon null and
        // both counts at zero.
        if (packageName != null && !packageName.equals("")) {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            label = (String) pm.getApplicationLabel(ai);
            foregroundTime = usageStats.getTotalTimeInForeground();
            // mLaunchCount is read by field name through reflection, so a missing field throws
            // NoSuchFieldException into the constructor's catch.
            Field field = usageStats.getClass().getDeclaredField("mLaunchCount");
            Object value = field.get(usageStats);
            launchCount = (int) value;
            // Icons are loaded only for apps with some foreground time.
            if (foregroundTime > 0) {
                icon = ai.loadIcon(pm);
            }
        }
    }


    public UsageStats getUsageStats() {
        return usageStats;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getForegroundTime() {
        return foregroundTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void incrementLaunchCount() {
        launchCount++;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public void setSessionStart(long start) {
        sessionStart = start;
    }

    public long getSessionEnd() {
        return sessionEnd;
    }

    public void setSessionEnd(long end) {
        sessionEnd = end;
    }

    public void accumulateForeground() {
        // Adds a session only when both ends are set and end is after start, then resets both to
        // -1. For example, start 1000 and end 4000 adds 3000. A zero-length or reversed session is
        // left pending.
        if (sessionStart >= 0 && sessionEnd >= 0 && sessionEnd > sessionStart) {
            foregroundTime += (sessionEnd - sessionStart);
            sessionStart = -1;
            sessionEnd = -1;
        }
        return;
    }

    public void setForegroundTime(long time) {
        foregroundTime = time;
    }

    public void setLaunchCount(int c) {
        launchCount = c;
    }
}
