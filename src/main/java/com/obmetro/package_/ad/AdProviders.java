/*
 * Picks the AdPlugin implementation named by the "OK_AD_SDK" value read through AdConfig and
 * creates it by reflection with its no-arg constructor. Instances are cached in providers by class
 * name, so each name is built once and later calls reuse that object.
 */
package com.obmetro.package_.ad;

import android.text.TextUtils;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdProviders {

    public static final Map<String, AdPlugin> providers = new HashMap<>();

    public static <T extends AdPlugin> T getEmptyAd() {
        AdPlugin o = providers.get("com.obmetro.selnelix.in.helper.plugin.ad.OkAdEmptyImp");
        if (o == null) {
            try {
                o = (AdPlugin) Class
                        .forName("com.obmetro.selnelix.in.helper.plugin.ad.OkAdEmptyImp")
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            providers.put("com.obmetro.selnelix.in.helper.plugin.ad.OkAdEmptyImp", o);
        }
        // If the empty implementation cannot be created, null is returned and stored, and the next
        // call tries again.
        return (T) o;
    }

    public static <T extends AdPlugin> T getAd() {
        String adSdk = AdConfig.readMetaDataString(BOkApplication.context, "OK_AD_SDK");
        if (TextUtils.isEmpty(adSdk)) {
            adSdk = "com.obmetro.selnelix.in.helper.plugin.ad.OkAdEmptyImp";
        }
        AdPlugin o = providers.get(adSdk);

        if (o == null) {
            try {
                o = (AdPlugin) Class
                        .forName(adSdk)
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load falls back to the empty implementation, cached under the
                // configured name, so that name is not loaded again.
                o = getEmptyAd();
            }
            providers.put(adSdk, o);
        }

        return (T) o;
    }

}
