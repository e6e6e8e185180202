/*
 * Keeps one floating logo view in a static field, attached to the content frame of whichever
 * activity last called showSuspendWindow, and opens the user-centre page or a customer-service
 * link from the server. showSuspendWindow builds the view on first use or after releaseFloatView.
 * When a different activity asks, it drops the view and builds a new one instead of moving it.
 * hideSuspendWindow only hides the view, so it stays attached. Callers should release the view
 * before its activity goes away, since the static field keeps the view, and through it the
 * activity, reachable until then.
 */
package com.obmetro.package_.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.customersupport.CustomerServiceRequest;
import com.obmetro.package_.customersupport.UpdateInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.selnelix.in.task.BOkBaseActivity;

/**
 * The floating logo over the game (the suspend window) and the pages it opens. The logo sits in
 * the content frame of one activity at a time; a click opens the user centre.
 */
public class ActivityLauncher {

    /**
     * The single shared logo; null until first shown and again after releaseFloatView. It belongs
     * to the content frame it was created for.
     */
    public static ImageView floatView;

    /**
     * True only when the view exists, has a parent and is VISIBLE; a hidden but still attached
     * view gives false.
     */
    public static boolean isSuspendWindowShowing() {
        return floatView != null && floatView.getParent() != null
                && floatView.getVisibility() == View.VISIBLE;
    }

    public static void showSuspendWindow(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The view was built for another activity's content frame, and its click listener holds
        // that activity, so it is dropped and rebuilt here rather than moved.
        if (floatView != null && floatView.getParent() != content) {
            releaseFloatView(activity);
        }
        if (floatView == null) {
            // 48 dp in pixels: a density of 2.0 gives a 96 by 96 pixel view, held at the left edge
            // and centred vertically.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            floatView = new ImageView(activity);
            floatView.setImageResource(ResourceUtil2.getDrawableResId(activity, "bok_png_logo"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            floatView.setLayoutParams(params);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter(activity);
                }
            });
            content.addView(floatView);
        }
        // When the view already existed, this also undoes an earlier hideSuspendWindow.
        floatView.setVisibility(View.VISIBLE);
    }

    /**
     * The activity argument is not used; the view keeps its parent, so showSuspendWindow can show
     * it again.
     */
    public static void hideSuspendWindow(Activity activity) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view from whatever parent holds it and clears the field, so the next
     * showSuspendWindow builds a fresh one. The context argument is not used.
     */
    public static void releaseFloatView(Context context) {
        if (floatView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (parent != null) {
            parent.removeView(floatView);
        }
        floatView = null;
    }

    /**
     * Page 3 of BOkBaseActivity is the user centre.
     */
    public static void openUserCenter(Activity activity) {
        BOkBaseActivity.launchPageDefault(activity, 3);
    }

    /**
     * Asks the server for the customer-service page and opens its url in the browser.
     */
    public static void openCustomerService(final Activity activity) {
        // The callback goes to RequestHelper together with the request; the browser is opened from
        // onResult.
        RequestHelper.requestData(new CustomerServiceRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                UpdateInfo info = RequestHelper.gson.fromJson(result, UpdateInfo.class);
                // A reply without a url is dropped silently, with no toast.
                if (info == null || TextUtils.isEmpty(info.getUrl())) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                // Skips startActivity when no installed app handles the link, since startActivity
                // would otherwise throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // Errors arrive as a bundle, and its errorMessage string is shown as a toast.
                ToastUtils.showToast(activity, bundle.getString("errorMessage"));
            }
        });
    }
}
