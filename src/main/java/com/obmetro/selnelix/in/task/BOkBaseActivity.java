/*
 * Hosts one of several full-screen, transparent-window pages chosen by the integer extra
 * "showPageType": 1 login, 2 the P center, 3 the user center, 4 real-name verification, 5 switch
 * login. Callers start it through launchPage, which first stores the static back-intercept flag
 * and success listener that later page logic reads. onCreate builds the layout, attaches one
 * fragment to the container id, and observes that page's ViewModel; the observers either update
 * the header or call finishIfRequested to close the activity. onStart sizes the window from
 * dimension resources for every page but 3, and onKeyDown together with shouldInterceptBack
 * decides when the back key is swallowed.
 */
package com.obmetro.selnelix.in.task;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmetro.selnelix.in.task.center.BOkUserCenterFragment;
import com.obmetro.selnelix.in.task.center.BOkUserCenterViewModel;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginFragment;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.login.switchlogin.BOkSwitchLoginFragment;
import com.obmetro.selnelix.in.task.pxx.BOkPCenterFragment;
import com.obmetro.selnelix.in.task.pxx.BOkPCenterViewModel;
import com.obmetro.selnelix.in.task.realname.BOkRealNameFragment;
import com.obmetro.selnelix.in.task.rebatecenter.BOkRebateCenterFragment;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.PermissionUtil2;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.sdk.ad.AdApi;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.dialogview.DialogContainerView;
import com.obmetro.package_.dialogview.HomeContainer;
import com.obmetro.package_.dialogview.AbstractHomeView;
import com.obmetro.package_.account.UserProfile;
import com.obmetro.package_.floatwindow.ActivityLauncher;
import com.obmetro.sdk.entity.OkError;

import java.util.List;

/**
 * 基础页面承载activity <br/>
 *  登录|用户中心|实名认证|切换登录
 */
public class BOkBaseActivity extends FragmentActivity {
    /**
     * Selected page, read from the intent in onCreate; onStart, onKeyDown and shouldInterceptBack
     * all branch on it.
     */
    public int pageType;
    /**
     * View id that fragments are added to or replaced into; it is the header container's content
     * layout for page 3 and a resource id otherwise.
     */
    public int containerId;
    /**
     * Header container, created only for page 3, so the static getContentView accessor returns
     * null on other pages.
     */
    public AbstractHomeView contentView;
    /**
     * Header icon that toggles between the user center and the rebate center; only wired up in SDK
     * mode.
     */
    public ImageView centerIcon;

    /**
     * Lazily cached by getCachedFragmentManager.
     */
    public FragmentManager fragmentManager;
    public BOkUserCenterFragment userCenterFragment;
    public BOkRebateCenterFragment rebateCenterFragment; // 返利中心

    /**
     * Static, so it survives between launches: launchPage overwrites it only when a vararg value
     * is passed, page 3 resets it to false and page 2 sets it to true in onCreate, and pages 1 and
     * 5 keep whatever value was last stored.
     */
    public static boolean backInterceptEnabled;

    /**
     * Static callback stored by launchPage and fired by handleRealNameSuccess with a null view.
     */
    public static View.OnClickListener pendingSuccessListener;

    /**
     * True while the user center is showing, so a press on centerIcon switches to the rebate
     * center; false while the rebate center is showing.
     */
    public boolean clickEnabled = true;//用户中心 / 返利中心 按钮状态控制

    /**
     * Zero until the first click is checked by checkClickInterval.
     */
    public long lastClickTime = 0;

    /**
     * 页面布局加载
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested after super.onCreate but before any setContentView
        // call below, as the window feature must be set before content is added.
        super.onCreate(savedInstanceState);

        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window is full-screen with a transparent background, so the page sits over the
        // caller's screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //设置底部ui遮挡区域透明颜色
        try {
            // On platform versions without this method the error is caught and the navigation bar
            // keeps its default color.
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }catch (NoSuchMethodError e){}

        Intent intent = getIntent();
        // A missing extra falls back to 1, the login page.
        pageType =
                intent.getIntExtra("showPageType", 1);

        // 用户中心页面 设置自定义布局
        if (pageType == 3){

            // A non-null value recorded elsewhere wins over the current configuration: true picks
            // the HomeContainer layout, the same one used for portrait in the fallback below, and
            // false picks DialogContainerView.
            Boolean screenOrientation = OrderManager.getInstance().getPollResult();

            // 优先使用Application中记录的屏幕方向，取不到再根据当前屏幕方向判断
            if (screenOrientation != null){
                Log.i("sdk-test", "get screenOrientation in Application ,and value = "+screenOrientation);
                // 竖屏横屏不同样式
                if (screenOrientation) {
                    contentView = new HomeContainer(getApplicationContext());
                } else {
                    contentView = new DialogContainerView(getApplicationContext());
                }
            } else {

                //根据屏幕方向来选择对应的容器
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    contentView = new HomeContainer(getApplicationContext());
                } else {
                    contentView = new DialogContainerView(getApplicationContext());
                }
            }

            // Fragments for page 3 go into the container's content layout, so containerId must be
            // read before the transaction further down.
            containerId = contentView.getContentLayout().getId();
            setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // The close button is forced visible and simply finishes the activity.
            contentView.getHeader().getCloseButton().setVisibility(View.VISIBLE);
            contentView.getHeader().getCloseButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BOkBaseActivity.this.finish();
                }
            });

            //sdk模式才显示用户中心 / 返利中心切换按钮，否则隐藏
            boolean isSdkGame = OrderManager.getInstance().isSdkMode();
            // The icon keeps its listener only in SDK mode; otherwise it is made invisible but
            // still takes up its layout space.
            centerIcon = contentView.getHeader().getRebateIcon();
            if (isSdkGame) {
                centerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both header icons share the same one-second throttle through
                        // lastClickTime.
                        if (isClickTooFast(BOkBaseActivity.this)) return;

                        //当前为用户中心，切换到返利中心
                        if (isClickEnabled(BOkBaseActivity.this)) {

                            //判断是否有角色信息，无角色信息的话提示
                            if (OrderManager.getInstance().getRoleEntity() == null) {
                                // Without a role entity the rebate center is not opened; a confirm
                                // dialog is shown and clickEnabled stays true.
                                ConfirmDialog confirmDialog = new ConfirmDialog(BOkBaseActivity.this,
                                        "红包未开启\n如未进入游戏，请进入游戏后再试。\n如已进入游戏，请切换账号后再试。",
                                        "确定",true, null);
                                confirmDialog.show();
                                return;
                            }

                            // The icon is switched to the user-center image so the next press
                            // leads back; the black variant is used in landscape and the white one
                            // otherwise.
                            setClickEnabled(BOkBaseActivity.this, false);
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                getCenterIcon(BOkBaseActivity.this).setImageResource(ResourceUtil2.getDrawableResId(getApplicationContext(), "bok_png_user_center_black"));
                            } else {
                                getCenterIcon(BOkBaseActivity.this).setImageResource(ResourceUtil2.getDrawableResId(getApplicationContext(), "bok_png_user_center_white"));
                            }
                            // The rebate fragment is created on the first switch only and reused
                            // after that.
                            if (getRebateCenterFragment(BOkBaseActivity.this) == null) {
                                setRebateCenterFragment(BOkBaseActivity.this, new BOkRebateCenterFragment());
                            }

                            // replaceFragment also pushes a back-stack entry, so each switch adds
                            // one entry.
                            replaceFragment(getRebateCenterFragment(BOkBaseActivity.this));

                            getContentView(BOkBaseActivity.this).getHeader().getUserCenterText().setText(getLocalizedString(BOkBaseActivity.this, "bok_string_rebate_center_text"));
                        } else {//当前为返利中心，切换回用户中心
                            // Mirrors the branch above: the state is set back to true and the icon
                            // shows the rebate-center image again.
                            setClickEnabled(BOkBaseActivity.this,true);
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                getCenterIcon(BOkBaseActivity.this).setImageResource(ResourceUtil2.getDrawableResId(getApplicationContext(), "bok_png_rebate_center_black"));
                            } else {
                                getCenterIcon(BOkBaseActivity.this).setImageResource(ResourceUtil2.getDrawableResId(getApplicationContext(), "bok_png_rebate_center_white"));
                            }

                            if (getUserCenterFragment(BOkBaseActivity.this) == null) {
                                setUserCenterFragment(BOkBaseActivity.this,new BOkUserCenterFragment());
                            }
                            replaceFragment(getUserCenterFragment(BOkBaseActivity.this));
                            getContentView(BOkBaseActivity.this).getHeader().getUserCenterText().setText(getLocalizedString(BOkBaseActivity.this, "bok_string_user_center_text"));
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the header layout unchanged.
                centerIcon.setVisibility(View.INVISIBLE);
            }

            contentView.getHeader().getCustomerIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickTooFast(BOkBaseActivity.this)) return;

                    // Throttled like centerIcon; a click within one second of the last accepted
                    // click is dropped.
                    ActivityLauncher.openCustomerService(BOkBaseActivity.this);
                }
            });
        }else{//其他页面设为通用布局
            // Pages other than 3 use a plain layout resource, and the content id is looked up by
            // name.
            setContentView(ResourceUtil2.getLayoutResId(this, "bok_base_activity"));
            containerId =
                    ResourceUtil2.getIdResId(this, "id_bok_base_activity_content");
        }

        //加载内容
        FragmentManager manager = getCachedFragmentManager();
        // Only one of the cases below commits this transaction; an unknown pageType leaves the
        // container empty.
        FragmentTransaction transaction = manager.beginTransaction();

        switch (pageType) {
            case 3:

                // Page 3 starts with back interception off, whatever launchPage stored.
                backInterceptEnabled = false;

                //标题观察
                BOkUserCenterViewModel viewModel =
                        ViewModelProviders.of(this).get(BOkUserCenterViewModel.class);


                // Observers are tied to this activity's lifecycle, so updates only reach the
                // header while it is started.
                viewModel.getTitle().observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // A null or empty title leaves the current header text unchanged.
                        if (TextUtils.isEmpty(s)) return;
                        getContentView(BOkBaseActivity.this).getHeader().getUserCenterText().setText(s);
                    }
                });

                // A profile fills the account and id lines and makes each one copy its value when
                // tapped; a null profile hides both lines.
                viewModel.getUserInfo().observe(this, new Observer<UserProfile>() {
                    @Override
                    public void onChanged(final UserProfile profile) {

                        if (BOkBaseActivity.this == null) return;

                        if (profile != null) {

                            // Builds "label: value", where the label comes from a string resource,
                            // e.g. a label "Account" and user name "abc" give "Account: abc".
                            String accountText = String.format("%s: %s", getLocalizedString(BOkBaseActivity.this, "bok_string_account_text"), profile.getUserName());
                            String accountCodeText = String.format("%s: %s", getLocalizedString(BOkBaseActivity.this, "bok_string_account_code_text"), profile.getUserId());

                            getContentView(BOkBaseActivity.this).getHeader().getAccountText().setText(accountText);
                            getContentView(BOkBaseActivity.this).getHeader().getAccountText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The profile is captured as final, so a tap copies the values
                                    // from this update, not from a later one.
                                    copyToClipboard(BOkBaseActivity.this, profile.getUserName());
                                }
                            });

                            getContentView(BOkBaseActivity.this).getHeader().getIdText().setText(accountCodeText);
                            getContentView(BOkBaseActivity.this).getHeader().getIdText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    copyToClipboard(BOkBaseActivity.this, profile.getUserId());
                                }
                            });
                        }else{
                            getContentView(BOkBaseActivity.this).getHeader().getAccountText().setVisibility(View.GONE);
                            getContentView(BOkBaseActivity.this).getHeader().getIdText().setVisibility(View.GONE);
                        }

                    }
                });

                // The field is set here so the rebate toggle can reuse this same instance when
                // switching back.
                userCenterFragment = new BOkUserCenterFragment();

                // Added without a back-stack entry, so this is the base fragment that later
                // replaceFragment calls stack on top of.
                transaction.add(containerId, userCenterFragment);
                transaction.show(userCenterFragment);
                transaction.commit();

                break;

            case 4:
                BOkUserCenterViewModel realNameViewModel =
                        ViewModelProviders.of(this).get(BOkUserCenterViewModel.class);
                // When loading data becomes true, the success toast and pending listener fire
                // first, then the activity finishes; false does neither.
                realNameViewModel.getLoadingData().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean finish) {
                        notifyRealNameSuccess(BOkBaseActivity.this, finish);
                        onFinishRequested(BOkBaseActivity.this, finish);
                    }
                });

                BOkRealNameFragment realNameFragment = new BOkRealNameFragment();
                transaction.add(containerId, realNameFragment);
                transaction.commit();

                // Passes the current back-intercept flag to the real-name page through the
                // ViewModel; postValue delivers it on the main thread later, not at once.
                realNameViewModel.verifiedData.postValue(backInterceptEnabled);
                break;

            case 2:

                BOkPCenterViewModel pViewModel = ViewModelProviders.of(this).get(BOkPCenterViewModel.class);

                // Turns the P center result into an order callback on OrderManager's listener and
                // then always finishes, except for a null bundle, which finishes without any
                // callback.
                pViewModel.getResultData().observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {

                        if (bundle == null) {
                            finish();
                            return;
                        }

                        int payStatus = bundle.getInt("payStatus");
                        // A payStatus of 0, which is also what getInt returns when the key is
                        // absent, reports a failure with error code 1; any other value reports
                        // success with the bundle's orderId.
                        if (payStatus == 0) {
                            OrderManager.getInstance().getOrderListener().onFail(new OkError(1, "取消支付"));
                        } else {
                            String orderId = bundle.getString("orderId");
                            OrderManager.getInstance().getOrderListener().onSuccess(orderId);
                        }
                        onFinishRequested(BOkBaseActivity.this, true);
                    }
                });

                // Page 2 always intercepts back, so it can only be left through its result.
                backInterceptEnabled = true;
                BOkPCenterFragment pFragment = new BOkPCenterFragment();
                transaction.add(containerId, pFragment);
                transaction.commit();

                break;
            case 5:
            case 1:
                BOkBaseLoginViewModel loginViewModel =
                        ViewModelProviders.of(this).get(BOkBaseLoginViewModel.class);
                // true finishes the activity; false or null keeps the login page open, see
                // finishIfRequested.
                loginViewModel.getLoginSucceeded().observe(this,
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean succeeded) {
                                onFinishRequested(BOkBaseActivity.this, succeeded);
                            }
                        });

                // The switch statement only reaches this case with pageType 1 or 5, so 5 gets the
                // switch-login fragment.
                BOkFragment fragment =
                        pageType == 1 ?
                                new BOkBaseLoginFragment() : new BOkSwitchLoginFragment();
                transaction.add(containerId, fragment);
                transaction.commit();

                break;
                // Unknown page types commit nothing, leaving an empty container.
                default:
                    break;
        }
    }

    /**
     * Static wrappers like this one let the anonymous listeners read and write this activity's
     * fields through an explicit instance.
     */
    public static boolean isClickTooFast(BOkBaseActivity bOkBaseActivity) {
        return bOkBaseActivity.checkClickInterval();
    }

    /**
     * Returns true when a click should be ignored. The first call only records the time. Later
     * calls are measured against the last accepted click, and filtered clicks do not move it:
     * accepted at 5000 ms, a click at 5600 is filtered, a click at 6200 is accepted because 6200 -
     * 5000 >= 1000.
     */
    public final boolean checkClickInterval() {
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        long interval = 1000;
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < interval) {
            //快速点击，过滤
            Log.i("sdk-test","快速点击，过滤");
            // Filtered clicks show a toast as well as a log line.
            ToastUtils.showToast(BOkBaseActivity.this,"你点太快啦");
            return true;
        } else {
            // Only accepted clicks restart the one-second window.
            lastClickTime = clickTime;
            return false;
        }

    }



    /**
     * Returns the value it stored so callers can chain it.
     */
    public static boolean setClickEnabled(BOkBaseActivity bOkBaseActivity, boolean b) {
        bOkBaseActivity.clickEnabled = b;
        return b;
    }

    /**
     * Null on every page except 3.
     */
    public static AbstractHomeView getContentView(BOkBaseActivity bOkBaseActivity) {
        return bOkBaseActivity.contentView;
    }


    public static void copyToClipboard(BOkBaseActivity bOkBaseActivity, String userName) {
        bOkBaseActivity.copyText(userName);
    }

    public static BOkRebateCenterFragment setRebateCenterFragment(BOkBaseActivity bOkBaseActivity, BOkRebateCenterFragment bOkRebateCenterFragment) {
        bOkBaseActivity.rebateCenterFragment = bOkRebateCenterFragment;
        return bOkRebateCenterFragment;
    }

    public static BOkRebateCenterFragment getRebateCenterFragment(BOkBaseActivity bOkBaseActivity) {
        return bOkBaseActivity.rebateCenterFragment;
    }

    public static void notifyRealNameSuccess(BOkBaseActivity bOkBaseActivity, boolean b) {
        bOkBaseActivity.handleRealNameSuccess(b);
    }

    public static String getLocalizedString(BOkBaseActivity bOkBaseActivity, String bok_string_account_text) {
        return bOkBaseActivity.getResourceString(bok_string_account_text);
    }

    public static ImageView getCenterIcon(BOkBaseActivity bOkBaseActivity) {
        return bOkBaseActivity.centerIcon;
    }

    public static boolean isClickEnabled(BOkBaseActivity bOkBaseActivity) {
        return bOkBaseActivity.clickEnabled;
    }

    /**
     * Caches the support FragmentManager so every caller here uses the same instance.
     */
    public FragmentManager getCachedFragmentManager() {
        if (fragmentManager == null){
            fragmentManager = getSupportFragmentManager();
        }
        return fragmentManager;
    }
    public static BOkUserCenterFragment setUserCenterFragment(BOkBaseActivity bOkBaseActivity, BOkUserCenterFragment bOkUserCenterFragment) {
        bOkBaseActivity.userCenterFragment = bOkUserCenterFragment;
        return bOkUserCenterFragment;
    }
    public static BOkUserCenterFragment getUserCenterFragment(BOkBaseActivity bOkBaseActivity){
        return bOkBaseActivity.userCenterFragment;
    }

    /**
     * Delegates to finishIfRequested, which treats null the same as false.
     */
    public static void onFinishRequested(BOkBaseActivity bOkBaseActivity, Boolean aBoolean) {
        bOkBaseActivity.finishIfRequested(aBoolean);
    }

    /**
     * 非阻塞UI显示页面
     *
     * @param context 应用上下文对象
     * @param pageType 显示页面类型
     * @param onPageSuccessListener 支持该参数的页面回调
     * @param needBackIntercept 页面是否支持拦截返回键
     */
    public static void launchPage(Context context, int pageType,
                                  View.OnClickListener onPageSuccessListener,
                                  boolean... needBackIntercept) {
        // Page types below 1 and a null context are ignored; values above 5 still start the
        // activity, which then shows no fragment.
        if (pageType < 1 || context == null) return;

        // Only the first vararg is used; with none, the static flag keeps its previous value.
        if (needBackIntercept.length > 0) backInterceptEnabled = needBackIntercept[0];

        Intent intent = new Intent(context, BOkBaseActivity.class);
        intent.putExtra("showPageType", pageType);
        context.startActivity(intent);

        // The listener is stored statically and stays until the next launch replaces it; the
        // default launcher clears it to null.
        pendingSuccessListener = onPageSuccessListener;
    }

    public final String getResourceString(String key) {
        return ResourceUtil2.getStringValue(this, key);
    }

    // 无页面回调的启动方式
    public static void launchPageDefault(Context context, int pageType, boolean... needBackIntercept){
        // Same as launchPage with a null listener, so handleRealNameSuccess will not fire any
        // callback.
        launchPage(context, pageType, null, needBackIntercept);
    }

    /**
     * Replaces whatever is in containerId and records the change on the back stack under the
     * fragment's simple class name, so popping the stack restores the previous fragment.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager manager = getCachedFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public final void handleRealNameSuccess(boolean successFinish){
        // Does nothing unless a listener is pending and the result is true.
        if (pendingSuccessListener == null || !successFinish) return;

        ToastUtils.showResourceToast(this, "bok_string_real_name_success_text");
        // The listener receives a null view, so it must not rely on its argument.
        pendingSuccessListener.onClick(null);
    }

    public final void finishIfRequested(Boolean finishRequested){
        // Null is ignored the same way as false; only true finishes.
        if (finishRequested == null) return;
        if (finishRequested) finish();
    }

    public final void copyText(String text){
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the primary clip with plain text under the label "text", then toasts the copied
        // value followed by a success message.
        clip.setPrimaryClip(ClipData.newPlainText("text", text));

        ToastUtils.showToast(this, String.format("%s,%s", text,"复制成功"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shared ad API is optional; when present it is told about both resume and show, while
        // onPause below only forwards the pause.
        AdApi commonAdApi = BOkApplication.commonAdApi;
        if (commonAdApi != null){
            commonAdApi.onResume(this);
            BOkApplication.commonAdApi.onShow(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdApi commonAdApi = BOkApplication.commonAdApi;
        if (commonAdApi != null){
            commonAdApi.onPause(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //用户中心页面不调整窗口尺寸
        if (3 == pageType)
            return;

        // These stay 0 for page types not listed below.
        int width = 0;
        int height = 0;
        switch (pageType){
            case 2:
                width =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_p_center_page_width");
                height =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_p_center_page_height");
                break;
            case 4:
                width =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_real_name_page_width");
                height =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_real_name_page_height");
                break;
            case 1:
            case 5:
                width =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_login_page_width");
                height =
                        (int) ResourceUtil2.getDimension2(this, "bok_dimen_login_page_height");
                break;
        }

        // Overrides the full-screen window size with the page's dimension values so the page shows
        // as a sized panel.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;

        window.setAttributes(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to PermissionUtil2 after the default handling.
        PermissionUtil2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 点击拦截
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While OrderManager reports a pending refresh, every key event is consumed, the back key
        // included.
        if (OrderManager.getInstance().isNeedRefresh()){
            return true;
        }
        //二级页面拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && backInterceptEnabled
                && shouldInterceptBack()) {
            return true;
        }
        // On page 3 without interception, back closes the whole activity when the first listed
        // fragment is a center fragment, instead of popping the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                pageType == 3){
            FragmentManager manager = getCachedFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            // An empty fragment list falls through to the default key handling.
            if(fragments.size() > 0){
                Fragment fragment = fragments.get(0);
                if (fragment instanceof BOkUserCenterFragment ||
                                fragment instanceof BOkRebateCenterFragment){
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides, by page and by the first fragment in the manager's list, whether back should be
     * swallowed; onKeyDown only asks when backInterceptEnabled is true.
     */
    public boolean shouldInterceptBack() {

        switch (pageType) {
            case 1:
            case 5:
                FragmentManager manager = getCachedFragmentManager();
                List<Fragment> fragments = manager.getFragments();
                if(fragments.size() > 0){
                    Fragment fragment = fragments.get(0);
                    // Login pages swallow back while their own login or switch-login fragment is
                    // first.
                    return fragment instanceof BOkBaseLoginFragment ||
                            fragment instanceof BOkSwitchLoginFragment;
                }
                break;
            case 3:
                FragmentManager centerManager = getCachedFragmentManager();
                List<Fragment> centerFragments = centerManager.getFragments();
                if(centerFragments.size() > 0){
                    Fragment fragment = centerFragments.get(0);
                    return fragment instanceof BOkUserCenterFragment ||
                            fragment instanceof BOkRebateCenterFragment;
                }
                break;
            case 4:
                FragmentManager realManager = getCachedFragmentManager();
                List<Fragment> real_fragments = realManager.getFragments();
                // The real-name page always blocks back while its fragment is first, and tells the
                // user with a toast that verification is required.
                if(real_fragments.size() > 0){
                    Fragment fragment = real_fragments.get(0);
                    if (fragment instanceof BOkRealNameFragment){
                        ToastUtils.showResourceToast(this, "bok_string_must_real_name_text");
                        return true;
                    }
                }
                break;
            case 2:
                FragmentManager pManager = getCachedFragmentManager();
                List<Fragment> pfragments = pManager.getFragments();
                if(pfragments.size() > 0){
                    Fragment fragment = pfragments.get(0);
                    // The P center blocks back while its fragment is first.
                    return fragment instanceof BOkPCenterFragment;
                }
                break;
        }
        // Unknown pages, empty fragment lists and the page 4 non-match all let back through.
        return false;
    }


 }
