/*
 * Wraps the mdid identifier library behind the SdkInitializer interface: InitEntry loads the
 * library and InitSdk registers a listener that writes the reported OAID to shared preferences.
 * The OAID reaches preferences only through that listener callback, never through InitSdk's return
 * value, which is the library's own result code. InitSdk logs a fixed message for five known codes
 * and returns the code unchanged either way.
 */
package com.obmetro.sdk.plugin.mdid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.obmetro.package_.sdk.SdkInitializer;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class OkMdidSdkImp implements SdkInitializer {

    private final String TAG = "OkMdidSdkImp";

    @Override
    public void InitEntry(Context context) {
        try {
            // Any exception is only printed, so a failed load never stops the caller's startup
            // sequence; the failure shows up later, if at all, through InitSdk's code.
            JLibrary.InitEntry(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int InitSdk(final Context context) {
        // Stays 0 if MdidSdkHelper.InitSdk throws, so the caller gets 0 on the exception path.
        int errCode = 0;
        OkLogger.d(TAG + "  执行。。。");
        try {
            errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    OkLogger.d(TAG + "  OnSupport " + (idSupplier != null ? idSupplier.getOAID() : null));
                    // The isSupport flag is ignored; whatever OAID a non-null supplier returns is
                    // saved as-is, and a null supplier saves nothing.
                    if (idSupplier != null) {
                        SharedPreferenceUtil.saveOaid(context, idSupplier.getOAID());
                    }
                }
            });

            // Any code not matched here, including 0, logs nothing and is still returned to the
            // caller.
            if (errCode == 1008614) {
                OkLogger.log("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                Log.i(TAG, "InitSdk: 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (errCode == 1008613) {
                OkLogger.log("加配置文件出错");
                Log.i(TAG, "InitSdk: 加配置文件出错");
            } else if (errCode == 1008611) {
                OkLogger.log("不支持的设备厂商");
                Log.i(TAG, "InitSdk: 不支持的设备厂商");
            } else if (errCode == 1008612) {
                OkLogger.log("不支持的设备");
                Log.i(TAG, "InitSdk: 不支持的设备");
            } else if (errCode == 1008615) {
                OkLogger.log("反射调用出错");
                Log.i(TAG, "InitSdk: 反射调用出错");
            }
        } catch (Exception e) {
            OkLogger.d(TAG + "  执行出错。。。");
            e.printStackTrace();
        }
        return errCode;
    }
}
