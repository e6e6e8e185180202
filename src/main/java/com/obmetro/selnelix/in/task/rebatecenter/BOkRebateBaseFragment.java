/*
 * Builds the views of a rebate exchange popup flow and links them to an activity-scoped view
 * model: an option picker with normal and login tabs, a real-name form and a phone binding form
 * with a resend countdown. Data arrives through LiveData observers that fill the option lists and
 * money info, then rebuild the list adapter. User actions go back as view-model calls:
 * bindAccount, submitRebateCode, sendVerifyCode and loadRewardInfo. The mode field chooses which
 * list currentOptions points at and which balance is shown. The bound flags gate the confirm
 * button, and onDestroyView resets that state and detaches the countdown observer.
 */
package com.obmetro.selnelix.in.task.rebatecenter;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmetro.package_.activate.PhoneNumberValidator;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.dialog.RealNamePageView;
import com.obmetro.package_.dialog2.RedPacketPopup;
import com.obmetro.package_.login3.PhoneBindPage;
import com.obmetro.package_.rebateexchangeitem.RebateExchangeAdapter;
import com.obmetro.package_.rebateexchangeitem.RebateExchangeItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BOkRebateBaseFragment extends Fragment {
    /**
     * Taken from the activity's ViewModelProviders in onCreate, so every fragment of the same
     * activity shares this instance and its LiveData.
     */
    public BOkRebateCenterViewModel viewModel;
    public RecyclerView recyclerView;
    public Bundle moneyInfo;
    public PopupWindow phonePopup, bindPopup, dialogPopup;
    /**
     * Mode also picks the tab colours, the balance key and the "login" or "normal" type sent on
     * confirm.
     */
    public int mode = 1; // 1: 普通返利（normal），2: 登录返利（login）
    public boolean zfbBound = false, phoneBound = false, initialized = false;
    public String selectedValue;
    /**
     * currentOptions is not a copy but the same reference as normalOptions or loginOptions, so
     * selection flags, sorting and removals made through it change that list directly.
     */
    public List<RebateExchangeItem> currentOptions, loginOptions, normalOptions;
    public RedPacketPopup contentView;
    public RebateExchangeAdapter adapter;
    public Observer<Integer> countdownObserver;
    /**
     * Holds the isFirstExchange flag of the last tapped item, as a boolean, and is passed to
     * loadRewardInfo on confirm.
     */
    public boolean hasSelectedOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(requireActivity()).get(BOkRebateCenterViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates nothing itself and defers to Fragment's default; the popup views are built by
        // the create*View methods instead.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Flags are reset so that a recreated view starts unbound and uninitialized, and the popup
        // references are dropped along with the view.
        initialized = false;
        zfbBound = false;
        phoneBound = false;
        viewModel.clearAll();
        phonePopup = null;
        bindPopup = null;
        dialogPopup = null;
        // The countdown observer is bound to the activity's lifecycle, not this view's, so without
        // explicit removal it would keep updating a discarded PhoneBindPage.
        removeCountdownObserver();
    }

    /**
     * Clears selectedValue and the selection flag in both lists before building a new adapter over
     * currentOptions, so switching tabs or reloading data never carries a selection over.
     */
    public final void setupOptionList(RecyclerView recyclerView) {
        selectedValue = "";
        if (normalOptions != null) {
            for (RebateExchangeItem rebateExchangeItem : normalOptions) {
                rebateExchangeItem.setSelected(0);
            }
        }
        if (loginOptions != null) {
            for (RebateExchangeItem rebateExchangeItem : loginOptions) {
                rebateExchangeItem.setSelected(0);
            }
        }
        adapter = new RebateExchangeAdapter(currentOptions);
        adapter.setListener(new RebateExchangeAdapter.ExchangeItemListener() {
            @Override
            public void onItemSelected(String data, int positionSelected) {
                selectedValue = data;
                // 更新表格数据中选中状态
                boolean showExchangeTip = false;
                // Single selection: all items are cleared, then only the tapped position is set to
                // 1. For example, tapping position 2 of four items leaves only item 2 flagged.
                for (int index = 0; index < currentOptions.size(); index++) {
                    currentOptions.get(index).setSelected(0);
                }
                currentOptions.get(positionSelected).setSelected(1);
                // Tapping an item whose isFirstExchange is 1 sets hasSelectedOption true; tapping
                // one with any other value afterwards sets it back to false.
                if (currentOptions.get(positionSelected).isFirstExchange() == 1) {
                    showExchangeTip = true;
                } else {
                    showExchangeTip = showExchangeTip;
                }
                hasSelectedOption = showExchangeTip;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /*
    * 创建实名认证页面并设置事件
    * */
    public View createRealNameView(View.OnClickListener closeRunnable) {
        // The close button only forwards to the caller's listener; the result of bindAccount is
        // not handled here.
        RealNamePageView bindResultView = new RealNamePageView(getContext());
        bindResultView.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeRunnable != null) {
                    closeRunnable.onClick(view);
                }
            }
        });
        bindResultView.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name is checked before ID card, and both are trimmed first, so whitespace-only
                // input counts as empty and shows the matching toast without calling the view
                // model.
                String realName = bindResultView.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_real_name_text");
                    return;
                }
                String idCard = bindResultView.idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_input_id_card_text");
                    return;
                }
                viewModel.bindAccount(getActivity(), realName, idCard);
            }
        });
        return bindResultView;
    }

    /**
     * 提示语
     *
     * @param resToast
     */
    public void showToast(String resToast) {
        // Without an attached activity there is no context for the toast, so the message is
        // silently dropped.
        if (this.getActivity() != null) {
            ToastUtils.showResourceToast(this.getActivity(), resToast);
        }
    }


    /**
     * contentView自定义弹窗布局
     *
     * @param closeListener
     */
    public View createContentView(View.OnClickListener closeListener) {
        // Each call builds a new popup, replaces the contentView field used by applyTabColors and
        // setBalanceText, and starts on the normal tab.
        contentView = new RedPacketPopup(getContext());
        currentOptions = normalOptions;
        mode = 1;
        // The tabs and balance text show only when there are login options; the popup always
        // opens in normal mode.
        if (loginOptions != null && !loginOptions.isEmpty()) {
            // Colours the normal tab as selected and, when moneyInfo is already present, shows its
            // balance.
            applyTabColors();
        } else {
            // 没有登录返利选项时，隐藏两个标签和余额文本
            contentView.levelTitle.setVisibility(View.GONE);
            contentView.amountText.setVisibility(View.GONE);
            contentView.flashTitle.setVisibility(View.GONE);
        }
        //横屏时更换背景图片
        int currentOrientation = Resources.getSystem().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView.setBackgroundResource(ResourceUtil2.getDrawableResId(getActivity(), "bok_xml_bg_input"));
        }

        recyclerView = contentView.rewardList;
        // Two columns of reward options.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Sorts ascending by rebate amount parsed as an int, in place on normalOptions. For
        // example, amounts "50", "10", "20" become 10, 20, 50. A non-integer amount makes parseInt
        // throw NumberFormatException.
        if (currentOptions != null && currentOptions == normalOptions) {
            Collections.sort(currentOptions, new Comparator<RebateExchangeItem>() {
                @Override
                public int compare(RebateExchangeItem s1, RebateExchangeItem s2) {
                    if (s1 == null || s2 == null) {
                        return 0;
                    }
                    int v1 = Integer.parseInt(s1.getRebateAmount());
                    int v2 = Integer.parseInt(s2.getRebateAmount());

                    if (v1 > v2) {
                        return 1;
                    } else if (v1 < v2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // The adapter is built after sorting so the grid shows the sorted order, and before the
        // refresh observer below, which needs adapter set.
        setupOptionList(recyclerView);

        // Mode is set before applyTabColors so the colours and balance match the new tab;
        // setupOptionList then drops any selection made on the other tab.
        contentView.levelTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 1;
                applyTabColors();
                currentOptions = normalOptions;
                setupOptionList(recyclerView);
            }
        });
        contentView.flashTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = 2;
                applyTabColors();
                currentOptions = loginOptions;
                setupOptionList(recyclerView);
            }
        });

        // A null value is ignored. On true, items with isFirstExchange 1 are removed from the
        // current list through the iterator, which avoids a ConcurrentModificationException, and
        // the grid is refreshed.
        viewModel.getRefreshFlag().observe(requireActivity(), (needRefresh) -> {
            if (needRefresh == null) {
                return;
            }
            if (needRefresh && currentOptions != null) {
                Iterator<RebateExchangeItem> iterator = currentOptions.iterator();
                while (iterator.hasNext()) {
                    RebateExchangeItem item = iterator.next();

                    if (item.isFirstExchange() == 1) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: a selection, then the phone flag, then the zfbBound
                // flag. Only the missing phone binding also closes the popup, via closeListener
                // with a null view.
                if (TextUtils.isEmpty(selectedValue)) {
                    showToast("bok_string_exchange_quota_select_tip");
                    return;
                }
                if (!phoneBound) {
                    showToast("bok_string_bind_phone_tip_text");
                    if (closeListener != null) {
                        closeListener.onClick(null);
                    }
                    return;
                }
                if (!zfbBound) {
                    showToast("bok_string_rebate_bind_zfb");
                    return;
                }
                String type = (mode == 2) ? "login" : "normal";
                viewModel.loadRewardInfo(getActivity(), type, selectedValue, hasSelectedOption);
            }
        });
        return contentView;
    }

    /**
     * Callers check moneyInfo for null first. Mode 1 reads "money" and mode 2 reads "loginMoney",
     * with a missing or empty value shown as 0. For example, mode 2 with loginMoney "12.5" shows
     * 可兑换余额:12.5元. Any other mode leaves the text unchanged.
     */
    public final void setBalanceText() {
        String scanMoney = moneyInfo.getString("money");
        String loginMoney = moneyInfo.getString("loginMoney");
        String totalMoney = "可兑换余额:0元";
        if (mode == 1) {
            if (!TextUtils.isEmpty(scanMoney)) {
                totalMoney = String.format("可兑换余额:%s元", scanMoney);
            }
            contentView.amountText.setText(totalMoney);
        } else if (mode == 2) {
            if (!TextUtils.isEmpty(loginMoney)) {
                totalMoney = String.format("可兑换余额:%s元", loginMoney);
            }
            contentView.amountText.setText(totalMoney);
        }
    }

    public String getStringRes(String str) {
        // Looks up a string resource by its name rather than by id.
        return ResourceUtil2.getStringValue(getContext(), str);
    }

    /**
     * 创建手机号绑定页面并设置事件
     *
     * @param closeListener
     */

    public View createPhoneVerifyView(View.OnClickListener closeListener) {
        // The back button only forwards to the caller's listener.
        PhoneBindPage phoneBindView = new PhoneBindPage(getContext());

        phoneBindView.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
            }
        });

        phoneBindView.bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order is empty phone, phone format, then empty code; the first
                // failure shows its toast and stops before submitRebateCode.
                String phone = phoneBindView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isMobileNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                String code = phoneBindView.verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("bok_string_input_verify_code");
                    return;
                }
                viewModel.submitRebateCode(getActivity(), phone, code);
            }
        });

        // Both drawables are resolved once here and shared by the countdown observer below.
        Drawable activeDrawable = getResources().getDrawable(
                ResourceUtil2.getDrawableResId(getActivity(), "bok_xml_ensure_bg")
        );
        Drawable disabledDrawable = getResources().getDrawable(
                ResourceUtil2.getDrawableResId(getActivity(), "bok_xml_ensure_disable_bg")
        );

        // Kept in a field so removeCountdownObserver can detach it. Null or negative values are
        // ignored. At 0 the button becomes clickable again with the active background and label.
        // Any positive value disables it and shows the seconds, for example 45 gives 发送中(45).
        countdownObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer remainingSeconds) {
                // Activity 已不存在，直接返回
                if (getActivity() == null) {
                    return;
                }

                if (remainingSeconds == null || remainingSeconds < 0) {
                    return;
                }

                if (remainingSeconds == 0) {
                    phoneBindView.getVerifyCodeButton.setClickable(true);
                    phoneBindView.getVerifyCodeButton.setBackground(activeDrawable);
                    phoneBindView.getVerifyCodeButton.setText(getStringRes("bok_string_get_verify_code"));
                } else {
                    phoneBindView.getVerifyCodeButton.setClickable(false);
                    phoneBindView.getVerifyCodeButton.setBackground(disabledDrawable);
                    phoneBindView.getVerifyCodeButton.setText(String.format(Locale.getDefault(), "发送中(%d)", remainingSeconds));
                }
            }
        };
        // 监听 ViewModel 中的倒计时 LiveData
        viewModel.getCountdownSeconds().observe(requireActivity(), countdownObserver);

        // Applies the same phone checks as the bind button but needs no code; it requests a code
        // with the "bind" purpose.
        phoneBindView.getVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneBindView.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("bok_string_input_phone");
                    return;
                }
                if (!PhoneNumberValidator.isMobileNumber(phone)) {
                    showToast("bok_string_input_phone_error_format");
                    return;
                }
                viewModel.sendVerifyCode(getActivity(), phone, "bind");
            }
        });
        return phoneBindView;
    }

    /**
     * Does nothing before createContentView has run. The active tab gets #303030 and the other
     * gets the dark grey colour resource. Any mode other than 1 highlights the login tab.
     */
    public final void applyTabColors() {
        if (contentView == null) return;
        int dark = Color.parseColor("#303030");
        int dark_grey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));
        if (mode == 1) {
            contentView.levelTitle.setTextColor(dark);
            contentView.flashTitle.setTextColor(dark_grey);
        } else {
            contentView.flashTitle.setTextColor(dark);
            contentView.levelTitle.setTextColor(dark_grey);
        }
        if (moneyInfo != null) {
            setBalanceText();
        }
    }

    public void observeViewModel() {
        // All three observers use the activity's lifecycle. Each list update stores the new list,
        // makes it current only if its tab is active, and rebuilds the adapter only once the grid
        // exists.
        viewModel.getExchangeOptions().observe(requireActivity(), (Options) -> {
            normalOptions = Options;
            if (mode == 1)
                currentOptions = Options;
            if (recyclerView != null)
                setupOptionList(recyclerView);
        });
        viewModel.getRewardList().observe(requireActivity(), (Options) -> {
            // While the fragment is hidden, login-tab updates are skipped entirely, so
            // loginOptions keeps its older value.
            if (this.isHidden()) {
                return;
            }
            loginOptions = Options;
            if (mode == 2)
                currentOptions = Options;
            if (recyclerView != null)
                setupOptionList(recyclerView);
        });
        viewModel.getMoneyInfo().observe(requireActivity(), (info) -> {
            moneyInfo = info;
            // The balance text can only be set once the popup has been built; otherwise the stored
            // info is used later by applyTabColors.
            if (moneyInfo != null && contentView != null) {
                setBalanceText();
            }
        });
    }

    /**
     * 移除对ViewModel中倒计时LiveData的观察
     */
    public final void removeCountdownObserver() {
        // Guards against the phone view never having been created, in which case there is nothing
        // to detach.
        if (countdownObserver != null) {
            viewModel.getCountdownSeconds().removeObserver(countdownObserver);
        }
    }
}
