/*
 * Drives the rebate center screen: each public load or submit method sends one request through
 * RequestHelper.requestData and hands the result back through a ResultCallback. On success,
 * onResult parses the JSON reply with Gson and posts the pieces to the LiveData fields the UI
 * observes. On failure, onBundle gets a Bundle that is shown as a toast, posted to responseBundle,
 * or passed to postRebateInitStatus. listener sets orderId and activityId and posts the first
 * exchange options, then chains into loadRebateDetails, which adds entries to that same exchange
 * list. loadRewardInfo later removes entries from it. Category lists are cached by type name, and
 * a 60 second countdown starts once a verification SMS request succeeds.
 */
package com.obmetro.selnelix.in.task.rebatecenter;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.rebatealipay.AliAuthItem;
import com.obmetro.package_.rebatealipay.AliAuthRequest;
import com.obmetro.package_.bind.BindRequest;
import com.obmetro.package_.rebateexchange.ExchangeRequest;
import com.obmetro.package_.rebateexchange.RebateMoneyItem;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.user.RealNameRequest;
import com.obmetro.package_.user.RealNameStatus;
import com.obmetro.package_.rebateexchangeitem.RebateExchangeItem;
import com.obmetro.package_.rebateinit.RebateInitData;
import com.obmetro.package_.rebateinit.RebateInitRequest;
import com.obmetro.package_.rebateinit.RebateInitResult;
import com.obmetro.package_.rebateinit.RebateOption;
import com.obmetro.core.rebatereceive.RebateReceiveData;
import com.obmetro.core.rebatereceive.RebateReceiveRequest;
import com.obmetro.core.rebateshow.RebateShowData;
import com.obmetro.core.rebateshow.RebateShowRequest;
import com.obmetro.package_.rebate.type.RebateType;
import com.obmetro.core.rebatetype.RebateTypeData;
import com.obmetro.package_.sms.SmsSendRequest;
import com.obmetro.package_.rebate.user.UserRebateData;
import com.obmetro.package_.rebate.user.UserRebateRequest;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BOkRebateCenterViewModel extends ViewModel {

    // LiveData列表
    public final MutableLiveData<List<RebateType>> rebateList = new MutableLiveData<>();

    public final MutableLiveData<List<RebateTypeData>> categoryItems = new MutableLiveData<>();

    public final MutableLiveData<List<RebateExchangeItem>> exchangeOptions = new MutableLiveData<>();

    public final MutableLiveData<List<RebateExchangeItem>> rewardList = new MutableLiveData<>();

    public final MutableLiveData<String> statusMessage = new MutableLiveData<>();

    /**
     * Only postRebateInitStatus posts here, so apart from clearAll's null, observers only ever
     * receive bundles whose rebateInitStatus is false.
     */
    public final MutableLiveData<Bundle> rebateInitResult = new MutableLiveData<>();

    /**
     * Holds a Bundle with the keys "money" and "loginMoney", posted by loadRebateDetails,
     * loadRewardInfo and loadUserInfo.
     */
    public MutableLiveData<Bundle> moneyInfo = new MutableLiveData<>();

    /**
     * Holds money plus loginMoney as text when both parse as floats, or the raw money string when
     * either does not.
     */
    public final MutableLiveData<String> totalMoney = new MutableLiveData<>();

    public final MutableLiveData<String> rebateRate = new MutableLiveData<>();

    /**
     * Fed from the change level field of the user rebate reply.
     */
    public MutableLiveData<String> bonusText = new MutableLiveData<>();

    public final MutableLiveData<String> rebateAmount = new MutableLiveData<>();

    /**
     * Gets the mobile field from loadRebateDetails, and is forced to 1 or 0 by submitRebateCode on
     * success or failure.
     */
    public final MutableLiveData<Integer> rebateType = new MutableLiveData<>();

    /**
     * Gets the aliUser field from loadRebateDetails, or a parsed non-zero auth status from
     * loadRebateStatus.
     */
    public final MutableLiveData<Integer> rebateStatus = new MutableLiveData<>();

    public final MutableLiveData<Integer> currentTabIndex = new MutableLiveData<>();

    public final MutableLiveData<String> rebateDescription = new MutableLiveData<>();

    public final MutableLiveData<Bundle> responseBundle = new MutableLiveData<>();

    /**
     * Counts down 59..0 while a verification code is pending, and is reset to 0 when a code is
     * bound.
     */
    public final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();

    public final MutableLiveData<RebateOption> userInfo = new MutableLiveData<>();

    /**
     * Posted true or false once the real-name request finishes. It is true even when the reply
     * cannot be parsed.
     */
    public final MutableLiveData<Boolean> verifySuccess = new MutableLiveData<>();

    /**
     * Posted true only after loadRewardInfo has stripped first-exchange entries from
     * exchangeOptions.
     */
    public MutableLiveData<Boolean> refreshFlag = new MutableLiveData<>();

    // 缓存数据
    public Map<String, List<RebateTypeData>> categoryCache = new HashMap<>();
    /**
     * Set to false right after the first uncached category request is issued, so only that one
     * request passes true to requestData. categoryCache above is never emptied, including by
     * clearAll.
     */
    public boolean firstLoad = true;

    /**
     * Set from the init reply's content field in listener, and null until that reply arrives.
     */
    public String orderId;
    /**
     * Set from the init reply's download field. publishActivityId republishes it through
     * rebateAmount.
     */
    public String activityId;

    /**
     * These static helpers return the model's fields as raw MutableLiveData, or forward to its
     * methods. The anonymous callbacks below use them, which is why callers such as
     * loadRebateDetails must cast getValue() back to a typed list.
     */
    public static MutableLiveData accessRebateList(BOkRebateCenterViewModel model) {
        return model.rebateList;
    }

    public static MutableLiveData accessResponseBundle(BOkRebateCenterViewModel model) {
        return model.responseBundle;
    }

    public static MutableLiveData accessCountdownSeconds(BOkRebateCenterViewModel model) {
        return model.countdownSeconds;
    }

    public static void accessStartCountdown(BOkRebateCenterViewModel model) {
        model.startCountdown();
    }

    public static MutableLiveData accessExchangeOptions(BOkRebateCenterViewModel model) {
        return model.exchangeOptions;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static String assignOrderId(BOkRebateCenterViewModel model, String str) {
        model.orderId = str;
        return str;
    }

    public static MutableLiveData accessCategoryItems(BOkRebateCenterViewModel model) {
        return model.categoryItems;
    }

    public static MutableLiveData accessRewardList(BOkRebateCenterViewModel model) {
        return model.rewardList;
    }

    public static MutableLiveData accessStatusMessage(BOkRebateCenterViewModel model) {
        return model.statusMessage;
    }

    public static MutableLiveData accessCurrentTabIndex(BOkRebateCenterViewModel model) {
        return model.currentTabIndex;
    }

    public static String assignActivityId(BOkRebateCenterViewModel model, String str) {
        model.activityId = str;
        return str;
    }

    public static MutableLiveData accessTotalMoney(BOkRebateCenterViewModel model) {
        return model.totalMoney;
    }

    public static MutableLiveData accessRefreshFlag(BOkRebateCenterViewModel model) {
        return model.refreshFlag;
    }

    public static MutableLiveData accessRebateStatus(BOkRebateCenterViewModel model) {
        return model.rebateStatus;
    }

    public static MutableLiveData accessUserInfo(BOkRebateCenterViewModel model) {
        return model.userInfo;
    }

    public static MutableLiveData accessRebateType(BOkRebateCenterViewModel model) {
        return model.rebateType;
    }

    public static MutableLiveData accessRebateDescription(BOkRebateCenterViewModel model) {
        return model.rebateDescription;
    }

    public static MutableLiveData accessMoneyInfo(BOkRebateCenterViewModel model) {
        return model.moneyInfo;
    }

    public static MutableLiveData accessRebateRate(BOkRebateCenterViewModel model) {
        return model.rebateRate;
    }

    public static MutableLiveData accessBonusText(BOkRebateCenterViewModel model) {
        return model.bonusText;
    }

    public static void accessShowResponseError(BOkRebateCenterViewModel model, Activity activity, Bundle bundle) {
        model.showResponseError(activity, bundle);
    }

    public static void accessPostRebateInitStatus(BOkRebateCenterViewModel model, Bundle bundle) {
        model.postRebateInitStatus(bundle);
    }

    public LiveData<Integer> getCurrentTabIndex() { return currentTabIndex; }


    /**
     * Uses setValue, so it must run on the main thread. It resets only the listed fields.
     * moneyInfo, totalMoney, rebateRate, bonusText, statusMessage, rewardList, countdownSeconds,
     * refreshFlag, orderId, activityId and the category cache keep their values.
     */
    public void clearAll() {
        rebateList.setValue(null);
        categoryItems.setValue(null);
        exchangeOptions.setValue(null);
        rebateInitResult.setValue(null);
        currentTabIndex.setValue(null);
        responseBundle.setValue(null);
        rebateDescription.setValue(null);
        userInfo.setValue(null);
        rebateAmount.setValue(null);
        verifySuccess.setValue(null);
        rebateStatus.setValue(null);
        rebateType.setValue(null);
    }

    /**
     * The role data belongs to the OrderManager singleton, not to this ViewModel, so clearAll does
     * not reset it.
     */
    public LiveData<OkRoleEntity> getRoleInfo() {
        // Hands out the singleton's LiveData itself, so observers here see role changes made
        // anywhere that manager is used.
        return OrderManager.getInstance().getRoleLiveData();
    }

    public LiveData<String> getRebateAmount() {
        return rebateAmount;
    }


    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // Runs 60 000 ms and ticks every 1 000 ms. Each call builds and starts a separate timer.
        VerifyCountdown countdown = new VerifyCountdown(60000L, 1000L);
        countdown.start();
    }

    public class VerifyCountdown extends CountDownTimer {

        public VerifyCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, e.g. 42 700 ms left posts 42.
            int secs = (int) (millisUntilFinished / 1000L);
            // postValue is used because the update is delivered to the main thread whatever thread
            // posts it.
            accessCountdownSeconds(BOkRebateCenterViewModel.this).postValue(secs);
        }

        @Override
        public void onFinish() {
            // Posts an explicit 0 because the last onTick is not assured to report zero.
            accessCountdownSeconds(BOkRebateCenterViewModel.this).postValue(0);
        }
    }

    // 暴露给UI层的LiveData
    public LiveData<String> getRebateRate() {return rebateRate;}

    public LiveData<RebateOption> getUserInfo() {
        return userInfo;
    }

    public LiveData<Boolean> getRefreshFlag() {
        return refreshFlag;
    }

    public LiveData<String> getTotalMoney() {
        return totalMoney;
    }

    public LiveData<Bundle> getMoneyInfo() {
        return moneyInfo;
    }

    public LiveData<String> getRebateDescription() {
        return rebateDescription;
    }

    public LiveData<List<RebateExchangeItem>> getExchangeOptions() {
        return exchangeOptions;
    }

    public LiveData<List<RebateTypeData>> getCategoryItems() {
        return categoryItems;
    }

    public LiveData<List<RebateExchangeItem>> getRewardList() {
        return rewardList;
    }


    public LiveData<Bundle> getRebateInitResult() {
        return rebateInitResult;
    }

    public LiveData<List<RebateType>> getRebateList() { return rebateList; }

  public String getOrderId() {return orderId;}

  public LiveData<Integer> getRebateType() {return rebateType;}

    public LiveData<String> getStatusMessage() { return statusMessage; }

    public LiveData<Integer> getCountdownSeconds() { return countdownSeconds; }

    public LiveData<Bundle> getResponseBundle() { return responseBundle;}

    public LiveData<Integer> getRebateStatus() {return rebateStatus;}

    public LiveData<String> getBonusText() {return bonusText;}

    /**
     * 获得领取初始化信息
     */
    public void listener(Activity activity) {
        // The init request: on success it fills the identifiers and the three optional lists, then
        // loads user details. Any failure ends in postRebateInitStatus.
        RequestHelper.requestData(new RebateInitRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String json) {
                RebateInitData rebateInitData = RequestHelper.gson.fromJson(json, RebateInitData.class);
                if (null == rebateInitData) {
                    // A reply Gson cannot map to an object is treated like a failed request, with
                    // a fresh Bundle flagged false.
                    postRebateInitStatus(null);
                } else {
                    // These fields are stored before the lists are parsed, so publishActivityId
                    // and loadUserInfo callers can use them even if a list below is empty.
                    assignOrderId(BOkRebateCenterViewModel.this, rebateInitData.getContent());
                    assignActivityId(BOkRebateCenterViewModel.this, rebateInitData.getDownload());
                    RebateInitResult result = new RebateInitResult();
                    result.setRebateContent(rebateInitData.getContent());

                    String rebateStr = rebateInitData.getRebateType();
                    // An empty or missing rebate type string skips the post, so rebateList keeps
                    // whatever it held before.
                    if (!TextUtils.isEmpty(rebateStr)) {
                        Type rebateType = new TypeToken<List<RebateType>>(){}.getType();
                        List<RebateType> rebateTypes = RequestHelper.gson.fromJson(rebateStr, rebateType);
                        result.setRebateTypeItems(rebateTypes);
                        accessRebateList(BOkRebateCenterViewModel.this).postValue(rebateTypes);
                    }

                    String exchangeOption = rebateInitData.getRebateExchange();
                    if (!TextUtils.isEmpty(exchangeOption)) {
                        Type exchangeType = new TypeToken<List<RebateExchangeItem>>(){}.getType();
                        // This list becomes the shared exchangeOptions instance that
                        // loadRebateDetails and loadRewardInfo later add to and remove from.
                        List<RebateExchangeItem> exchangeItems = RequestHelper.gson.fromJson(exchangeOption, exchangeType);
                        accessExchangeOptions(BOkRebateCenterViewModel.this).postValue(exchangeItems);
                    }

                    String rewardToplist = rebateInitData.getRebateExchangeLogin();
                    if (!TextUtils.isEmpty(rewardToplist)) {
                        Type rewardType = new TypeToken<List<RebateExchangeItem>>(){}.getType();
                        List<RebateExchangeItem> rewardItems = RequestHelper.gson.fromJson(rewardToplist, rewardType);
                        accessRewardList(BOkRebateCenterViewModel.this).postValue(rewardItems);
                    }

                    // Chained here so the user details arrive after the exchange options have been
                    // posted. false is passed as the extra requestData flag.
                    loadRebateDetails(activity, false);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                postRebateInitStatus(bundle);
            }
        });
    }


    /**
     * 发送验证码
     * @param activity context
     * @param phone Mobile
     * @param isGameRole 是否有角色信息
     */
    public void sendVerifyCode(Activity activity, String phone, String isGameRole) {
        // The isGameRole text is passed through unchanged into the SMS request.
        SmsSendRequest request = new SmsSendRequest(activity, phone, isGameRole);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                // Only a successful send starts the countdown. The reply body is ignored.
                accessStartCountdown(BOkRebateCenterViewModel.this);
            }

            @Override
            public void onBundle(Bundle bundle) {
                showResponseError(activity, bundle);
            }
        });
    }

    /**
     * 接口异常弹出错误信息
     * @param activity context
     * @param name 实名认证用户姓名
     * @param idcard 实名认证身份证号
     */
    public void bindAccount(Activity activity, String name, String idcard) {
        RealNameRequest request = new RealNameRequest(activity, name, idcard);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                // Adult status 1 marks the user as a payer in OrderManager, and any other value
                // clears it. If the reply does not parse, the flag is left untouched but success
                // is still posted.
                RealNameStatus nameStatus = RequestHelper.gson.fromJson(request, RealNameStatus.class);
                if (null != nameStatus) {
                    int adultStatus = nameStatus.getAdult();
                    boolean isPayer = (adultStatus == 1);
                    OrderManager.getInstance().setPaying(isPayer);
                }
                verifySuccess.postValue(true);
            }

            @Override
            public void onBundle(Bundle bundle) {
                // The error toast is shown before verifySuccess turns false, so the message is
                // queued before observers react.
                showResponseError(activity, bundle);
                verifySuccess.postValue(false);
            }
        });
    }


    public void publishActivityId(Activity context) {
        // Posts whatever activityId holds, which is null until listener has parsed a reply.
        rebateAmount.postValue(activityId);
    }




    /**
     * Fetches the user's rebate state and spreads it over several LiveData fields. It then extends
     * exchangeOptions in place with a first-exchange entry and any extra options from the reply.
     */
    public void loadRebateDetails(Activity activity, boolean isGameRole) {
        RequestHelper.requestData(new UserRebateRequest(activity), new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                // A null reply is dropped silently, and every field keeps its previous value.
                if (null == request) {
                    return;
                }

                UserRebateData userRebateData = RequestHelper.gson.fromJson(request, UserRebateData.class);
                accessRebateStatus(BOkRebateCenterViewModel.this).postValue(userRebateData.getAliUser());

                accessRebateType(BOkRebateCenterViewModel.this).postValue(userRebateData.getMobile());

                String money = userRebateData.getMoney();

                String loginMoney = userRebateData.getLoginMoney();

                // 更新金额信息

                Bundle bundle = new Bundle();
                // The same two keys are used by loadRewardInfo and loadUserInfo, so one observer
                // handles all three sources.
                bundle.putString("money", money);
                bundle.putString("loginMoney", loginMoney);
                accessMoneyInfo(BOkRebateCenterViewModel.this).postValue(bundle);
                try {
                    // e.g. "12.5" and "3" give 15.5, posted as "15.5". A null or non-numeric value
                    // throws, which falls back to posting money unchanged.
                    float total = Float.parseFloat(money) + Float.parseFloat(loginMoney);
                    accessTotalMoney(BOkRebateCenterViewModel.this).postValue(String.valueOf(total));
                } catch (Exception e) {
                    accessTotalMoney(BOkRebateCenterViewModel.this).postValue(money);
                }

                String totalMoney = userRebateData.getTotalMoney();
                // rebateRate takes the reply's total money field, not the sum computed above.
                rebateRate.postValue(totalMoney);

                String changeLevel = userRebateData.getChangeLevel();
                bonusText.postValue(changeLevel);

                String exchangeFirst = userRebateData.getExchangeFirst();
                // Only the exact string "1" enables the first-exchange entry. If exchangeOptions
                // is still null, nothing is added.
                if ("1".equals(exchangeFirst)) {
                    List<RebateExchangeItem> exchangeItems =
                            (List<RebateExchangeItem>) accessExchangeOptions(BOkRebateCenterViewModel.this).getValue();
                    if (null != exchangeItems) {
                        boolean isExchangeFirst = false;
                        // Scans for an entry already flagged as first exchange, so repeated detail
                        // loads do not append a second one.
                        for (RebateExchangeItem item : exchangeItems) {
                            if (1 == item.isFirstExchange()) {
                                isExchangeFirst = true;
                                break;
                            }
                        }
                        if (!isExchangeFirst) {
                            // The new entry takes the first-exchange money from this reply. The
                            // list is changed in place and then reposted, so observers are
                            // notified.
                            RebateExchangeItem exchangeFirstItem = new RebateExchangeItem(userRebateData.getExchangeFirstMoney(), 0, 1);
                            exchangeItems.add(exchangeFirstItem);
                            accessExchangeOptions(BOkRebateCenterViewModel.this).postValue(exchangeItems);
                        }

                    }
                }

                String exchangeAdd = userRebateData.getExchangeAdd();
                if (!TextUtils.isEmpty(exchangeAdd)) {
                    SdkLog.debug("exchangeadd 返回不为空");
                    try{
                        // exchangeAdd is a JSON array whose elements are read as strings, e.g.
                        // ["10","20"] appends two items built as (option, 0).
                        JSONArray jsonArray = new JSONArray(exchangeAdd);
                        int length = jsonArray.length();
                        List<RebateExchangeItem> exchangeItems =
                                (List<RebateExchangeItem>) accessExchangeOptions(BOkRebateCenterViewModel.this).getValue();
                        // With no init list yet, a new list is started, so the extra options still
                        // reach exchangeOptions.
                        if (null == exchangeItems) {
                            exchangeItems = new ArrayList<>();
                        }
                        for (int i=0; i<length; i++) {
                            String option = jsonArray.getString(i);
                            RebateExchangeItem data = new RebateExchangeItem(option, 0);
                            exchangeItems.add(data);
                        }
                        // Posted once after the loop. A JSONException skips this post and is only
                        // printed.
                        accessExchangeOptions(BOkRebateCenterViewModel.this).postValue(exchangeItems);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SdkLog.debug("exchangeadd 返回是空");

                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // Failures here share the init failure path, so the screen reacts to them the same
                // way as a failed init.
                postRebateInitStatus(bundle);
            }
        }, isGameRole);
    }


    /**
     * 调起分享
     * @param activity context
     * @param type 分享类型
     * @param content 分享内容
     */
    public void shareToPlatform(Activity activity, int type, String content) {

        // Types 1 to 3 each send plain text to one explicit activity inside one named package.
        // Type 4 turns the same intent into a VIEW of a custom-scheme URI carrying the text. Any
        // other type does nothing.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (type) {
            case 1: //QQ
                // Each case first checks that its target package is installed, and shows a toast
                // then returns if not, so startActivity is only reached with the target package
                // present.
                if (!isPackageInstalled(activity, "com.tencent.mobileqq")) {
                    ToastUtils.showToast(activity, "未安装QQ");
                    return;
                }

                shareIntent.setComponent(new ComponentName("com.tencent.mobileqq",
                        "com.tencent.mobileqq.activity.JumpActivity"));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(shareIntent);
                break;
            case 2: // Qzone 分享
                if (!isPackageInstalled(activity, "com.qzone")) {
                    ToastUtils.showToast(activity, "未安装QQ空间");
                    return;
                }

                shareIntent.setComponent(new ComponentName("com.qzone",
                        "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(shareIntent);
                break;
            case 3: // 微信
                if (!isPackageInstalled(activity, "com.tencent.mm")) {
                    ToastUtils.showToast(activity, "未安装微信");
                    return;
                }

                shareIntent.setComponent(new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI"));
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                activity.startActivity(shareIntent);
                break;
            case 4:
                if (!isPackageInstalled(activity, "com.sina.weibo")) {
                    ToastUtils.showToast(activity, "未安装新浪微博");
                    return;
                }

                // setAction replaces the ACTION_SEND given in the constructor. The text goes into
                // the URI query instead of an extra.
                shareIntent.setAction(Intent.ACTION_VIEW);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // The single-argument URLEncoder.encode uses the platform default charset and
                // turns spaces into '+'.
                shareIntent.setData(Uri.parse("sinaweibo://sendweibo?content=" + URLEncoder.encode(content)));
                activity.startActivity(shareIntent);
                break;
        }
    }

    public final boolean isPackageInstalled(Activity context, String packageName) {
        // A null activity or an empty package name returns false without querying the package
        // manager.
        if (null != context && !TextUtils.isEmpty(packageName)) {
            // Flag 0 asks for the basic package list only, and each entry's packageName is
            // compared.
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            if (null == installedPackages) {
                return false;
            }

            for (int i = 0; i < installedPackages.size(); i++) {
                String installedName = installedPackages.get(i).packageName;
                // The comparison ignores case, so a name given in different case still matches.
                if (installedName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 领取奖励
     * @param activity context
     * @param exchangeId 兑换 ID
     * @param exchangeNumber 兑换数量
     * @param updateOption 是否更新兑换选项
     */
    public void loadRewardInfo(Activity activity, String exchangeId, String exchangeNumber, boolean updateOption) {
        // Redeems exchangeNumber of exchangeId, then refreshes the money fields and the status
        // message from the reply.
        RequestHelper.requestData(new ExchangeRequest(activity, exchangeId, exchangeNumber),
                new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                RebateMoneyItem moneyItem = RequestHelper.gson.fromJson(request, RebateMoneyItem.class);
                if (null != moneyItem) {
                    String money = moneyItem.getMoney();
                    String loginMoney = moneyItem.getLoginMoney();
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    bundle.putString("loginMoney", loginMoney);
                    accessMoneyInfo(BOkRebateCenterViewModel.this).postValue(bundle);

                    // Same sum-or-fallback rule as in loadRebateDetails: non-numeric or null parts
                    // post money as is.
                    try {
                        float total = Float.parseFloat(money) + Float.parseFloat(loginMoney);
                        accessTotalMoney(BOkRebateCenterViewModel.this).postValue(String.valueOf(total));
                    } catch (Exception e) {
                        accessTotalMoney(BOkRebateCenterViewModel.this).postValue(money);
                    }

                    String statusMsg = moneyItem.getMsg();
                    // The reply's message is posted whatever its value, including null.
                    accessStatusMessage(BOkRebateCenterViewModel.this).postValue(statusMsg);

                    // When updateOption is set, every entry flagged as first exchange is removed
                    // through the iterator, which avoids a ConcurrentModificationException. The
                    // edited list is then reposted and refreshFlag is raised.
                    if (updateOption) {
                        List<RebateExchangeItem> exchangeItems =
                                (List<RebateExchangeItem>) accessExchangeOptions(BOkRebateCenterViewModel.this).getValue();
                        if (null != exchangeItems) {
                            Iterator<RebateExchangeItem> iterator = exchangeItems.iterator();
                            while (iterator.hasNext()) {
                                RebateExchangeItem item = iterator.next();
                                if (1 == item.isFirstExchange()) {
                                    iterator.remove();
                                }
                            }
                            accessExchangeOptions(BOkRebateCenterViewModel.this).postValue(exchangeItems);
                            accessRefreshFlag(BOkRebateCenterViewModel.this).postValue(true);
                        }
                    }
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // Failures only toast here and do not touch responseBundle, unlike
                // loadRebateStatus and loadUserInfo.
                showResponseError(activity, bundle);
            }
        });
    }

    /**
     * 获取绑定状态
     * @param activity context
     */
    public void loadRebateStatus(Activity activity) {
        AliAuthRequest request = new AliAuthRequest(activity);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                AliAuthItem authItem = RequestHelper.gson.fromJson(request, AliAuthItem.class);
                if (null != authItem) {
                    String authStatus = authItem.getStatus();
                    // Status "0" sends the reply's URL to rebateDescription and leaves
                    // rebateStatus as it was.
                    if ("0".equals(authStatus)) {
                        String url = authItem.getUrl();
                        accessRebateDescription(BOkRebateCenterViewModel.this).postValue(url);
                    } else {
                        // Any other status text is parsed to an int for rebateStatus, e.g. "2"
                        // posts 2.
                        accessRebateStatus(BOkRebateCenterViewModel.this).postValue(Integer.parseInt(authStatus));
                    }
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                // The raw error Bundle is posted before the toast so observers can act on its
                // contents too.
                accessResponseBundle(BOkRebateCenterViewModel.this).postValue(bundle);
                showResponseError(activity, bundle);
            }
        });
    }

    /**
     * 获取展示奖励列表
     * @param activity context
     * @param type rebateType
     * @param selectTab 选择页面
     */
    public void loadCategoryItems(FragmentActivity activity, RebateType type, int selectTab, boolean isRefresh) {
        // The type name is the cache key. A hit posts the cached list and tab at once, even when
        // isRefresh is false.
        String typeName = type.getTypeName();
        if (categoryCache.containsKey(typeName)) {
            List<RebateTypeData> categoryData = categoryCache.get(typeName);
            categoryItems.postValue(categoryData);
            currentTabIndex.postValue(selectTab);
        } else {
            RebateShowRequest request = new RebateShowRequest(activity, type.getTypeId());
            RequestHelper.requestData(request, new ResultCallback<String>() {
                @Override
                public void onResult(String request) {
                    // The reply's rebate list is itself a JSON string, so it is parsed a second
                    // time into typed items.
                    RebateShowData showData = RequestHelper.gson.fromJson(request, RebateShowData.class);
                    String categoryItems = showData.getRebateList();
                    // An empty list string is neither posted nor cached, so the next call for this
                    // type requests again.
                    if (!TextUtils.isEmpty(categoryItems)) {
                        Type categoryType = new TypeToken<List<RebateTypeData>>(){}.getType();
                        List<RebateTypeData> data = RequestHelper.gson.fromJson(categoryItems, categoryType);
                        // Without isRefresh, the fetched data is only cached, and it appears on a
                        // later call for the same type.
                        if (isRefresh) {
                            accessCategoryItems(BOkRebateCenterViewModel.this).postValue(data);
                            accessCurrentTabIndex(BOkRebateCenterViewModel.this).postValue(selectTab);
                        }

                        categoryCache.put(typeName, data);
                    }
                }

                @Override
                public void onBundle(Bundle bundle) {
                    showResponseError(activity, bundle);
                }
            }, firstLoad);
            // Runs as soon as the request is issued, not when the reply arrives, so a second
            // uncached call made meanwhile already passes false.
            firstLoad = false;
        }
    }

    /**
     * 绑定验证码
     * @param activity context
     * @param mobile Mobile
     * @param code verifyCode
     */
    public void submitRebateCode(Activity activity, String mobile, String code) {
        // Any null activity or empty mobile or code makes this a silent no-op: no request, no
        // LiveData change.
        if (null != activity && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            BindRequest request = new BindRequest(activity, mobile, code);
            RequestHelper.requestData(request, new ResultCallback<String>() {
                @Override
                public void onResult(String request) {
                    // Success sets rebateType to 1 and stops the displayed countdown at 0. Failure
                    // sets it to 0 and shows the error.
                    accessRebateType(BOkRebateCenterViewModel.this).postValue(1);
                    accessCountdownSeconds(BOkRebateCenterViewModel.this).postValue(0);
                }

                @Override
                public void onBundle(Bundle bundle) {
                    accessRebateType(BOkRebateCenterViewModel.this).postValue(0);
                    showResponseError(activity, bundle);
                }
            });
        }
    }

    /**
     * 获取领取选项
     * @param activity context
     * @param orderId
     * @param vipLevel 领取选项
     */
    public void loadUserInfo(Activity activity, String orderId, int vipLevel) {
        // The orderId parameter shadows the field, so callers choose which order to query, e.g.
        // the value listener stored.
        RebateReceiveRequest receiveRequest = new RebateReceiveRequest(activity, orderId);
        RequestHelper.requestData(receiveRequest, new ResultCallback<String>() {
            @Override
            public void onResult(String request) {
                RebateReceiveData rebateReceiveData = RequestHelper.gson.fromJson(request, RebateReceiveData.class);

                if (null != rebateReceiveData) {
                    // vipLevel comes from the caller and not from the reply. It is paired with the
                    // reply's description text.
                    RebateOption rebateOption = new RebateOption(vipLevel,
                            rebateReceiveData.getRebateDesc());
                    userInfo.postValue(rebateOption);

                    String money = rebateReceiveData.getMoney();
                    String loginMoney = rebateReceiveData.getLoginMoney();
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    bundle.putString("loginMoney", loginMoney);
                    accessMoneyInfo(BOkRebateCenterViewModel.this).postValue(bundle);

                    // Same sum-or-fallback rule for totalMoney as in the other money replies.
                    try {
                        float total = Float.parseFloat(money) + Float.parseFloat(loginMoney);
                        accessTotalMoney(BOkRebateCenterViewModel.this).postValue(String.valueOf(total));
                    } catch (Exception e) {
                        accessTotalMoney(BOkRebateCenterViewModel.this).postValue(money);
                    }

                    String totalRate = rebateReceiveData.getTotalMoney();
                    // rebateRate again takes the reply's total money field.
                    rebateRate.postValue(totalRate);
                }
            }

            @Override
            public void onBundle(Bundle bundle) {
                accessResponseBundle(BOkRebateCenterViewModel.this).postValue(bundle);
                showResponseError(activity, bundle);
            }
        });
    }

    public final void showResponseError(Activity activity, Bundle bundle) {
        if (null != activity && null != bundle) {
            // The message is read from the "errorMessage" key. A bundle without it passes null to
            // the toast helper.
            String errorMessage = bundle.getString("errorMessage");
            ToastUtils.showToast(activity, errorMessage);
        }
    }



    public final void postRebateInitStatus(Bundle bundle) {
        // A null bundle is replaced so the flag can always be written. A passed-in bundle is
        // changed in place.
        if (null == bundle) {
            bundle = new Bundle();
        }
        // Every caller reaches this only on a failure or unparsable reply, so the flag is always
        // false.
        bundle.putBoolean("rebateInitStatus", false);
        rebateInitResult.postValue(bundle);
    }
}
