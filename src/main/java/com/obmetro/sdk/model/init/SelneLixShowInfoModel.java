/*
 * Fetches a JSON document over HTTP GET and caches its status, h5Url and hideSubject fields in
 * DataCacheHandler as a SelneLixShowInfo. doInBackground runs the request off the main thread.
 * onPostExecute, which AsyncTask runs on the main thread, parses the body and replaces the cached
 * info.
 */
package com.obmetro.sdk.model.init;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SelneLixShowInfoModel extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        // The URL is the first argument given to execute(), so at least one string must be passed.
        String result = HttpUtil.requestGet(params[0], null);
        return result;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        try {
            // An empty or null reply, or a body that is not a JSON object, leaves the previously
            // cached info unchanged.
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);

                // Missing keys fall back to 0, an empty string and 0. So a body like {"status":1}
                // caches status 1 with no h5Url and hideSubject 0.
                int status = obj.optInt("status", 0);
                String h5Url = obj.optString("h5Url", "");
                int hideSubject = obj.optInt("hideSubject", 0);

                SelneLixShowInfo info = new SelneLixShowInfo();
                info.setStatus(status);
                info.setH5Url(h5Url);
                info.setHideSubject(hideSubject);

                DataCacheHandler.setSelneLixShowInfo(info);
            }

        } catch (JSONException e) {
        }
    }

    public static class SelneLixShowInfo {

        private int status;
        private String h5Url;
        private int hideSubject;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public int getHideSubject() {
            return hideSubject;
        }

        public void setHideSubject(int hideSubject) {
            this.hideSubject = hideSubject;
        }
    }
}
