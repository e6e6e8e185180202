/*
 * Sends RequestParams on a shared pool of five threads. The caller returns at once, and the
 * response is only logged, never handed back.
 */
package com.obmetro.package_.net;

import android.util.Log;

import com.hjq.gson.factory.GsonFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetClient {

   public static final ExecutorService executor = Executors.newFixedThreadPool(5);

   static {
      // Calling the Gson singleton when the class loads creates it up front.
      GsonFactory.getSingletonGson();
   }

   public static void sendAsync(RequestParams params) {
      sendAsyncWithMode(0, params);
   }

   public static void sendAsyncWithMode(int mode, RequestParams params) {
      executor.execute(new Runnable() {
         @Override
         public void run() {
            String ret = HttpClient.request(params);

            Log.i("dev-test", "cps-return: 请求返回数据：" + ret);
         }
      });
   }

}
