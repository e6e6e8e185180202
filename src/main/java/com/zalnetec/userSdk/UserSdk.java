/*
 * Connects a Cocos2d-x game's script layer to an external account and payment SDK reached through
 * OkCommonSdk. Activity lifecycle events are forwarded to the SDK. Script requests arrive as
 * static calls, often carrying JSON strings, and are posted to the UI thread before the SDK is
 * called. Results flow back through UserSdkHelper's on* methods. The static fields initState,
 * roleEntity and readyToQuick are shared across calls. onCreate must run first, because it starts
 * initialization, and login only reaches the SDK once initState has become 1.
 */
package com.zalnetec.userSdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obmetro.common.OkCommonSdk;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseLoginData;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one set of state serves whichever Activity
 * Cocos2dxHelper.getActivity() returns at the moment of each call.
 */
public class UserSdk {

    private static final String TAG = "LEIYANGAME------>>>>>>";
    /**
     * Besides being reported by getInfo, this flag is passed to OkInitEntity.setDebug in Sdkinit.
     */
    private static final boolean isDebugMode = false;    //是否开启调试日志
    /**
     * Only getInfo reads this flag; quit applies its double-press logic without consulting it.
     */
    private static final boolean isCustomQuit = true;    //退出游戏点击两次返回键退出
    private static final boolean isRealEnable = true;   //游戏是否启用实名认证
    private static final boolean isShareEnable = true;   //是否开启sdk的游戏分享功能
    private static final boolean isSdkLogin = true; //是否预登陆
    private static final boolean isPayGoods = true;
    private static final boolean isPayGold = true;
    private static final boolean isRealShowPageEnable=true;//是否启用了选择模式实名认证

    private static final boolean isXxtea = true;  //token和userinfo字段是否xxtea加密

    /**
     * Each notify* method replaces this with a freshly built entity, so it holds the role from the
     * most recent report.
     */
    private static OkRoleEntity roleEntity = null; //创建、登录角色
    /**
     * 0 means initialization is pending (set at the start of Sdkinit), 1 means the SDK init
     * succeeded and 2 means it failed. login branches on these three values.
     */
    private static int initState = 0;  //初始化状态
    /**
     * True only during the 1000 ms after a first quit request when the SDK offers no exit dialog.
     * Both quit's check and the delayed reset run on the main thread.
     */
    private static boolean readyToQuick = false; //退出游戏


    /**
     * Hands the Activity to the SDK, then starts initialization. It also installs a logout
     * listener that reports code 0 with an empty message whether the SDK signals success or
     * failure, so the script side treats either as a logout.
     */
    public static void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        OkCommonSdk.getInstance().onCreate(Cocos2dxHelper.getActivity());
        Sdkinit();
        //切换账号回调
        OkCommonSdk.getInstance().setLogoutListener(Cocos2dxHelper.getActivity(), new OkCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UserSdkHelper.onLogout(0, "");
            }

            @Override
            public void onFail(OkError error) {
                UserSdkHelper.onLogout(0, "");
            }
        });
    }

    /**
     * This method and the lifecycle methods after it, through onRequestPermissionsResult, each
     * pass the matching Activity callback to the SDK along with the current Activity.
     * onWindowFocusChanged only logs.
     */
    public static void onStart() {
        Log.d(TAG, "onStart");
        OkCommonSdk.getInstance().onStart(Cocos2dxHelper.getActivity());
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
        OkCommonSdk.getInstance().onRestart(Cocos2dxHelper.getActivity());
    }
    public static void onResume() {
        Log.d(TAG, "onResume");
        OkCommonSdk.getInstance().onResume(Cocos2dxHelper.getActivity());
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
        OkCommonSdk.getInstance().onPause(Cocos2dxHelper.getActivity());
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
        OkCommonSdk.getInstance().onStop(Cocos2dxHelper.getActivity());
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
        OkCommonSdk.getInstance().onDestroy(Cocos2dxHelper.getActivity());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        OkCommonSdk.getInstance().onActivityResult(requestCode, resultCode, data, Cocos2dxHelper.getActivity());
    }

    /**
     * A new Intent is handed to the SDK's handleIntent rather than a method named after the
     * callback.
     */
    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        OkCommonSdk.getInstance().handleIntent(intent, Cocos2dxHelper.getActivity());
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
        OkCommonSdk.getInstance().onRequestPermissionsResult(Cocos2dxHelper.getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Passes the five handler ids to UserSdkHelper unchanged and in the same order: login, switch,
     * pay, logout, real. UserSdkHelper is the class every result in this file is reported through.
     */
    public static void registerLuaFunc(int onLogin, int onSwitch, int onPay, int onLogout, int onReal) {
        UserSdkHelper.registerLuaFunc(onLogin, onSwitch, onPay, onLogout, onReal);
    }

    /**
     * Builds a JSON string with the three channel ids from the manifest meta-data plus every
     * feature flag, for the script side to read. If the application info or its metaData cannot be
     * read, the exception is caught and all three ids keep "1". A key missing from an existing
     * metaData Bundle gives getInt's default 0, so that id becomes "0". The method returns null
     * only if a put throws JSONException.
     */
    public static String getInfo() {
        //返回渠道信息
        JSONObject jsonObj = new JSONObject();
        String pf_id = "1", channel = "1", subChannel = "1";
        try {
            // Reads the manifest meta-data with GET_META_DATA. The ids are stored as integers and
            // are converted to strings for the JSON.
            ApplicationInfo appInfo = Cocos2dxHelper.getActivity().getPackageManager()
                    .getApplicationInfo(Cocos2dxHelper.getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            // A null metaData throws here, before any id is assigned, so the three defaults
            // survive together.
            pf_id = Integer.toString(appInfo.metaData.getInt("okPFAgent"));
            channel = Integer.toString(appInfo.metaData.getInt("okChannelAgent"));
            subChannel = Integer.toString(appInfo.metaData.getInt("okSubChannelAgent"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonStr = null;
        try {
            jsonObj.put("pf_id", pf_id);
            jsonObj.put("channel", channel);
            jsonObj.put("subChannel", subChannel);
            // The flags are put as booleans, so the script receives JSON true/false rather than
            // strings.
            jsonObj.put("isSdkLogin", isSdkLogin);
            jsonObj.put("isPayGoods", isPayGoods);
            jsonObj.put("isPayGold", isPayGold);
            jsonObj.put("isCustomQuit", isCustomQuit);
            jsonObj.put("isDebugMode", isDebugMode);
            jsonObj.put("isShareEnable", isShareEnable);
            jsonObj.put("isRealEnable", isRealEnable);
            jsonObj.put("isRealShowPageEnable", isRealShowPageEnable);
            jsonObj.put("isXxtea", isXxtea);
            jsonStr = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonStr;
    }

    /**
     * Runs on the UI thread and depends on initState. If init failed (2), it restarts init and
     * does not log in on this call, so the script must call login again. While init is pending
     * (0), it returns without calling the SDK or reporting anything. Only after a successful init
     * (1) does it open the SDK login.
     */
    public static void login() {
        //登录
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initState == 2) {
                    Sdkinit();
                } else if (initState == 0) {

                } else {
                    OkCommonSdk.getInstance().login(Cocos2dxHelper.getActivity(), new OkCallback<ResponseLoginData>() {
                        @Override
                        public void onSuccess(ResponseLoginData result) {
                            // On success the helper receives code 0 with uid, vsign, time and age.
                            // vsign comes before time in the argument order.
                            String uid = result.getUid();
                            String time = result.getTime();
                            String vsign = result.getVsign();
                            int age = result.getAge();
                            // The age int becomes a string by concatenation, for example 18
                            // becomes "18".
                            UserSdkHelper.onLogin(0, uid, vsign, time, "" + age);
                            Log.d(TAG, "登录成功" + "uid:" + uid + " vsign:" + vsign + " time:" + time + " age:" + age);
                        }
                        @Override
                        public void onFail(OkError error) {
                            Log.e(TAG, "登录失败, code:" + error.getCode() + " msg:" + error.getMsg());
                            // Failure reports code 1 with all four fields null. The error details
                            // go only to the log.
                            UserSdkHelper.onLogin(1, null, null, null, null);
                        }
                    });
                }
            }
        });
    }

    public static void loginRsp(String response) {

    }


    /**
     * Logs out through the SDK on the UI thread. Like the listener installed in onCreate, it
     * reports onLogout(0, "") on both success and failure.
     */
    public static void switchAccount() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OkCommonSdk.getInstance().logOut(Cocos2dxHelper.getActivity(), new OkCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        UserSdkHelper.onLogout(0, "");
                    }

                    @Override
                    public void onFail(OkError okError) {
                        UserSdkHelper.onLogout(0, "");
                    }
                });
            }
        });
    }

    /**
     * Parses the order JSON on the calling thread, then builds and submits the payment on the UI
     * thread. All thirteen keys read below must be present. A missing key or malformed JSON throws
     * JSONException, which is caught and printed, and in that case neither the SDK nor
     * UserSdkHelper.onPay is called. Android's getString turns non-string values into strings, so
     * "serverId": 3 arrives as "3".
     */
    public static void payGoods(String data) {
        try {
            System.out.println("android log payGoods=================");
            System.out.println(data);

            JSONObject jsonObject = new JSONObject(data);
            // The values are final so the anonymous Runnable and callbacks below can capture them
            // after this method returns.
            final String billNo = jsonObject.getString("orderId");
            final String productId = jsonObject.getString("goodsId");           //商品Id
            final String extraInfo = jsonObject.getString("ext");   //cp自定义数据
            final String serverName = jsonObject.getString("serverName");  //服务器名
            final String serverId = jsonObject.getString("serverId");  //服务器Id
            final String roleName = jsonObject.getString("playerName");        //角色名
            final String userId = jsonObject.getString("userId");      //用户Id
            final String roleId = jsonObject.getString("playerId");        //角色Id
            final String level = jsonObject.getString("playerLevel");     //角色等级
            final String balance = jsonObject.getString("balance");        //可用余额
            final String currency = jsonObject.getString("currency");         //虚拟币名
            final String vip = jsonObject.getString("vip");          //VIP等级
            final String partyName = jsonObject.getString("partyName");  //帮会名称

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JSON keys are renamed on the way in: goodsId becomes productId, playerId
                    // becomes roleId, playerLevel becomes the role level, and orderId becomes the
                    // game order number.
                    OkPayEntity okPayEntity = new OkPayEntity();
                    okPayEntity.setProductId(productId);
                    okPayEntity.setUid(userId);
                    okPayEntity.setRoleId(roleId);
                    okPayEntity.setRoleName(roleName);
                    okPayEntity.setVipLevel(vip);
                    okPayEntity.setExtraData(extraInfo);
                    okPayEntity.setServerId(serverId);
                    okPayEntity.setServerName(serverName);
                    okPayEntity.setRoleLevel(level);
                    okPayEntity.setBalance(balance);
                    okPayEntity.setCurrency(currency);
                    okPayEntity.setGamecno(billNo);
                    // The channel sent with the payment is always "1", whatever channel getInfo
                    // read from the manifest.
                    okPayEntity.setChannel("1");
                    OkCommonSdk.getInstance().pay(Cocos2dxHelper.getActivity(), okPayEntity, new OkCallback<Void>() {
                        @Override
                        public void onSuccess(Void t) {
                            // Success reports code 0 with the game's own order id, so the script
                            // can match the result to the order it placed.
                            UserSdkHelper.onPay(0, billNo);
                            Log.d(TAG, "支付成功");

                        }
                        @Override
                        public void onFail(OkError error) {
                            // Failure reports code 1 with the SDK error's string form instead of
                            // the order id.
                            UserSdkHelper.onPay(1, error.toString());
                            Log.d(TAG, "支付失败");
                        }
                    });
                }
            });
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the same thirteen keys, builds the same payment entity and reports through onPay the
     * same way as payGoods. Only the printed label differs.
     */
    public static void payGold(String data) {
        try {
            System.out.println("android log payGold=================");
            System.out.println(data);

            JSONObject jsonObject = new JSONObject(data);
            final String billNo = jsonObject.getString("orderId");
            final String productId = jsonObject.getString("goodsId");           //商品Id
            final String extraInfo = jsonObject.getString("ext");   //cp自定义数据
            final String serverName = jsonObject.getString("serverName");  //服务器名
            final String serverId = jsonObject.getString("serverId");  //服务器Id
            final String roleName = jsonObject.getString("playerName");        //角色名
            final String userId = jsonObject.getString("userId");      //用户Id
            final String roleId = jsonObject.getString("playerId");        //角色Id
            final String level = jsonObject.getString("playerLevel");     //角色等级
            final String balance = jsonObject.getString("balance");        //可用余额
            final String currency = jsonObject.getString("currency");         //虚拟币名
            final String vip = jsonObject.getString("vip");          //VIP等级
            final String partyName = jsonObject.getString("partyName");  //帮会名称

            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OkPayEntity okPayEntity = new OkPayEntity();
                    okPayEntity.setProductId(productId);
                    okPayEntity.setUid(userId);
                    okPayEntity.setRoleId(roleId);
                    okPayEntity.setRoleName(roleName);
                    okPayEntity.setVipLevel(vip);
                    okPayEntity.setExtraData(extraInfo);
                    okPayEntity.setServerId(serverId);
                    okPayEntity.setServerName(serverName);
                    okPayEntity.setRoleLevel(level);
                    okPayEntity.setBalance(balance);
                    okPayEntity.setCurrency(currency);
                    okPayEntity.setGamecno(billNo);
                    okPayEntity.setChannel("1");
                    OkCommonSdk.getInstance().pay(Cocos2dxHelper.getActivity(), okPayEntity, new OkCallback<Void>() {
                        @Override
                        public void onSuccess(Void t) {
                            UserSdkHelper.onPay(0, billNo);
                            Log.d(TAG, "支付成功");

                        }
                        @Override
                        public void onFail(OkError error) {
                            UserSdkHelper.onPay(1, error.toString());
                            Log.d(TAG, "支付失败");
                        }
                    });
                }
            });
        } catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON and fills roleEntity inside the UI-thread task, so any exception, including
     * a missing key among the thirteen read, is caught there and the SDK gets no report. The
     * captured parameter data is never reassigned, which lets the anonymous class use it.
     */
    public static void notifyCreateRole(String data) {
        //创建角色
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(data);
                    final String userId = jsonObject.getString("userId");
                    final String sceneId = jsonObject.getString("sceneId");
                    final String processId = jsonObject.getString("processId");
                    final String roleId = jsonObject.getString("playerId");
                    final String roleTime = jsonObject.getString("roleTime");
                    final String roleName = jsonObject.getString("playerName");
                    final String level = jsonObject.getString("playerLevel");
                    final String serverId = jsonObject.getString("serverId");
                    final String serverName = jsonObject.getString("serverName");
                    final String balance = jsonObject.getString("balance");
                    final String vip = jsonObject.getString("playerVip");
                    // Key names differ from the payment JSON: playerVip feeds the VIP level and
                    // gold feeds the currency.
                    final String currency = jsonObject.getString("gold");
                    final String power = jsonObject.getString("power");

                    // Replaces the shared roleEntity before sending, so it holds this role even if
                    // the SDK call that follows throws.
                    roleEntity = new OkRoleEntity();
                    roleEntity.setRoleId(roleId);
                    roleEntity.setRoleName(roleName);
                    roleEntity.setServerId(serverId);
                    roleEntity.setServerName(serverName);
                    roleEntity.setRoleLevel(level);
                    roleEntity.setVipLevel(vip);
                    roleEntity.setUserId(userId);
                    roleEntity.setPower(power);
                    roleEntity.setCurrency(currency);
                    roleEntity.setBalance(balance);
                    // roleTime from the script is sent as the role's creation time.
                    roleEntity.setRoleCreateTime(roleTime);
                    OkCommonSdk.getInstance().sendRoleCreateData(Cocos2dxHelper.getActivity(), roleEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same parsing, entity and error handling as notifyCreateRole, but reported to the SDK as a
     * role login.
     */
    public static void notifyEnterGame(String data) {
        //登陆进入游戏
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(data);
                    final String userId = jsonObject.getString("userId");
                    final String sceneId = jsonObject.getString("sceneId");
                    final String processId = jsonObject.getString("processId");
                    final String roleId = jsonObject.getString("playerId");
                    final String roleTime = jsonObject.getString("roleTime");
                    final String roleName = jsonObject.getString("playerName");
                    final String level = jsonObject.getString("playerLevel");
                    final String serverId = jsonObject.getString("serverId");
                    final String serverName = jsonObject.getString("serverName");
                    final String balance = jsonObject.getString("balance");
                    final String vip = jsonObject.getString("playerVip");
                    final String currency = jsonObject.getString("gold");
                    final String power = jsonObject.getString("power");

                    roleEntity = new OkRoleEntity();
                    roleEntity.setRoleId(roleId);
                    roleEntity.setRoleName(roleName);
                    roleEntity.setServerId(serverId);
                    roleEntity.setServerName(serverName);
                    roleEntity.setRoleLevel(level);
                    roleEntity.setVipLevel(vip);
                    roleEntity.setUserId(userId);
                    roleEntity.setPower(power);
                    roleEntity.setCurrency(currency);
                    roleEntity.setBalance(balance);
                    roleEntity.setRoleCreateTime(roleTime);
                    OkCommonSdk.getInstance().sendRoleLoginData(Cocos2dxHelper.getActivity(), roleEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same parsing and entity as notifyCreateRole, reported as a level update. The full role
     * snapshot, including roleTime, goes with it rather than the level alone.
     */
    public static void notifyLevelChange(String data) {
        //等级变化
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(data);
                    final String userId = jsonObject.getString("userId");
                    final String sceneId = jsonObject.getString("sceneId");
                    final String processId = jsonObject.getString("processId");
                    final String roleId = jsonObject.getString("playerId");
                    final String roleTime = jsonObject.getString("roleTime");
                    final String roleName = jsonObject.getString("playerName");
                    final String level = jsonObject.getString("playerLevel");
                    final String serverId = jsonObject.getString("serverId");
                    final String serverName = jsonObject.getString("serverName");
                    final String balance = jsonObject.getString("balance");
                    final String vip = jsonObject.getString("playerVip");
                    final String currency = jsonObject.getString("gold");
                    final String power = jsonObject.getString("power");

                    roleEntity = new OkRoleEntity();
                    roleEntity.setRoleId(roleId);
                    roleEntity.setRoleName(roleName);
                    roleEntity.setServerId(serverId);
                    roleEntity.setServerName(serverName);
                    roleEntity.setRoleLevel(level);
                    roleEntity.setVipLevel(vip);
                    roleEntity.setUserId(userId);
                    roleEntity.setPower(power);
                    roleEntity.setCurrency(currency);
                    roleEntity.setBalance(balance);
                    roleEntity.setRoleCreateTime(roleTime);
                    OkCommonSdk.getInstance().sendRoleLevelUpdateData(Cocos2dxHelper.getActivity(), roleEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * If the SDK provides its own exit dialog, it shows that and does nothing else. Otherwise exit
     * needs two calls within 1000 ms. The first sets readyToQuick, shows a toast and schedules a
     * reset. A second call before the reset finishes the Activity and ends the process. A second
     * call after the reset counts as a new first press.
     */
    public static void quit() {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OkCommonSdk.getInstance().hasExitGameDialog(Cocos2dxHelper.getActivity())) {
                    OkCommonSdk.getInstance().showExitGameDialog(Cocos2dxHelper.getActivity());
                } else {
                    if (readyToQuick) {
                        // The flag is cleared before exiting, so no later call can find it still
                        // set.
                        readyToQuick = false;
                        Cocos2dxHelper.getActivity().finish();
                        // The Activity is finished before the process is killed. System.exit
                        // follows the kill call.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);    //非正常退出
                    } else {
                        readyToQuick = true;
                        Toast.makeText(Cocos2dxHelper.getActivity(), "再按一次退出游戏!", Toast.LENGTH_LONG).show();
                        // The handler is bound to the main looper, so the reset runs on the same
                        // thread that checks readyToQuick in the runnable above.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readyToQuick = false;
                            }
                        }, 1000);
                    }
                }
            }
        });

    }

    //防沉迷中心
    public static void showFCM() {

    }


    public static void shareByType(String data) {

    }



    /**
     * Sets initState to 0 on the calling thread before posting, so a login that runs after this
     * call but before the SDK answers returns without action. The SDK callback then sets 1 on
     * success or 2 on failure. A failed init stays at 2 until the next login restarts it.
     */
    private static void Sdkinit() {
        initState = 0;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OkInitEntity entity = new OkInitEntity();
                entity.setDebug(isDebugMode);
                OkCommonSdk.getInstance().init(Cocos2dxHelper.getActivity(), entity, new OkCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        initState = 1;
                    }
                    @Override
                    public void onFail(OkError okError) {
                        initState = 2;
                    }
                });
            }
        });
    }

    /**
     * Queries the SDK for real-name info on the UI thread. Here the first argument to onReal is 1
     * on success and 0 on failure, the reverse of login and pay, where 0 means success.
     */
    public static void fetchRealNameStatus() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkCommonSdk.getInstance().getRealNameInfo(Cocos2dxHelper.getActivity(), new OkCallback<Bundle>() {
                        @Override
                        public void onSuccess(Bundle realNameBundle) {
                            Log.i(TAG, "onSuccess: " + realNameBundle.toString());
                            // A bundle without "Age" yields 0, which the check below treats as
                            // under 18.
                            int age=realNameBundle.getInt("Age",0);
                            // The third argument is 0 for ages 18 and above, otherwise 1. For
                            // example age 17 gives 1 and age 18 gives 0.
                            if (age>=18){
                                UserSdkHelper.onReal(1, "200", 0);
                            }else {
                                UserSdkHelper.onReal(1, "200", 1);
                            }
                        }
                        @Override
                        public void onFail(OkError error) {
                            Log.i(TAG, "onFail: " + error.toString());
                            // Failure passes the error's string form and -1 as the age category.
                            UserSdkHelper.onReal(0, error.toString(), -1);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike most entry points here, this calls the SDK directly on the caller's thread instead of
     * posting to the UI thread.
     */
    public static void openUserCenter(){
        OkCommonSdk.getInstance().openUserCenter(Cocos2dxHelper.getActivity());
    }

    /**
     * This also runs on the caller's thread without posting to the UI thread.
     */
    public static void openCustomerService(){
        OkCommonSdk.getInstance().openCustomerService(Cocos2dxHelper.getActivity());
    }


    /**
     * Parses the JSON on the UI thread and reads the "content" string. Malformed JSON or a missing
     * content key is caught and printed inside that task.
     */
    public static void showRealNamePage(String data) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String content=jsonObject.getString("content");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
