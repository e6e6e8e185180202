/*
 * Picks the CpsSdk implementation named by the "OK_CPS_SDK" value read through AdConfig and
 * creates it by reflection with its no-arg constructor. Instances are cached in providers by class
 * name, so each name is built once and later calls return the same object.
 */
package com.obmetro.package_.cps;

import android.text.TextUtils;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class CpsManager {

    public static final Map<String, CpsSdk> providers = new HashMap<>();

    public static <T extends CpsSdk> T getEmptyCps() {
        CpsSdk o = providers.get("com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp");
        if (o == null) {
            try {
                o = (CpsSdk) Class
                        .forName("com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp")
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            providers.put("com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp", o);
        }
        // If the empty implementation cannot be created, null is returned and stored, and the next
        // call tries again.
        return (T) o;
    }

    public static <T extends CpsSdk> T getCps() {
        String cpsSdk = AdConfig.readMetaDataString(BOkApplication.context, "OK_CPS_SDK");
        if (TextUtils.isEmpty(cpsSdk)) {
            cpsSdk = "com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp";
        }
        CpsSdk o = providers.get(cpsSdk);

        if (o == null) {
            try {
                o = (CpsSdk) Class
                        .forName(cpsSdk)
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load falls back to the empty implementation, cached under the
                // configured name, so that name is not loaded again.
                o = getEmptyCps();
            }
            providers.put(cpsSdk, o);
        }
        return (T) o;
    }

}
