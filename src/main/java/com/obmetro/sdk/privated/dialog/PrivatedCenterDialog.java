/*
 * Shows a full-screen rebate center dialog. It loads the player's rebate data and lists level,
 * recharge-feedback and power rewards in one shared ListView, and it lets the player claim them,
 * exchange their balance, read the rules or share a link. The constructor wires the views in
 * initViews before it starts loadRebateInfo and loadExchangeNames in parallel; applyRebateInfo
 * then picks which list to show first and sizes it. Each claim click goes through
 * checkRealNameAndBind, then a receive method calls requestRebate, and the matching result method
 * updates the list and the balance labels held in RebateConstants.
 */
package com.obmetro.sdk.privated.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkBaseDialog;
import com.obmetro.sdk.dialog2.OkBindDialog;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.GetBindPhoneRequest;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.model.bind.OkGetBindPhoneModel;
import com.obmetro.sdk.present.bind.BindPresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.privated.adapter.FeedbackRebateAdapter;
import com.obmetro.sdk.privated.adapter.LevelRebateAdapter;
import com.obmetro.sdk.privated.adapter.PowerRebateAdapter;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.privated.rebate.response.RebateDataResponse;
import com.obmetro.sdk.privated.rebate.response.RebateDownloadResponse;
import com.obmetro.sdk.privated.rebate.response.RebateReceiveResponse;
import com.obmetro.sdk.privated.rebate.response.RebateRuleContentResponse;
import com.obmetro.sdk.privated.presenter.AuthPresenter;
import com.obmetro.sdk.privated.presenter.ChargePresenter;
import com.obmetro.sdk.privated.presenter.ConfigPresenter;
import com.obmetro.sdk.privated.presenter.OrderInitPresenter;
import com.obmetro.sdk.privated.presenter.PayPresenter;
import com.obmetro.sdk.privated.rebate.FeedbackRebateBean;
import com.obmetro.sdk.privated.rebate.LevelRebateBean;
import com.obmetro.sdk.privated.rebate.PowerRebateBean;
import com.obmetro.sdk.privated.task.money_list.MoneyListRequest;
import com.obmetro.sdk.privated.task.money_list.MoneyListViewModel;
import com.obmetro.sdk.privated.utils.DialogUtil;
import com.obmetro.sdk.privated.utils.ToastUtil2;
import com.obmetro.sdk.privated.view.PrivatedExchangeDialog;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包中心dialog
 */
@SuppressWarnings({"ConstantConditions", "unused", "FieldCanBeLocal"})
public class PrivatedCenterDialog extends OkBaseDialog implements View.OnClickListener,
        FeedbackRebateAdapter.IOnFeedbackActionClickListener,
        LevelRebateAdapter.IOnActionClickListener,
        PowerRebateAdapter.IOnPowerActionClickListener {

    public static final String TAG = "PrivatedCenterDialog";

    // Tracks which section applyRebateInfo last evaluated (current) and which list was actually
    // put in the ListView (last); the Close values mark sections the server turned off.
    private enum ShowingType {
        None, LevelOpen, LevelClose, RechargeOpen, RechargeClose, PowerOpen, PowerClose
    }

    private LinearLayout middleLayout;
    private TextView ruleText, shareButton, countText, totalCountText, levelBagText, rechargeBagText, powerBagText, userCountText,
            exchangeText, loadingText;
    private ImageButton closeButton;
    private TextView serverLevelText, roleNameText;
    private Activity activity;
    private ListView listView;
    private LevelRebateAdapter levelAdapter;
    private FeedbackRebateAdapter feedbackAdapter;
    private PowerRebateAdapter powerAdapter;
    private List<LevelRebateBean> levelItems = new ArrayList<>();
    private List<FeedbackRebateBean> feedbackItems = new ArrayList<>();
    private List<PowerRebateBean> powerItems = new ArrayList<>();
    private HashMap<String, Object> map = null;
    // Counts non-621 failures of loadRebateInfo; only the first failure offers a retry alert, and
    // later ones just show a toast.
    private int isCount = 0;
    private RelativeLayout parentLayoutContent;
    private ScrollView parentScroll;

    // Overwritten by each section check in applyRebateInfo, so after it runs it reflects the power
    // section or, failing that, the last section set.
    private ShowingType current = ShowingType.None;
    // Stays None until some list is placed in the ListView; applyRebateInfo tests for None so that
    // only the first available section in the order level, recharge, power is shown.
    private ShowingType last = ShowingType.None;
    // Filled asynchronously by loadExchangeNames; a null value means the load has not finished yet
    // or has failed.
    private String[] exchangeNames;
    // Holds the failure message from loadExchangeNames; when it is non-empty, showExchangeDialog
    // shows it instead of opening the exchange dialog.
    private String exchangeLoadError;

    public PrivatedCenterDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;

        // The layout is looked up by name at runtime through ResourceUtil, so a missing resource
        // name fails here rather than at build time.
        int layoutId = ResourceUtil.getLayoutIdentifier(getContext(), "ok_rb_privated_center");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View convertView = inflater.inflate(layoutId, null);
        setContentView(convertView);

        //设置dialog背景颜色透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params;
        layoutParams.x = 0;//设置x坐标
        layoutParams.y = 0;//设置y坐标
        // -1 equals MATCH_PARENT, so together with x and y set to 0 the dialog fills the whole
        // screen.
        layoutParams.height = -1;
        layoutParams.width = -1;
        getWindow().setAttributes(layoutParams);
        // initViews must run before the two loads, because their callbacks write into the
        // TextViews and the ListView that it looks up.
        initViews(convertView);
        loadRebateInfo();
        loadExchangeNames();
    }

    // Fetches rebate data through AuthPresenter and hands a code-0 response to applyRebateInfo;
    // the retry alert calls this method again, which creates a fresh presenter for each attempt.
    private void loadRebateInfo() {
        AuthPresenter presenter = new AuthPresenter(activity, new OkCallback<RebateDataResponse>() {
            @Override
            public void onFail(OkError e) {
                if (e != null) {
                    // Code 621 only asks the player to enter the game first; it does not count
                    // toward isCount and offers no retry.
                    if (e.getCode() == 621) {
                        ToastUtil2.showToast(activity, "请先进入游戏!");
                    } else {
                        isCount++;
                        // Example: the first failure raises isCount from 0 to 1, and since 1 < 2 a
                        // retry alert appears; the second failure makes isCount 2, so only the
                        // toast is shown.
                        if (isCount < 2) {
                            map = new HashMap<>(2);
                            // blockCancel true is passed with the retry alert, so the only way out
                            // offered is the sure button, which reloads.
                            map.put("blockCancel", true);
                            map.put("alertMessage", e.getMsg());
                            DialogUtil.showAlertDialog(activity, map, new DialogUtil.OnActionListenerImpl() {
                                @Override
                                public void onSure(View v) {
                                    super.onSure(v);
                                    loadRebateInfo();
                                }
                            });
                        } else {
                            ToastUtil2.showToast(activity, "重试次数超过3次，请退出后重新进入红包中心");
                        }
                    }
                }
            }

            @Override
            public void onSuccess(RebateDataResponse response) {
                if (response.getCode() == 0) {
                    applyRebateInfo(response);
                } else {
                    ToastUtil2.showToast(activity, response.getMsg());
                }
            }
        });

    }

    // Claims the power reward at the list position; position must be below powerItems.size(), and
    // a bean whose power value is not positive sends no request.
    private void receivePowerRebate(final int position) {
        if (powerItems != null && powerItems.size() - position > 0) {
            final PowerRebateBean powerBean = powerItems.get(position);
            if (powerBean != null) {
                int fitMoney = powerBean.getPower();
                if (fitMoney > 0) {
                    // Type 6 marks a power claim; the bean's power value is sent as fitMoney and
                    // its title as activityId.
                    requestRebate(6, fitMoney, powerBean.getTitle(), new RebateReceiveCallback() {
                        @Override
                        public void onSuccess(RebateReceiveResponse response) {
                            receivePowerRebateResult(response, powerBean);
                        }
                    });
                }
            }
        }
    }

    // Shared by all three claim paths: it sends the claim through PayPresenter and passes code-0
    // responses to the caller's callback, while every failure goes to handleRebateError.
    private void requestRebate(int type, int fitMoney, String activityId, final RebateReceiveCallback callback) {
        // Skips the request when the host activity is finishing, since its callbacks would post
        // toasts and UI updates to a dead activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PayPresenter presenter = new PayPresenter(activity, type, fitMoney, activityId, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onFail(OkError e) {
                handleRebateError(e.getCode(), e.getMsg());
            }

            @Override
            public void onSuccess(final RebateReceiveResponse response) {
                int code = response.getCode();
                if (code == 0) {
                    // The result is posted to the UI thread because the result handlers change the
                    // adapters and TextViews.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }
                    });
                } else {
                    handleRebateError(code, response.getMsg());
                }
            }
        });
    }

    // Shows the server message in an alert, then runs handleRebateError with the same code once
    // the player confirms, so known codes still start their real-name, binding or authorization
    // flow; other codes reach the toast with an empty message.
    private void showErrorAlert(final int code, String msg) {
        // With an empty message nothing is shown and the code-specific flow is skipped as well.
        if (!TextUtils.isEmpty(msg)) {
            HashMap<String, Object> map = new HashMap<>(3);
            map.put("blockCancel", false);
            map.put("alertMessage", msg);
            map.put("alertTitle", "提示");

            DialogUtil.showAlertDialog(activity, map, new DialogUtil.OnActionListenerImpl() {
                @Override
                public void onSure(View v) {
                    super.onSure(v);
                    handleRebateError(code, "");
                }
            });
        }
    }

    // Looks up every view by name through ResourceUtil, registers this dialog as the click
    // listener, and fills the header from values cached in RebateConstants.
    private void initViews(View convertView) {
        middleLayout = convertView.findViewById(ResourceUtil.
                getIdIdentifier(activity, "id_rb_privated_rebate_middle2_layout"));
        loadingText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_list_data_loading"));
        ruleText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_privated_rule"));
        countText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_count"));
        totalCountText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_total_count"));
        levelBagText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_level_bag"));
        rechargeBagText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_recharge_bag"));
        powerBagText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_power_bag"));
        shareButton = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_share"));
        userCountText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_user_count"));
        exchangeText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_exchange"));
        listView = convertView.findViewById(
                ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_list_view"));
        roleNameText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_info_role_name"));
        serverLevelText = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_info_server_name_level"));
        closeButton = convertView.findViewById(
                ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_center_close"));
        parentScroll = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_parent_scroll"));
        parentLayoutContent = convertView.findViewById(ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_parent_content"));
        levelBagText.setOnClickListener(this);
        rechargeBagText.setOnClickListener(this);
        powerBagText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Role name and server/level are filled only when all three cached values are non-empty;
        // otherwise the layout defaults stay.
        if (!TextUtils.isEmpty(RebateConstants.roleName) && !TextUtils.isEmpty(RebateConstants.serverName)
                && !TextUtils.isEmpty(RebateConstants.roleLevel)) {
            roleNameText.setText(RebateConstants.roleName);
            serverLevelText.setText(RebateConstants.serverName + "    " + RebateConstants.roleLevel + "级");
        }

        // RebateConstants.cachedRoleId is what the total-amount label shows, and the claim result
        // handlers keep updating it.
        totalCountText.setText(RebateConstants.cachedRoleId);
        // The content block stays hidden until applyRebateInfo has chosen a list and sized it.
        parentLayoutContent.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(RebateConstants.cachedRoleName)) {
            // RebateConstants.cachedRoleName is shown as the user's balance with a yuan suffix,
            // and 0.00 is shown when it is empty.
            userCountText.setText(RebateConstants.cachedRoleName + " 元");
        } else {
            userCountText.setText("0.00 元");
        }
        exchangeText.setOnClickListener(this);

    }

    // Stores the three reward lists, shows the first enabled non-empty one, hides the tabs of
    // disabled sections, and sizes the ListView once to fit the largest list.
    private void applyRebateInfo(RebateDataResponse response) {
        if (null != response) {
            if (response.getCode() == 0) {
                // Level goes first: when it is enabled with items it takes the ListView and sets
                // last, which keeps the recharge and power branches below from replacing it.
                if (response.getIsShowLevelList() == 1) {
                    List<LevelRebateBean> beans = response.getLevelConfList();
                    if (beans != null && beans.size() > 0) {
                        levelItems = beans;
                        levelAdapter = new LevelRebateAdapter(levelItems);
                        levelAdapter.setActionListener(this);
                        listView.setAdapter(levelAdapter);
                        listView.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        current = ShowingType.LevelOpen;
                        last = ShowingType.LevelOpen;
                    } else {
                        // An enabled but empty level list shows the empty state and leaves last at
                        // None; because the recharge and power branches also require
                        // isShowLevelList == 0, neither of them is shown then.
                        showEmptyState();
                    }
                } else {
                    current = ShowingType.LevelClose;
                    levelBagText.setVisibility(View.GONE);
                }

                if (response.getIsShowAccumulate() == 1) {
                    List<FeedbackRebateBean> beans = response.getAccumulateConfList();
                    if (beans != null && beans.size() > 0) {
                        feedbackItems = beans;
                        current = ShowingType.RechargeOpen;
                    }
                } else {
                    current = ShowingType.RechargeClose;
                    rechargeBagText.setVisibility(View.GONE);
                }

                // The feedback list becomes the initial view only when level is disabled (flag 0)
                // and no list has been shown yet.
                if (current == ShowingType.RechargeOpen && last == ShowingType.None
                        && response.getIsShowLevelList() == 0) {
                    feedbackAdapter = null;
                    feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                    feedbackAdapter.setFeedbackActionListener(this);
                    listView.setAdapter(feedbackAdapter);
                    listView.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    last = ShowingType.RechargeOpen;
                }

                if (response.getIsShowPowerList() == 1) {
                    List<PowerRebateBean> beans = response.getPowerConfList();
                    if (beans != null && beans.size() > 0) {
                        powerItems = beans;
                        current = ShowingType.PowerOpen;
                    }
                } else {
                    current = ShowingType.PowerClose;
                    powerBagText.setVisibility(View.GONE);
                }

                // Power is shown first only when both level and recharge are reported as disabled
                // with flag 0 and nothing else has been shown.
                if (current == ShowingType.PowerOpen && last == ShowingType.None &&
                        response.getIsShowLevelList() == 0 && response.getIsShowAccumulate() == 0) {
                    powerAdapter = null;
                    powerAdapter = new PowerRebateAdapter(powerItems);
                    powerAdapter.setPowerActionListener(this);
                    listView.setAdapter(powerAdapter);
                    listView.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.GONE);
                    last = ShowingType.PowerOpen;
                }


                int totalMoney = response.getUserGetMoneyTotal();
                countText.setText("游戏已累计发放奖金 " + totalMoney + " 万");

                // ------- 调整列表的高度
                int heightSize = 0;
                // heightSize ends up as the largest of the three list sizes; example: level 3,
                // feedback 5, power 4 gives 5. Tab switches in onClick never resize the list, so
                // this single height has to fit every tab.
                int level = levelItems.size();
                int recharge = 0;
                int power = powerItems.size();

                if (level > feedbackItems.size()) {
                    heightSize = level > power ? level : power;
                } else {
                    recharge = feedbackItems.size();
                    heightSize = recharge > power ? recharge : power;
                }

                // Only the adapter actually shown is measured; when last is still None no height
                // is set, yet the content is still made visible.
                if (last == ShowingType.LevelOpen) {
                    adjustListHeight(levelAdapter, listView, heightSize);
                } else if (last == ShowingType.RechargeOpen) {
                    adjustListHeight(feedbackAdapter, listView, heightSize);
                } else if (last == ShowingType.PowerOpen) {
                    adjustListHeight(powerAdapter, listView, heightSize);
                }

                parentLayoutContent.setVisibility(View.VISIBLE);
                // ---------
                int level1 = response.getLevel();
                if (level1 > 0) {
                    RebateConstants.roleLevel = "" + level1;
                }

            } else {
                ToastUtil2.showToast(activity, response.getMsg());
            }
        }
    }

    // On a successful claim the bean is removed, marked received and added back, which moves it to
    // the end of feedbackItems; the balance labels are then refreshed from the response.
    private void receiveFeedbackRebateResult(RebateReceiveResponse response, FeedbackRebateBean feedbackBean) {
        if (response != null) {
            int code = response.getCode();
            if (code != 0) {
                showErrorAlert(code, response.getMsg());
            } else {
                // remove relies on the bean instance captured at click time still being in the
                // list; if it is not, the marked bean is appended anyway.
                feedbackItems.remove(feedbackBean);
                feedbackBean.setHadReceive(1);
                feedbackItems.add(feedbackBean);
                if (feedbackAdapter != null) {
                    feedbackAdapter.notifyDataSetChanged();
                } else {
                    feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                    feedbackAdapter.setFeedbackActionListener(this);
                    listView.setAdapter(feedbackAdapter);
                }

                // Both values are cached in RebateConstants so other dialogs and later instances
                // show the updated amounts; this balance label gets no yuan suffix, unlike
                // initViews.
                RebateConstants.cachedRoleName = response.getExchangeMoney() + "";
                RebateConstants.cachedRoleId = response.getTotalMoney() + "";
                if (totalCountText != null) {
                    totalCountText.setText(RebateConstants.cachedRoleId);
                }
                if (userCountText != null) {
                    userCountText.setText(RebateConstants.cachedRoleName);
                }
            }
        }
    }

    // Same flow as the feedback result: on success the claimed level bean moves to the end of
    // levelItems marked as received, and the balance labels are refreshed.
    private void receiveLevelRebateResult(RebateReceiveResponse response, LevelRebateBean levelBean) {
        if (response != null) {
            int code = response.getCode();
            if (code != 0) {
                showErrorAlert(code, response.getMsg());
            } else {
                levelItems.remove(levelBean);
                levelBean.setHadReceive(1);
                levelItems.add(levelBean);

                if (levelAdapter != null) {
                    levelAdapter.notifyDataSetChanged();
                } else {
                    levelAdapter = new LevelRebateAdapter(levelItems);
                    levelAdapter.setActionListener(this);
                    listView.setAdapter(levelAdapter);
                }

                RebateConstants.cachedRoleName = response.getExchangeMoney() + "";
                RebateConstants.cachedRoleId = response.getTotalMoney() + "";
                if (totalCountText != null) {
                    totalCountText.setText(RebateConstants.cachedRoleId);
                }
                if (userCountText != null) {
                    userCountText.setText(RebateConstants.cachedRoleName);
                }
            }
        }
    }

    // Same flow as the other results, for the power list; it also logs the full response for
    // debugging.
    private void receivePowerRebateResult(RebateReceiveResponse response, PowerRebateBean powerBean) {
        if (response != null) {

            Log.i("onPowerClick", "onNext: " + response.toDebugString());
            int code = response.getCode();

            if (code != 0) {
                showErrorAlert(code, response.getMsg());
            } else {
                powerItems.remove(powerBean);
                powerBean.setHadReceive(1);
                powerItems.add(powerBean);
                if (powerAdapter != null) {
                    powerAdapter.notifyDataSetChanged();
                } else {
                    powerAdapter = new PowerRebateAdapter(powerItems);
                    powerAdapter.setPowerActionListener(this);
                    listView.setAdapter(powerAdapter);
                }
                RebateConstants.cachedRoleName = response.getExchangeMoney() + "";
                RebateConstants.cachedRoleId = response.getTotalMoney() + "";
                if (totalCountText != null) {
                    totalCountText.setText(RebateConstants.cachedRoleId);
                }
                if (userCountText != null) {
                    userCountText.setText(RebateConstants.cachedRoleName);
                }
            }
        }
    }

    // Gate for claims and exchanges: the callback runs on the UI thread only after the cached
    // real-name flag is true and the phone-bind check reports a bound phone.
    private void checkRealNameAndBind(final Runnable callback) {
        String userId = SharedPreferenceUtil.getUserId(activity);
        boolean realNameStatus = SharedPreferenceUtil.getUserRealNameStatus(activity, userId);

        // Without real-name status the player is told and a real-name query starts, but the
        // callback is dropped, so the player has to tap again afterwards.
        if (!realNameStatus) {
            showRealNameRequired();
            queryRealNameStatus();
        } else {
            GetBindPhoneRequest bindPhoneRequest = new GetBindPhoneRequest(activity, userId);
            BindPresent bindPresent = new BindPresent(activity);
            OkGetBindPhoneModel phoneModel = new OkGetBindPhoneModel(bindPresent, bindPhoneRequest,
                    new OkGetBindPhoneModel.OnGetBindPhoneStatus() {
                        @Override
                        public void onHadBindPhone() {
                            if (callback != null) {
                                activity.runOnUiThread(callback);
                            }
                        }

                        @Override
                        public void onNotBindPhone() {
                            showBindPhoneRequired();
                            showBindDialog(callback);
                        }
                    });
            phoneModel.executeTask();
        }
    }

    private void showRealNameRequired() {
        ToastUtil2.showToast(activity, "请先进行实名认证");
    }

    // Claims the level reward at position, sending type 1 with the bean's level as fitMoney; a
    // non-positive level or an out-of-range position sends nothing.
    private void receiveLevelRebate(int position) {
        if (levelItems != null && levelItems.size() - position > 0) {
            final LevelRebateBean levelBean = levelItems.get(position);
            if (levelBean != null) {
                int level = levelBean.getLevel();
                if (level > 0) {
                    requestRebate(1, level, levelBean.getTitle(), new RebateReceiveCallback() {
                        @Override
                        public void onSuccess(RebateReceiveResponse response) {
                            receiveLevelRebateResult(response, levelBean);
                        }
                    });
                }
            }
        }
    }

    // Sends known server codes to their remedy flows: 634 starts Alipay authorization, 632 the
    // real-name query, and 633 the phone-binding dialog; any other code just shows the message.
    private void handleRebateError(int code, String msg) {
        if (code == 634) {
            ToastUtil2.showToast(activity, "请先进行支付宝授权");
            openAlipayAuthorization();
        } else if (code == 632) {
            showRealNameRequired();
            queryRealNameStatus();
        } else if (code == 633) {
            showBindPhoneRequired();
            // No callback is passed, so after binding here the claim is not retried automatically.
            showBindDialog(null);
        } else {
            ToastUtil2.showToast(activity, msg);
        }
    }

    // Opens the phone-binding dialog; a bind response with code 0 runs the callback, if there is
    // one, on the UI thread, while failures are ignored.
    private void showBindDialog(final Runnable callback) {
        OkBindDialog okBindDialog = new OkBindDialog(activity, new OkCallback<ResponseBindData>() {
            @Override
            public void onFail(OkError e) {
                return;
            }

            @Override
            public void onSuccess(ResponseBindData data) {
                if (data.getCode() == 0) {
                    if (callback != null) {
                        activity.runOnUiThread(callback);
                    }
                } else {
                    ToastUtil2.showToast(activity, data.getMsg());
                }
            }
        });
        okBindDialog.show();
    }

    private void showBindPhoneRequired() {
        ToastUtil2.showToast(activity, "请先绑定手机");
    }

    // Claims the feedback reward at position, sending type 2 with the bean's fitMoney; a
    // non-positive fitMoney or an out-of-range position sends nothing.
    private void receiveFeedbackRebate(int position) {
        if (feedbackItems != null && feedbackItems.size() - position > 0) {
            final FeedbackRebateBean feedbackBean = feedbackItems.get(position);
            if (feedbackBean != null) {
                int fitMoney = feedbackBean.getFitMoney();
                if (fitMoney > 0) {
                    requestRebate(2, fitMoney, feedbackBean.getTitle(), new RebateReceiveCallback() {
                        @Override
                        public void onSuccess(RebateReceiveResponse response) {
                            receiveFeedbackRebateResult(response, feedbackBean);
                        }
                    });
                }
            }
        }
    }

    // Requests an authorization URL through OrderInitPresenter and opens it with an ACTION_VIEW
    // intent.
    private void openAlipayAuthorization() {
        OrderInitPresenter initPresenter = new OrderInitPresenter(activity, new OkCallback<RebateReceiveResponse>() {
            @Override
            public void onFail(OkError e) {
                ToastUtil2.showToast(activity, e.getMsg());
            }

            @Override
            public void onSuccess(RebateReceiveResponse response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        String loadUrl = response.getUrl();
                        if (!TextUtils.isEmpty(loadUrl)) {
                            // A plain URL is URL-encoded and wrapped as the url parameter of the
                            // alipays startapp scheme, so the Alipay app opens it; a URL that
                            // already uses that scheme is passed through unchanged.
                            if (!loadUrl.contains("alipays://platformapi/startapp?")) {
                                try {
                                    loadUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(loadUrl, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.i("alipay url == ", "onNext: " + loadUrl);
                            String finalLoadUrl = loadUrl;
                            // The intent is started only while the activity is alive, because this
                            // callback can arrive after it has finished.
                            if (activity != null && !activity.isFinishing()) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalLoadUrl)));
                            }
                        }
                    } else {
                        ToastUtil2.showToast(activity, response.getMsg());
                    }
                }
            }
        });

    }

    // Attaches a real-name dialog to the query presenter and runs the rebate-specific query task
    // with the stored user id and username.
    private void queryRealNameStatus() {
        if (activity != null) {
            String username = SharedPreferenceUtil.getUsername(activity);
            OkQueryRealnameStatePresent mOkRealnamePresent = new OkQueryRealnameStatePresent(activity);
            mOkRealnamePresent.attachDialog(new OkRealNameDialog(activity));
            mOkRealnamePresent.doQueryRealnameState(OkQueryRealnameStatePresent.REBATE_QUERY_REALNAME_STATE_TASK, SharedPreferenceUtil.getUserId(activity), username);
        }
    }

    // Hides the list and reuses the loading label to show a no-data message.
    private void showEmptyState() {
        listView.setVisibility(View.GONE);
        if (loadingText != null) {
            loadingText.setText("暂无数据");
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    private void showListState() {
        listView.setVisibility(View.VISIBLE);
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
    }

    // Uses the names prepared by loadExchangeNames: a stored error message wins, a null array
    // means the names are not available, and only then is the exchange dialog opened.
    private void showExchangeDialog() {
        if (!TextUtils.isEmpty(exchangeLoadError)) {
            Toast.makeText(activity, exchangeLoadError, Toast.LENGTH_SHORT).show();
        } else if (exchangeNames == null) {
            Toast.makeText(activity, "兑换数组获取失败，请退出重新打开红包中心", Toast.LENGTH_SHORT).show();
        } else {
            PrivatedExchangeDialog exchangeDialog = new PrivatedExchangeDialog(activity,
                    ResourceUtil.getStyleIdentifier(activity.getApplicationContext(), "ok_dialog_alert_style"),
                    exchangeNames);
            exchangeDialog.setExchangeNotifyListener(new PrivatedExchangeDialog.IExchangeNotifyListener() {
                @Override
                public void notifyExchange() {
                    // After an exchange, the balance label is re-read from
                    // RebateConstants.cachedRoleName, falling back to 0.00 when it is empty.
                    if (!TextUtils.isEmpty(RebateConstants.cachedRoleName)) {
                        if (userCountText != null) {
                            userCountText.setText(RebateConstants.cachedRoleName + " 元");
                        }
                    } else {
                        userCountText.setText("0.00 元");
                    }
                }
            });
            exchangeDialog.show();
        }
    }

    // Fetches the exchange option names while the dialog opens, so that tapping exchange later
    // needs no extra wait; the result only sets fields and touches no views.
    private void loadExchangeNames() {
        MoneyListRequest request = new MoneyListRequest(activity);

        new MoneyListViewModel(request, new OkCallback<String[]>() {
            @Override
            public void onFail(OkError e) {
                exchangeLoadError = e.getMsg();
            }

            @Override
            public void onSuccess(String[] nameList) {
                PrivatedCenterDialog.this.exchangeNames = nameList;
            }
        }).executeTask();
    }

    /**
     * counts是表项的个数
     */
    public void adjustListHeight(BaseAdapter adapter, ListView listView, int counts) {
        // Sets the ListView to a fixed height so it can sit inside the parent ScrollView: the
        // height of one row times counts, plus a padding in dp.
        int totalHeight = 0;

        // Only row 0 is measured with unspecified size specs, so this assumes every row has the
        // same height and the adapter has at least one row.
        View view = adapter.getView(0, null, listView);
        view.measure(0, 0);
        int itemHeight = view.getMeasuredHeight();

        for (int i = 0; i < counts; i++) {
            totalHeight += itemHeight;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The padding grows by 10 dp per ten rows: counts 5 gives (0 + 2) * 10 = 20 dp, counts 12
        // gives (1 + 2) * 10 = 30 dp, and counts 125 gives (12 % 10 + 2) * 10 = 40 dp.
        int supplyHeight = ((counts / 10) % 10 + 2) * 10;
        Log.i(TAG, "setHeight: " + supplyHeight + "\nmaxSize = " + counts);
        params.height = DensityUtil.dip2px(activity.getApplicationContext(), supplyHeight) + totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 领取礼包
     */
    @Override
    public void onActionClick(final int position) {
        // Level claim click: the gate must pass before receiveLevelRebate runs with the clicked
        // position.
        checkRealNameAndBind(new Runnable() {
            @Override
            public void run() {
                OkLogger.d("onActionClick calling...");
                receiveLevelRebate(position);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog directly.
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by comparing against ids resolved by name on every click, because the
        // ids are not compile-time constants.
        int viewId = view.getId();
        if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_level_bag")) {
            // The selected tab text turns red and the other two turn grey; the list gets a freshly
            // built adapter, and its height is left as applyRebateInfo set it.
            levelBagText.setTextColor(Color.parseColor("#FFD84040"));
            rechargeBagText.setTextColor(Color.parseColor("#FF686969"));
            powerBagText.setTextColor(Color.parseColor("#FF686969"));

            if (levelItems == null || levelItems.isEmpty()) {
                showEmptyState();
            } else {
                levelAdapter = null;
                levelAdapter = new LevelRebateAdapter(levelItems);
                levelAdapter.setActionListener(this);
                listView.setAdapter(levelAdapter);
                showListState();
            }
        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_recharge_bag")) {
            rechargeBagText.setTextColor(Color.parseColor("#FFD84040"));
            levelBagText.setTextColor(Color.parseColor("#FF686969"));
            powerBagText.setTextColor(Color.parseColor("#FF686969"));

            if (feedbackItems == null || feedbackItems.isEmpty()) {
                showEmptyState();
            } else {
                feedbackAdapter = null;
                feedbackAdapter = new FeedbackRebateAdapter(feedbackItems);
                feedbackAdapter.setFeedbackActionListener(this);
                listView.setAdapter(feedbackAdapter);
                showListState();
            }
        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_power_bag")) {
            powerBagText.setTextColor(Color.parseColor("#FFD84040"));
            rechargeBagText.setTextColor(Color.parseColor("#FF686969"));
            levelBagText.setTextColor(Color.parseColor("#FF686969"));

            if (powerItems == null || powerItems.isEmpty()) {
                showEmptyState();
            } else {
                powerAdapter = null;
                powerAdapter = new PowerRebateAdapter(powerItems);
                powerAdapter.setPowerActionListener(this);
                listView.setAdapter(powerAdapter);
                showListState();
            }
        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_share")) {//分享
            // Fetches the share URL through ChargePresenter; an empty URL shows a not-configured
            // toast, otherwise the URL is shared as text.
            ChargePresenter presenter = new ChargePresenter(activity,
                    new OkCallback<RebateDownloadResponse>() {
                        @Override
                        public void onFail(OkError e) {
                            ToastUtil2.showToast(activity, e.getMsg());
                        }

                        @Override
                        public void onSuccess(RebateDownloadResponse response) {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    if (TextUtils.isEmpty(response.getUrl())) {
                                        ToastUtil2.showToast(activity, "分享链接未配置...");
                                    } else {
                                        DialogUtil.shareText(activity, response.getUrl());
                                    }
                                } else {
                                    ToastUtil2.showToast(activity, response.getMsg());
                                }
                            }
                        }
                    });

        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_privated_rule")) {
            // Fetches the rule text through ConfigPresenter and shows it in an alert with a
            // confirm button, with a not-configured message when the content is empty.
            ConfigPresenter presenter = new ConfigPresenter(activity,
                    new OkCallback<RebateRuleContentResponse>() {
                        @Override
                        public void onFail(OkError e) {
                            ToastUtil2.showToast(activity, e.getMsg());
                        }

                        @Override
                        public void onSuccess(RebateRuleContentResponse response) {
                            if (response != null) {
                                if (response.getCode() == 0) {
                                    String content = response.getContent();
                                    if (content == null || TextUtils.isEmpty(content)) {
                                        content = "活动规则未配置..";
                                    }
                                    HashMap<String, Object> params = new HashMap<>(3);
                                    params.put("blockCancel", true);
                                    params.put("alertMessage", content);
                                    params.put("sureText", "了解");

                                    DialogUtil.showAlertDialog(activity, params, null);
                                } else {
                                    ToastUtil2.showToast(activity, response.getMsg());
                                }
                            }
                        }
                    });

        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "ok_rb_rebate_center_close")) {
            dismiss();
        } else if (viewId == ResourceUtil.getIdIdentifier(activity, "id_rb_privated_rebate_exchange")) {
            // Exchange needs the same real-name and phone-binding checks as a claim before the
            // exchange dialog opens.
            checkRealNameAndBind(new Runnable() {
                @Override
                public void run() {
                    showExchangeDialog();
                }
            });
        }
    }

    /**
     * 领取礼包
     */
    @Override
    public void onFeedbackClick(final int position) {
        // Feedback claim click: the position is captured and used once the gate passes.
        checkRealNameAndBind(new Runnable() {
            @Override
            public void run() {
                receiveFeedbackRebate(position);
            }
        });
    }

    @Override
    public void onPowerClick(final int position) {
        // Power claim click: receivePowerRebate runs only after the real-name and phone-binding
        // checks pass.
        checkRealNameAndBind(new Runnable() {
            @Override
            public void run() {
                receivePowerRebate(position);
            }
        });

    }

    // Success-only callback for requestRebate; it is called on the UI thread and only for
    // responses with code 0, because errors are handled inside requestRebate.
    interface RebateReceiveCallback {
        void onSuccess(RebateReceiveResponse response);
    }
}
