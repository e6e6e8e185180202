/*
 * Looks up the device's OAID through whichever mdid SDK variant is on the classpath, detecting the
 * variant by probing marker classes with Class.forName and calling the SDK only by reflection.
 * InitEntry is the preparation step: it logs the variant found and, for the older branch, calls
 * the SDK's static InitEntry. InitSdk calls getDid, which picks makeMdid26, makeMdid25 or
 * makeMdid10And13 in that probe order. Each of these builds a dynamic proxy for the SDK's listener
 * interface whose handler passes the supplier object to makeResult, which reads the IDs and routes
 * them to the matching callback. InitSdk's callback stores a non-empty OAID with PrefsUtils and
 * then triggers activation, and its result-code branches trigger activation for codes after which
 * the SDK does not call back. isCertInit persists across calls so the certificate is no longer
 * sent once it has succeeded.
 */
package com.obmetro.selnelix.in.helper.plugin.mdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.package_.activate.ActivateFlagHelper;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.sdk.SdkInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 通过反射调用 mdid SDK 获取 OAID，支持版本 1.0.10 1.0.13 1.0.25 1.0.26
 **/
public class OkMdidSdkImp implements SdkInitializer {
    public final String TAG = "OkMdidSdkImp";

    /**
     * Set to true only when InitCert returns true in makeMdid26; while it is false, every
     * makeMdid26 call tries InitCert again. Nothing in this class sets it back to false.
     */
    public boolean isCertInit = false;

    /**
     * Base of the result callbacks; onError receives a short text from the makeMdid methods naming
     * either the reflective exception or the missing library.
     */
    public interface IdCallback {
        void onError(String errDesc);
    }

    public interface OaidCallback extends IdCallback {
        void onOaid(String oaid);
    }

    public interface VaidCallback extends IdCallback {
        void onVaid(String vaid);
    }

    public interface AaidCallback extends IdCallback {
        void onAaid(String aaid);
    }

    /**
     * Extends all three result interfaces, so makeResult must test for it before the single-ID
     * interfaces, or it would be handled as an OaidCallback alone.
     */
    public interface AllIdsCallback extends OaidCallback, VaidCallback, AaidCallback {
    }

    /**
     * Probes the variants newest first and returns at the first marker class found; only the
     * JLibrary branch invokes anything in the SDK, and a failed invoke there is printed while the
     * version probe continues.
     */
    @Override
    public void InitEntry(Context context) {
        // 1.0.26
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            // An UnsatisfiedLinkError from this load is not a ClassNotFoundException, so the catch
            // below does not handle it and it reaches the caller.
            System.loadLibrary("nllvm1623827671");
            Log.i(TAG, "current oaid version: 1.0.26");
            return;
        } catch (ClassNotFoundException e) {
            // 非该版本，继续检测
        }
        // 1.0.25
        try {
            Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            Log.i(TAG, "current oaid version: 1.0.25");
            return;
        } catch (ClassNotFoundException e) {
            // 非该版本，继续检测
        }
        // 1.0.10 1.0.13
        Class<?> clazz;
        try {
            // JLibrary is present for both older variants, so its static InitEntry runs before
            // 1.0.13 is told apart from 1.0.10.
            clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
            return;
        }
        try {
            Method mInitEntry = clazz.getDeclaredMethod("InitEntry", Context.class);
            // The receiver is null because InitEntry is invoked as a static method.
            mInitEntry.invoke(null, context);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Mdid 1.0.13
        try {
            // The 1.0.13 package is probed before the 1.0.10 one, the same order makeMdid10And13
            // uses.
            Class.forName("com.bun.supplier.IIdentifierListener");
            Class.forName("com.bun.supplier.IdSupplier");
            Log.i(TAG, "current oaid version: 1.0.13");
            return;
        } catch (ClassNotFoundException e) {
            // 非该版本，继续检测
        }
        // Mdid 1.0.10
        try {
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Class.forName("com.bun.miitmdid.supplier.IdSupplier");
            Log.i(TAG, "current oaid version: 1.0.10");
            return;
        } catch (ClassNotFoundException e) {
            // 非该版本
        }
        // Reached when JLibrary exists but neither listener/supplier pair does; getDid would then
        // report the missing library through onError.
        Log.i(TAG, "there is no any oaid version had selected");
    }

    /**
     * Returns getDid's raw code. The error path, the empty-OAID path and the stored-OAID path each
     * call callActivate, so activation does not depend on an ID being found.
     */
    @Override
    public int InitSdk(Context context) {
        int flag = getDid(context, new OaidCallback() {
            @Override
            public void onError(String errDesc) {
                Log.d(TAG, "onOtherError: " + errDesc);
                callActivate(context);
            }

            @Override
            public void onOaid(String oaid) {
                // A null OAID, which getReturnValue gives when the getter fails, is treated like
                // an empty one and is not stored.
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(context);
                    return;
                }

                Log.i(TAG, " support " + oaid);
                PrefsUtils.setOaid(context,oaid);
                callActivate(context);
            }
        });
        // The SDK does not call back on the codes it names so; those branches go to activation
        // themselves. The code is returned unchanged, and -1 from a reflection failure falls into
        // the unknown-code branch.
        if (flag == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            callActivate(context);
        } else if (flag == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (flag == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (flag == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (flag == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
            callActivate(context);
        } else if (flag == 1008614) {
            // For these two codes the listener is expected to fire, and its onOaid or onError
            // calls callActivate, so nothing more is done here.
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (flag == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else {
            Log.w(TAG, "getDid: unknown code: " + flag);
        }
        return flag;
    }

    /**
     * Uses the same marker classes and order as InitEntry for the two newest variants; anything
     * else falls through to makeMdid10And13, which reports through onError when neither older
     * variant is present. Returns the SDK's code or -1.
     */
    public int getDid(Context context, IdCallback idCallback) {
        // 1.0.26
        try {
            Class.forName("com.bun.miitmdid.core.CertChecker");
            return makeMdid26(context, idCallback);
        } catch (ClassNotFoundException e) {
            // 非该版本，继续检测
        }
        // 1.0.25
        try {
            Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            return makeMdid25(context, idCallback);
        } catch (ClassNotFoundException e) {
            // 非该版本，继续检测
        }
        // 1.0.10 1.0.13
        return makeMdid10And13(context, idCallback);
    }

    /**
     * null is returned when the getter returns null or the reflective call fails.
     */
    private String getReturnValue(Class<?> returnTypeClass, Object supplier, String methodName) {
        String ret = null;
        try {
            // The getter is looked up on the SDK's supplier interface rather than on the
            // argument's runtime class, so it resolves whatever concrete supplier the SDK passes;
            // its result is cast to String.
            Object object = returnTypeClass.getDeclaredMethod(methodName).invoke(supplier);
            ret = (String) object;
        } catch (IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads only the IDs the callback can accept; a callback implementing none of the three result
     * interfaces, or a null one, receives nothing. A null ID from a failed getter is still
     * delivered.
     */
    private void makeResult(IdCallback idCallback, Class<?> returnTypeClass, Object _supplier) {
        if (idCallback instanceof AllIdsCallback) {
            String oaid = getReturnValue(returnTypeClass, _supplier, "getOAID");
            String vaid = getReturnValue(returnTypeClass, _supplier, "getVAID");
            String aaid = getReturnValue(returnTypeClass, _supplier, "getAAID");
            ((AllIdsCallback) idCallback).onOaid(oaid);
            ((AllIdsCallback) idCallback).onVaid(vaid);
            ((AllIdsCallback) idCallback).onAaid(aaid);
        } else if (idCallback instanceof OaidCallback) {
            String oaid = getReturnValue(returnTypeClass, _supplier, "getOAID");
            ((OaidCallback) idCallback).onOaid(oaid);
        } else if (idCallback instanceof VaidCallback) {
            String vaid = getReturnValue(returnTypeClass, _supplier, "getVAID");
            ((VaidCallback) idCallback).onVaid(vaid);
        } else if (idCallback instanceof AaidCallback) {
            String aaid = getReturnValue(returnTypeClass, _supplier, "getAAID");
            ((AaidCallback) idCallback).onAaid(aaid);
        }
    }

    private int makeMdid10And13(Context context, IdCallback idCallback) {
        try {
            // Shared entry class of the two older variants; it is created with its no-arg
            // constructor and InitSdk is called on that instance.
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdk");
            Object callFromReflect = clazz.newInstance();

            Class<?> ret = null;
            Class<?> returnTypeClass = null;
            try {
                // Mdid 1.0.13
                ret = Class.forName("com.bun.supplier.IIdentifierListener");
                returnTypeClass = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    // Mdid 1.0.10
                    ret = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    returnTypeClass = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                } catch (ClassNotFoundException e1) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }
            // The listener and supplier types must both come from the same variant; if neither
            // pair loads, onError is called and -1 is returned.
            if (ret != null && returnTypeClass != null) {
                // Effectively final copy so the anonymous handler can capture it.
                Class<?> finalReturnTypeClass = returnTypeClass;
                Method initSdk = clazz.getDeclaredMethod("InitSdk", Context.class, ret);
                Object supplier = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class<?>[]{ret}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every call on the proxy is treated as the listener callback, with the
                        // supplier taken from the second argument.
                        Object _supplier = args[1];
                        makeResult(idCallback, finalReturnTypeClass, _supplier);
                        return null;
                    }
                });
                // InitSdk's return value is cast to int and becomes getDid's result code.
                return (int) initSdk.invoke(callFromReflect, context, supplier);
            } else {
                if (idCallback != null) {
                    idCallback.onError("没有找到Mdid相关的库");
                }
            }
        } catch (InstantiationException e) {
            // Each reflective failure is printed, reported to the callback under the exception's
            // simple name, and then -1 is returned below.
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("ClassNotFoundException");
            }
        }
        return -1;
    }

    private int makeMdid25(Context context, IdCallback idCallback) {
        try {
            // This variant uses MdidSdkHelper, with the listener and supplier types in the
            // interfaces package.
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> ret = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> returnTypeClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            Object supplier = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class<?>[]{ret}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // 只处理两个参数的回调
                    if (args.length != 2) {
                        return null;
                    }
                    Object _supplier = args[1];
                    makeResult(idCallback, returnTypeClass, _supplier);
                    return null;
                }
            });
            Method initSdk = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, ret);
            // InitSdk is called on a fresh instance with the boolean argument set to true; an
            // exception thrown inside the SDK arrives wrapped as InvocationTargetException and is
            // reported through onError.
            return (int) initSdk.invoke(clazz.newInstance(), context, true, supplier);
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("ClassNotFoundException");
            }
        }
        return -1;
    }

    private int makeMdid26(Context context, IdCallback idCallback) {
        try {
            // The asset name is built from the app package, e.g. com.example.app gives
            // com.example.app.cert.pem; an unreadable asset yields an empty string, which is still
            // passed to InitCert.
            String cert = loadPemFromAssetFile(context, context.getPackageName().concat(".cert.pem"));
            Class<?> clazz = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // 证书只初始化一次
            Method mInitCert = clazz.getDeclaredMethod("InitCert", Context.class, String.class);
            if (!isCertInit) {
                // InitCert is invoked statically; a null result leaves isCertInit false, so the
                // next call retries.
                Object result = mInitCert.invoke(null, context, cert);
                if (null != result) {
                    isCertInit = (boolean) result;
                }
                // A failed certificate init is only logged; the SDK is still initialised, and its
                // returned code (e.g. 1008616) decides what InitSdk does next.
                if (!isCertInit) {
                    Log.w(TAG,"makeMdid26: 证书初始化失败");
                }
            }
            Class<?> ret = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class<?> returnTypeClass = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

            Object supplier = Proxy.newProxyInstance(OkMdidSdkImp.class.getClassLoader(), new Class<?>[]{ret}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Guards the array before indexing; calls with more than two arguments leave
                    // the supplier null and are ignored below.
                    if (args.length <= 0) {
                        return null;
                    }
                    // 回调的 IdSupplier 可能是第一个或第二个参数
                    Object _supplier = null;
                    if (args.length == 1) {
                        _supplier = args[0];
                    } else if (args.length == 2) {
                        _supplier = args[1];
                    }
                    if (null == _supplier) {
                        return null;
                    }
                    makeResult(idCallback, returnTypeClass, _supplier);
                    return null;
                }
            });
            Method initSdk = clazz.getDeclaredMethod("InitSdk", Context.class, boolean.class, ret);
            Object result = initSdk.invoke(clazz.newInstance(), context, true, supplier);
            // A null return skips every catch block, so -1 comes back without onError being
            // called.
            if (null != result) {
                return (int) result;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (idCallback != null) {
                idCallback.onError("ClassNotFoundException");
            }
        }
        return -1;
    }

    /**
     * Joins the asset's lines with each followed by '\n', so non-empty text always ends with a
     * newline; on IOException it logs and returns an empty string instead of throwing.
     */
    public String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream in = context.getAssets().open(assetFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
    }

    /**
     * The single point where both InitSdk's callback and its result-code branches hand off to
     * ActivateFlagHelper.
     */
    private void callActivate(Context context){
        // activate
        ActivateFlagHelper.activateWhenReady(context);
    }
}
