/*
 * Builds the signed, encoded body for event report requests. Subclasses supply getUrl, and
 * buildParams gathers device and app values into a Params map. getSignedParams sorts the keys,
 * hashes their values plus a fixed suffix, and adds a sign entry. getRequestData then turns that
 * map into JSON, Base64-encodes it and URL-encodes the result as a data= form field. The Activity
 * or Context given to a constructor is the shared state that every device lookup reads.
 */
package com.obmetro.package_.eventreport;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.DeviceInfo;
import com.obmetro.package_.activate.HashUtil;
import com.obmetro.package_.activate.Md5Util;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.sdk.emulator.EmulatorDetector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public abstract class BaseRequest {

    public Context context;
    public Activity activity;

    /**
     * A null activity leaves both context and activity null, so later lookups receive a null
     * context.
     */
    public BaseRequest(Activity activity) {
        if (activity == null) return;
        this.activity = activity;
        this.context = activity;
    }
    /**
     * The brand value is filled from DeviceInfo.getDeviceModel, not from a separate brand lookup.
     */
    public String getBrand() {
        //品牌：brand，
        return DeviceInfo.getDeviceModel();
    }

    //系统版本：osversion
    public String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }
    public String getPlatform() {
        return AdConfig.getPlatform(context);
    }

    //deviceid
    public String getDeviceId() {
        return DeviceInfo.getDeviceId2(context);
    }
    public String getRequestData() {

        Params params = getSignedParams();

        final String rawRequest = new JSONObject(params).toString();
        SdkLog.debug("url = " + getUrl() + "\n rawRequest : " + rawRequest);

        // This stays empty if an encoding exception is thrown, so the body is then just "data=".
        String encodeData = "";
        try {
            byte[] data = rawRequest.getBytes("utf-8");
            // NO_WRAP keeps the Base64 text on one line, and the URL-encoding that follows escapes
            // its '+', '/' and '=' characters so they survive as a form value.
            byte[] encode = Base64.encode(data, Base64.NO_WRAP);
            String encode1 = new String(encode, "utf-8");
            encodeData = URLEncoder.encode(encode1, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "data=" + encodeData;

    }

    public Params buildParams() {
        //业务参数：
        //gameid：游戏id
        //adid:广告id
        //platform：渠道
        //body：selnelix
        //appversion：游戏版本
        //packagename:包名
        //packagesize：包大小
        //deviceid：设备id
        //imei：Imei
        //oaid：oaid
        //mac:mac
        //androidid:androidid
        //os：系统：Android
        //osversion：系统版本
        //sdkversion：sdk版本
        //lang:语言
        //brand：品牌
        //firstinstalltime：首次安装应用包的时间
        //time：报文提交时间 秒
        //operators:运营商
        //isemulator: 是否是模拟器
        //applist
        Params params = new Params();
        // putIfNotEmpty drops null or empty values, so keys given "" here, such as packagesize and
        // applist, never appear in the map or in the signature.
        params.putIfNotEmpty("gameid", getGameId());
        params.putIfNotEmpty("adid", getAdId());
        params.putIfNotEmpty("platform", getPlatform());
        params.putIfNotEmpty("body", "selnelix");
        params.putIfNotEmpty("appversion", getAppVersion());
        params.putIfNotEmpty("packagename", DeviceInfo.getPackageName(context));
        params.putIfNotEmpty("packagesize", "");
        params.putIfNotEmpty("deviceid", getDeviceId());
        params.putIfNotEmpty("imei", DeviceInfo.getImei(context));
        params.putIfNotEmpty("oaid", PrefsUtils.getOaid(context));
        params.putIfNotEmpty("mac", DeviceInfo.getMacAddress(context));
        params.putIfNotEmpty("androidid", DeviceInfo.getAndroidId(context));
        params.putIfNotEmpty("os", getOs());
        params.putIfNotEmpty("osversion", getOsVersion());
        params.putIfNotEmpty("sdkversion", getSdkVersion());
        params.putIfNotEmpty("lang", getLanguage());
        params.putIfNotEmpty("brand", getBrand());
        params.putIfNotEmpty("firstinstalltime", DeviceInfo.getInstallTime(context));
        params.putIfNotEmpty("time", getTime());
        params.putIfNotEmpty("operators", DeviceInfo.getSimOperatorCode(context));
        params.putIfNotEmpty("isemulator", isEmulator());
        params.putIfNotEmpty("applist", "");

        return params;

    }



    public String getGameId() {
        return AdConfig.getGameId(context);
    }

    public final String isEmulator() {
        // The check result is made a string by concatenation, so it fits the string-only Params
        // map.
        return EmulatorDetector.getInstance().checkEmulator(context) + "";
    }

    public final Params getSignedParams() {


        Params params = buildParams();

        // Sorting fixes the concatenation order regardless of HashMap iteration. For example,
        // {gameid=g, adid=a, body=b} signs the string "abg" plus the suffix.
        ArrayList<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        String beforeMd5String = "";
        for (String key : keys) {
            String value = params.get(key);

            // Password fields are replaced in the map by an MD5 of value, salt and value, and that
            // hashed form is what enters the signature.
            if ("password".equals(key) || "repassword".equals(key)) {
                value = Md5Util.md5(value + Md5Util.salt + value);
                params.putIfNotEmpty(key, value);
            }


            beforeMd5String += value;
        }


        // The suffix is appended before hashing, so a matching sign only comes from the same
        // sorted values and the same suffix.
        beforeMd5String = beforeMd5String + "YOUR_SIGN_KEY";



        String md5String = HashUtil.md5String(beforeMd5String);

        // sign is added after hashing, so it is never part of its own input.
        params.putIfNotEmpty("sign", md5String);

        return params;
    }

    public String getOs() {
        return "android";
    }

    public String getMethod() {
        return "POST";
    }

    public String getAdId() {
        return AdConfig.getAdId(context);
    }

    public abstract String getUrl();

    public String getLanguage() {
        return DeviceInfo.getLanguage2();
    }

    public String getSdkVersion() {
        return "v7.0";
    }

    public String getRebateUrl() {
        return "https://sdk.example/rebate/?";
    }

    public String getCommonUrl() {
        return "https://sdk.example/common/?";
    }

    public String getAppVersion() {
        return DeviceInfo.getVersionCode(context);
    }

    public String getTime() {
        // Seconds since the epoch; for example, 12345 ms becomes "12".
        return System.currentTimeMillis() / 1000L + "";
    }




    /**
     * A null context leaves context unset, and this constructor never sets activity.
     */
    public BaseRequest(Context context) {

        if (context == null) return;

        this.context = context;
    }
}
