/*
 * Base for every API request: subclasses name the URL and extend buildRequestParams with their own
 * keys on top of a shared set of device, app and install details. getRequestParams is the single
 * entry point. It rebuilds the parameters on every call, hashes any password, signs the sorted
 * values, then turns the map into JSON, Base64 and URL encoding, sent as one data form field.
 * Because the map is rebuilt each time, values such as time are read fresh per call, and overrides
 * must call super to keep the shared keys.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;
import android.util.Base64;

import com.obmetro.sdk.utils.DeviceUtil;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SecurityUtils;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.SignUtil;
import com.obmetro.sdk.utils.SystemInfoUtil;
import com.obmetro.sdk.emulator.EmulatorDetector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * desc   : 请求参数基类
 */

public abstract class RequestData {

    /**
     * Context for every device and metadata lookup; it is kept for the life of the request object.
     */
    protected Context mCtx = null;

    public RequestData(Context context) {
        this.mCtx = context;
    }

    /**
     * Concatenating with "" turns the emulator-check result into a string.
     */
    private String isEmulator() {
        return EmulatorDetector.getInstance().checkEmulator(mCtx) + "";
    }

    public abstract String getRequestUrl();

    /**
     * 取请求方式
     */
    public String getRequestMethod() {
        return "POST";
    }


    /**
     * 构造签名数据
     */
    private OkRequestMap signRequestParams() {
        // This calls the overridable builder, so keys added by subclasses are included in the
        // signature.
        OkRequestMap params = buildRequestParams();
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        // Values are joined in ascending String order of their keys, which is case-sensitive; for
        // time=100 and gameid=7 the joined string is 7100.
        Collections.sort(keys);
        String value = "";
        for (String key : keys) {
            String v = params.get(key);
            // The password in the map is replaced by the MD5 of the password, then
            // SecurityUtils.SECRETTOKEN, then the password again. The hash, not the plain text,
            // enters both the signature and the sent JSON.
            if ("password".equals(key)) {
                v = v + SecurityUtils.SECRETTOKEN + v;
                v = SecurityUtils.getMD5Str(v);
                params.putParameter(key, v);
            }
            value += v;
        }
        // sign is put only after the loop, so it is never part of its own input.
        String sign = value + "SIGN_SECRET_PLACEHOLDER";
        params.putParameter("sign", SignUtil.sign(sign));

        return params;
    }

    /**
     * 构造请求数据
     */
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = new OkRequestMap();
        params.putParameter("deviceid", getDeviceId());
        params.putParameter("gameid", getGameId());
        params.putParameter("platform", getPlatform());
        params.putParameter("adid", getAdId());
        params.putParameter("os", getOs());
        params.putParameter("osversion", getOsVersion());
        params.putParameter("appversion", getAppVersion());
        params.putParameter("sdkversion", getSDKVersion());
        params.putParameter("brand", getBrand());
        params.putParameter("lang", getLang());
        params.putParameter("time", getTimestamp());

        params.putParameter("imei", DeviceUtil.getImei(mCtx));
        params.putParameter("operators", DeviceUtil.getOperators(mCtx));
        params.putParameter("mac", DeviceUtil.getMacAddress(mCtx));

        params.putParameter("packagename", DeviceUtil.getPackageName(mCtx));
        params.putParameter("packagesize", DeviceUtil.getPackageSize(mCtx));
        params.putParameter("android_id", DeviceUtil.getAndroidId(mCtx));

        params.putParameter("oaid", SharedPreferenceUtil.getOaid(mCtx));
        params.putParameter("first_install_time", DeviceUtil.getFirstInstallTime(mCtx));
        params.putParameter("is_emulator", isEmulator());

        return params;
    }

    /**
     * 签名后的参数转为 JSON，再 base64 并 URL 编码
     */
    public String getRequestParams() {

        OkRequestMap map = signRequestParams();
        // The JSON is built from the signed map, so it includes the sign key and the hashed
        // password.
        String rawRequest = new JSONObject(map).toString();
        OkLogger.d("rawRequest keys : " + map.keySet());
        String data = "";
        try {
            byte[] result = rawRequest.getBytes("UTF-8");
            // NO_WRAP keeps the Base64 on a single line. URL encoding then escapes the +, / and =
            // characters that Base64 can produce, so the value fits in a form body.
            data = new String(Base64.encode(result, Base64.NO_WRAP), "UTF-8");
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 is reported unsupported, the body becomes an empty data= field instead of
            // an exception.
            data = "";
        }
        return "data=" + data;
    }

    protected String getBrand() {
        return SystemInfoUtil.getDeviceModel();
    }

    protected String getAppVersion() {
        return SystemInfoUtil.getAppVersionCode(mCtx);
    }

    protected String getSDKVersion() {
        // A fixed SDK version string sent with every request.
        return "v2.4";
    }

    protected String getTimestamp() {
        // Unix seconds: integer division drops the milliseconds, so 12345 ms gives 12.
        return ((System.currentTimeMillis() / 1000) + "");
    }

    protected String getOsVersion() {
        return SystemInfoUtil.getOsVersion();
    }

    protected String getOs() {
        return "android";
    }

    protected String getDeviceId() {
        return DeviceUtil.getDeviceId(mCtx);
    }

    protected String getAdId() {
        return MetadataHelper.getOkAdId(mCtx);
    }

    protected String getPlatform() {
        return MetadataHelper.getOKPlatform(mCtx);
    }

    protected String getGameId() {
        return MetadataHelper.getSelneLixId(mCtx);
    }

    protected String getLang() {
        return SystemInfoUtil.getLanguage3();
    }
}
