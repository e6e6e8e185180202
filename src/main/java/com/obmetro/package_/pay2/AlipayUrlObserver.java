/*
 * Opens each non-empty URL it observes as an Alipay deep link, launched from the host fragment.
 * Hidden fragments and empty values are ignored. A URL without the startapp prefix is
 * percent-encoded and sent as the url parameter of that prefix, then started with a view intent.
 * If the encoding fails, the error is only logged; if no app handles the intent, a toast is shown.
 */
package com.obmetro.package_.pay2;

import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obmetro.package_.activate.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayUrlObserver implements Observer<String> {
    private final Fragment fragment;
    AlipayUrlObserver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String url) {
        // A hidden fragment launches nothing, even for a valid URL.
        if (fragment.isHidden()) return;

        if (TextUtils.isEmpty(url)) return;

        if (!TextUtils.isEmpty(url)) {
            try {
                // wrap plain URLs so they open inside the Alipay app
                if (!url.contains("alipays://platformapi/startapp?")) {
                    url = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8");
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                // The toast asks the user to check that the Alipay app is installed on the device.
                ToastUtils.showToast(fragment.getActivity(), "请检查设备是否安装了支付宝应用");
                e.printStackTrace();
            }
        }
    }
}
