/*
 * Unit checks of the signing rules of the second request stack, with helpers that
 * ModelResponseTest reuses. sortedValues and md5 recompute a sign as the code should: the values
 * of all keys except sign, in sorted key order, joined and hashed with a secret. decodeData undoes
 * the data= form encoding. The tests cover the encoded LoginRequest parameters,
 * HttpUtil.buildQuery with and without a sign along with its empty and null cases, and
 * UserInfoResponse.validateSign for matching, tampered, missing and absent data.
 */
package com.obmetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.obmetro.package_.activate.Md5Util;
import com.obmetro.sdk.entity.request.LoginRequest;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.utils.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signing rules of the "Ok" stack: request parameters (RequestData), form queries
 * (HttpUtil.buildQuery) and response signatures (ResponseData.validateSign).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignAndParamsTest {

    /**
     * %032x keeps leading zeros, so the result is always 32 lower-case hex digits.
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** Values of every key except sign, joined in key order. */
    static String sortedValues(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String k = it.next();
            if (!"sign".equals(k)) keys.add(k);
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        // optString gives a value's string form, so numeric values are signed as their decimal
        // text.
        for (String k : keys) sb.append(json.optString(k));
        return sb.toString();
    }

    /**
     * Reverses the request encoding: the form value is URL-decoded, then Base64-decoded without
     * wraps, then parsed as UTF-8 JSON.
     */
    static JSONObject decodeData(String body) throws Exception {
        assertTrue(body, body.startsWith("data="));
        String b64 = URLDecoder.decode(body.substring("data=".length()), "UTF-8");
        return new JSONObject(new String(Base64.decode(b64, Base64.NO_WRAP), "UTF-8"));
    }

    // ---- RequestData: parameters, password hashing and sign ----

    @Test
    public void requestData_carriesManifestSettingsHashedPasswordAndSign() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // getRequestParams returns the whole data= body, so it is decoded before the fields are
        // checked.
        JSONObject json = decodeData(new LoginRequest(ctx, "tester", "secret1").getRequestParams());

        // meta-data values lose their first character (x1001 -> 1001)
        assertEquals("1001", json.getString("gameid"));
        assertEquals("2001", json.getString("adid"));
        assertEquals("selnelix", json.getString("platform"));
        assertEquals("android", json.getString("os"));
        assertEquals("r2", json.getString("type"));
        assertEquals("tester", json.getString("username"));

        // the password goes out as md5(pw + salt + pw), never in clear
        assertEquals(md5("secret1" + Md5Util.salt + "secret1"), json.getString("password"));

        // sign = md5(values in key order, with the hashed password, + request secret)
        assertEquals(md5(sortedValues(json) + "SIGN_SECRET_PLACEHOLDER"), json.getString("sign"));
    }

    // ---- HttpUtil.buildQuery ----

    @Test
    public void buildQuery_keepsMapOrderEncodesValuesAndSignsSortedValues() throws Exception {
        // LinkedHashMap keeps b before a, so the assertion below shows the query follows insertion
        // order rather than key order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "x y&z");

        // Values are form-encoded: the space becomes + and & becomes %26, and the pairs are joined
        // with &.
        assertEquals("b=2&a=x+y%26z", HttpUtil.buildQuery(params, false));
        // the sign is over the raw values in key order: "x y&z" + "2"
        assertEquals("b=2&a=x+y%26z&sign=" + md5("x y&z2"), HttpUtil.buildQuery(params, true));
    }

    @Test
    public void buildQuery_edgeCases() throws Exception {
        Map<String, String> empty = new LinkedHashMap<>();
        // An empty map gives an empty string; with signing it gives only the sign pair, with no &
        // before it.
        assertEquals("", HttpUtil.buildQuery(empty, false));
        String signedEmpty = HttpUtil.buildQuery(empty, true);
        assertTrue(signedEmpty, signedEmpty.startsWith("sign=") && !signedEmpty.contains("&"));

        Map<String, String> withNull = new LinkedHashMap<>();
        withNull.put("k", null);
        // A null value reaches the encoder and throws NullPointerException rather than being
        // skipped.
        try {
            HttpUtil.buildQuery(withNull, false);
            fail("a null value cannot be encoded");
        } catch (NullPointerException expected) {
        }
    }

    // ---- ResponseData.validateSign ----

    static String signedUserInfo(String rid, boolean tamper) throws Exception {
        // Builds a reply like the server's: sign covers the other data values (rid, username,
        // phone, time) plus the response key. With tamper set, rid is changed after signing, so
        // the stored sign no longer matches.
        JSONObject data = new JSONObject();
        data.put("rid", rid);
        data.put("username", "tester");
        data.put("phone", "13800000000");
        data.put("time", "1700000000");
        data.put("sign", md5(sortedValues(data) + "YOUR_REQUEST_KEY"));
        if (tamper) data.put("rid", rid + "0");
        // The data object sits inside a code/msg envelope with code 0.
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    @Test
    public void validateSign_acceptsMatchingSignRejectsTamperedOrMissing() throws Exception {
        UserInfoResponse good = new UserInfoResponse(signedUserInfo("42", false));
        assertEquals(0, good.getCode());
        assertEquals("42", good.getRid());
        assertTrue(good.validateSign());

        // A changed rid fails the check, and so does data with no sign field.
        assertFalse(new UserInfoResponse(signedUserInfo("42", true)).validateSign());

        String noSign = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"rid\":\"42\"}}";
        assertFalse(new UserInfoResponse(noSign).validateSign());
    }

    @Test
    public void validateSign_withoutDataNeedsNoSign() {
        UserInfoResponse r = new UserInfoResponse("{\"code\":105,\"msg\":\"no\"}");
        assertEquals(105, r.getCode());
        assertEquals("no", r.getMsg());
        // With no data object there is nothing to check, so validateSign passes.
        assertTrue(r.validateSign());
        // an unparsable body leaves code -1
        assertEquals(-1, new UserInfoResponse("not json").getCode());
    }
}
