package com.obmetro.selnelix.in.task.rebatecenter;

import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmetro.core.account.AccountHelper;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.core.activate.OkSdkManager;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.core.config.SdkSettings;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.core.dialog.ShareDialog;
import com.obmetro.package_.dialog2.DialogContentBase;
import com.obmetro.core.dialog2.DialogContentLandscape;
import com.obmetro.core.dialog2.DialogContentPortrait;
import com.obmetro.core.rebatecontent.RebateContent;
import com.obmetro.core.rebatetype.RebateContentAdapter;
import com.obmetro.package_.rebate.type.RebateType;
import com.obmetro.package_.rebate.type.RebateTypeAdapter;
import com.obmetro.core.result.ReceiveResult;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

public class BOkRebateCenterFragment extends BOkRebateBaseFragment {

    public DialogContentBase contentView2;
    public BaseFormView anchorView;

    // 状态
    public List<RebateContent> rebateItems;
    public List<RebateType> exchangeItems;
    public String selectedId;

    // view
    public RecyclerView rebateRecycler;
    public RecyclerView exchangeRecycler;

    // adapter
    public RebateContentAdapter rebateAdapter;
    public RebateTypeAdapter exchangeAdapter;

    // observer
    public Observer<Integer> selectedTypeObserver;
    public Observer<OkRoleEntity> roleObserver;
    public Observer<Boolean> realNameObserver;
    public Observer<Bundle> resultCodeObserver;
    public Observer<String> totalAmountObserver;
    public Observer<Integer> verifyStatusObserver;
    public Observer<String> alipayUrlObserver;
    public Observer<List<RebateType>> rebateTypeObserver;
    public Observer<String> balanceObserver;
    public Observer<String> shareInfoObserver;
    public Observer<Bundle> initStatusObserver;
    public Observer<Integer> alipayBindObserver;

    public final void observeAlipayUrl() {
        alipayUrlObserver = new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if (isHidden()) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (!TextUtils.isEmpty(url)) {
                    try {
                        String uri = !url.contains("alipays://platformapi/startapp?")
                                ? "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8")
                                : url;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles the alipays scheme, so the user is
                        // asked to check for the Alipay app instead of the click failing silently.
                        ToastUtils.showToast(getActivity(), "请检查设备是否安装了支付宝应用");
                        e.printStackTrace();
                    }
                }
            }
        };
        // The observer is tied to the activity, not to this fragment's view, so it keeps firing
        // while the fragment is hidden; the isHidden() guard drops those updates. onDestroyView
        // removes it so a recreated view does not get a second copy.
        viewModel.getPaymentUrlData().observe(requireActivity(), alipayUrlObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout variant is chosen once, when the view is created, from the context's
        // orientation. showWindow and the exchange button instead read the system configuration
        // each time.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView2 = new DialogContentLandscape(getContext());
        } else {
            contentView2 = new DialogContentPortrait(getContext());
        }
        // Popups are anchored to the content view, so they are positioned relative to the whole
        // dialog content.
        anchorView = contentView2;
        initAccountView();
        observeRebateTypes();
        observeRebateList();
        observeAlipayUrl();
        observeVerifyResult();
        observeShareAndRole();
        return contentView2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeObservers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one stop/resume cycle triggers exactly one
        // refresh.
        if (needRefresh) {
            needRefresh = false;
            viewModel.refreshData(getActivity(), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 离开时可见,返回后刷新数据
        if (isVisible()) {
            needRefresh = true;
        }
    }

    public final void observeRebateList() {
        rebateRecycler = contentView2.getRebateRecycleView();
        viewModel.getRebateListData().observe(requireActivity(), new Observer<List<RebateContent>>() {
            @Override
            public void onChanged(List<RebateContent> list) {
                if (isHidden()) {
                    return;
                }
                rebateItems = list;
                if (rebateItems != null && rebateItems.size() > 0) {
                    rebateRecycler.setVisibility(View.VISIBLE);
                    rebateAdapter = new RebateContentAdapter(rebateItems);
                    rebateRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rebateRecycler.setAdapter(rebateAdapter);
                    rebateAdapter.setOnReceiveClickListener(new RebateContentAdapter.OnReceiveClickListener() {
                        @Override
                        public void onReceiveClick(String id, int position) {
                            viewModel.receiveRebate(getActivity(), id, position);
                        }
                    });
                    return;
                }
                rebateRecycler.setVisibility(View.GONE);
            }
        });
        viewModel.getReceiveResultData().observe(requireActivity(), new Observer<ReceiveResult>() {
            @Override
            public void onChanged(ReceiveResult result) {
                if (isHidden()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                int position = result.getPosition();
                // The position comes back from receiveRebate and indexes the list shown when the
                // item was clicked. rebateItems must still be that list and must not be null here.
                RebateContent item = rebateItems.get(position);
                item.setStatus(2);
                item.setRewardText(result.getRewardText());
                if (rebateAdapter != null) {
                    rebateAdapter.notifyDataSetChanged();
                }
                // 同步更新缓存中当前类型的列表
                List<RebateContent> cached = viewModel.rebateListCache.get(selectedId);
                if (cached != null) {
                    RebateContent cachedItem = cached.get(position);
                    if (cachedItem != null) {
                        cachedItem.setStatus(2);
                        cachedItem.setRewardText(result.getRewardText());
                    }
                    viewModel.rebateListCache.put(selectedId, cached);
                }
            }
        });
    }

    public final boolean createExchangePopup() {
        if (exchangeQuotas != null && exchangeQuotas.size() != 0) {
            View view = createExchangeView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWindow(verifyPopup);
                }
            });
            int width = (int) ResourceUtil2.getDimension(Objects.requireNonNull(getContext()),
                    "bok_dimen_rebate_center_exchange_rebate_width");
            int height = (int) ResourceUtil2.getDimension(Objects.requireNonNull(getContext()),
                    "bok_dimen_rebate_center_exchange_rebate_height");
            // Focusable with outside touch and a background drawable, so a tap outside or back
            // dismisses the popup. PopupWindow needs a background for outside touches to dismiss
            // it.
            exchangePopup = new PopupWindow(view, width, height);
            exchangePopup.setFocusable(true);
            exchangePopup.setOutsideTouchable(true);
            exchangePopup.setBackgroundDrawable(new ColorDrawable());
            return true;
        }
        showMessage("bok_string_exchange_quota_not_config");
        return false;
    }

    public final void observeRebateTypes() {
        exchangeRecycler = contentView2.getExchangeRecycleView();
        rebateTypeObserver = new Observer<List<RebateType>>() {
            @Override
            public void onChanged(List<RebateType> list) {
                if (isHidden()) {
                    return;
                }
                exchangeItems = list;
                if (exchangeItems != null && exchangeItems.size() > 0) {
                    // The first item with selected == 1 wins. If none is marked, item 0 is marked
                    // and used, so a non-empty list always has exactly one type requested in the
                    // foreground.
                    int selectedPosition = -1;
                    for (int i = 0; i < exchangeItems.size(); i++) {
                        if (exchangeItems.get(i).getSelected() == 1) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    // 没有选中项时默认选中第一个
                    if (selectedPosition == -1) {
                        exchangeItems.get(0).setSelected(1);
                        selectedPosition = 0;
                    }
                    // Only the selected type is requested with the flag set to true. The loop
                    // below requests every other type with false.
                    viewModel.requestRebateList(getActivity(), exchangeItems.get(selectedPosition), selectedPosition, true);
                    selectedId = exchangeItems.get(selectedPosition).getTypeId();
                    exchangeAdapter = new RebateTypeAdapter(exchangeItems);
                    // The span count equals the number of types, so all types sit in one row. Each
                    // type takes 1/n of the width.
                    exchangeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), exchangeItems.size()));
                    exchangeAdapter.setOnTypeClickListener(new RebateTypeAdapter.OnTypeClickListener() {
                        @Override
                        public void onTypeClick(RebateType type, int position) {
                            selectedId = type.getTypeId();
                            viewModel.requestRebateList(getActivity(), type, position, true);
                        }
                    });
                    exchangeRecycler.setAdapter(exchangeAdapter);
                    // 其余类型的列表也一并请求
                    for (int i = 0; i < exchangeItems.size(); i++) {
                        RebateType selectedType = exchangeItems.get(selectedPosition);
                        RebateType type = exchangeItems.get(i);
                        // Types are compared by typeId, not by index. Any other entry that shares
                        // the selected id is skipped as well.
                        if (!selectedType.getTypeId().equals(type.getTypeId())) {
                            viewModel.requestRebateList(getActivity(), exchangeItems.get(i), i, false);
                        }
                    }
                }
            }
        };
        viewModel.getRebateTypeData().observe(requireActivity(), rebateTypeObserver);
        selectedTypeObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (isHidden()) {
                    return;
                }
                if (position == null) {
                    return;
                }
                // -1 means no selection and leaves the current marks untouched. Otherwise all
                // marks are cleared before one is set, so at most one type is selected.
                // exchangeItems and exchangeAdapter must already be set by the type-list observer.
                if (position.intValue() == -1) {
                    return;
                }
                for (int i = 0; i < exchangeItems.size(); i++) {
                    exchangeItems.get(i).setSelected(0);
                }
                exchangeItems.get(position).setSelected(1);
                exchangeAdapter.notifyDataSetChanged();
            }
        };
        viewModel.getSelectedTypeData().observe(requireActivity(), selectedTypeObserver);
    }

    public final void observeVerifyResult() {
        realNameObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                if (isHidden()) {
                    return;
                }
                if (success == null) {
                    return;
                }
                if (success) {
                    ToastUtils.showToastByName(getActivity(), "bok_string_real_name_success_text");
                    dismissWindow(realNamePopup);
                    SdkSettings settings = OkSdkManager.getInstance().getSettings();
                    // The account helper is notified only when the settings' real-name action is
                    // "1". A success toast and closing the popup happen in every case.
                    if (settings != null && settings.getRealNameAction().equals("1")) {
                        AccountHelper.onRealNameVerified(getActivity());
                    }
                }
            }
        };
        viewModel.realNameResult.observe(requireActivity(), realNameObserver);
        resultCodeObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (isHidden()) {
                    return;
                }
                if (bundle == null) {
                    return;
                }
                int code = bundle.getInt("code");
                // 5005 opens the real-name popup and 7001 opens the verify popup. Other codes are
                // ignored.
                if (code == 5005) {
                    createRealNamePopup();
                    showWindow(realNamePopup);
                } else if (code == 7001) {
                    createVerifyPopup();
                    showWindow(verifyPopup);
                }
            }
        };
        viewModel.getResultCodeData().observe(requireActivity(), resultCodeObserver);
    }

    public final void createRealNamePopup() {
        // The popup is built only once. Later calls reuse the existing window.
        if (realNamePopup != null) {
            return;
        }
        View view = createRealNameView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow(realNamePopup);
            }
        });
        int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_height");
        realNamePopup = new PopupWindow(view, width, height);
        realNamePopup.setFocusable(true);
        // Outside touches do not close this popup. It closes only through its own button or when
        // real-name verification succeeds.
        realNamePopup.setOutsideTouchable(false);
        realNamePopup.setBackgroundDrawable(new ColorDrawable());
    }

    public final void initAccountView() {
        contentView2.getRoleInfoView().bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.bindAlipay(getActivity());
            }
        });
        alipayBindObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (isHidden()) {
                    return;
                }
                if (status == null) {
                    return;
                }
                // 0 means not bound. Any other value marks the account as bound and makes the bind
                // button unclickable.
                if (status.intValue() == 0) {
                    alipayBound = false;
                    contentView2.getRoleInfoView().bindStatusView.setText("请绑定支付宝兑换");
                    contentView2.getRoleInfoView().bindButton
                            .setText(ResourceUtil2.getString(getActivity(), "bok_string_rebate_bind_go"));
                    return;
                }
                alipayBound = true;
                contentView2.getRoleInfoView().bindButton
                        .setText(ResourceUtil2.getString(getActivity(), "bok_string_rebate_bind_had_done"));
                contentView2.getRoleInfoView().bindStatusView.setText("您已绑定支付宝");
                contentView2.getRoleInfoView().bindButton.setClickable(false);
            }
        };
        viewModel.getAlipayBindData().observe(requireActivity(), alipayBindObserver);
        verifyStatusObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (isHidden()) {
                    return;
                }
                if (status == null) {
                    return;
                }
                // 0 means unverified: the verify popup is prepared so a later exchange can show
                // it. Any other value closes the popup if it is open.
                if (status.intValue() == 0) {
                    verified = false;
                    createVerifyPopup();
                    return;
                }
                verified = true;
                dismissWindow(verifyPopup);
            }
        };
        viewModel.getVerifyStatusData().observe(requireActivity(), verifyStatusObserver);
        contentView2.getAccountView().exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exchange popup is built lazily on the first click. If no exchange quotas are
                // configured, creation shows a message and returns false, and the click does
                // nothing.
                if (exchangePopup == null && !createExchangePopup()) {
                    return;
                }
                // In portrait the popup drops down under the exchange button. In landscape it is
                // centered on the anchor.
                if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    exchangePopup.showAsDropDown(contentView2.getAccountView().exchangeButton);
                } else {
                    exchangePopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            }
        });
        balanceObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (isHidden()) {
                    return;
                }
                // Null or empty balance is shown as "0". A balance update also closes the exchange
                // popup.
                String balance = TextUtils.isEmpty(s) ? "0" : s;
                contentView2.getAccountView().balanceView.setText(balance);
                dismissWindow(exchangePopup);
            }
        };
        viewModel.getRemainAmountData().observe(requireActivity(), balanceObserver);
        initStatusObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (isHidden()) {
                    return;
                }
                // A missing rebateInitStatus counts as true, so only an explicit false shows the
                // retry dialog. Cancel finishes the host activity; confirm runs initialization
                // again.
                if (bundle != null && !bundle.getBoolean("rebateInitStatus", true)) {
                    String message = bundle.getString("errorMessage", "获取红包基础数据失败");
                    new ConfirmDialog(getActivity(), message, "重试", false, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel(View view) {
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirm(View view) {
                            viewModel.initRebateData(getActivity());
                        }
                    }).show();
                }
            }
        };
        viewModel.getInitStatusData().observe(requireActivity(), initStatusObserver);
        totalAmountObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (isHidden()) {
                    return;
                }
                contentView2.getAccountView().totalCoinView.setText(String.format("%s元", s));
            }
        };
        viewModel.getTotalAmountData().observe(requireActivity(), totalAmountObserver);
        observeExchangeQuotas();
        // Initialization is requested only after the account observers are registered.
        viewModel.initRebateData(getActivity());
        viewModel.getNoticeData().observe(requireActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                new ConfirmDialog(getActivity(), s, "确定", true, null).show();
            }
        });
    }

    /**
     * 分享和角色信息接口
     */
    public final void observeShareAndRole() {
        viewModel.getRoleLevelData().observe(requireActivity(), new Observer<String>() {
            @Override
            public void onChanged(String roleLevel) {
                viewModel.getRoleObserverData().observe(requireActivity(), new Observer<OkRoleEntity>() {
                    @Override
                    public void onChanged(OkRoleEntity roleData) {
                        if (roleData != null) {
                            contentView2.getRoleInfoView().roleNameView.setText(roleData.getRoleName());
                            contentView2.getRoleInfoView().serverNameView.setText(roleData.getServerName());
                            // The displayed level comes from three sources in this order: the
                            // configured rebate level, then a roleLevel that is not empty and not
                            // "0", then the role entity's own level. For example, roleLevel "35"
                            // shows "35级", while "0" falls back to the entity's level.
                            String levelName = AdConfig.getRebateLevel(getContext());
                            if (!TextUtils.isEmpty(levelName)) {
                                contentView2.getRoleInfoView().levelView.setText(levelName + "级");
                            } else {
                                String finalLevel = String.format("%s级", roleData.getRoleLevel());
                                String level = !TextUtils.isEmpty(roleLevel) && !"0".equals(roleLevel)
                                        ? String.format("%s级", roleLevel) : finalLevel;
                                contentView2.getRoleInfoView().levelView.setText(level);
                            }
                        }
                    }
                });
            }
        });
        shareInfoObserver = new Observer<String>() {
            @Override
            public void onChanged(String shareInfo) {
                if (isHidden()) {
                    return;
                }

                // Null means no share request and is ignored. An empty string means the request
                // returned nothing, so the user is told there is no share info.
                if (shareInfo == null) {
                    return;
                }

                if (TextUtils.isEmpty(shareInfo)) {
                    ToastUtils.showToast(getActivity(), "暂无分享信息");
                    return;
                }

                new ShareDialog(getActivity(), new ShareDialog.ShareDialogListener() {
                    @Override
                    public void onResult(int which) {
                        // Choice 0 copies the text to the clipboard. Every other choice is passed
                        // to requestShare as the share target.
                        if (which == 0) { // 复制到剪切板
                            ClipboardManager manager = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setPrimaryClip(ClipData.newPlainText("text", shareInfo));

                            ToastUtils.showToast(getActivity(), String.format("%s", "分享信息已复制至剪切板"));
                            return;
                        }
                        // 执行分享
                        viewModel.requestShare(getActivity(), which, shareInfo);
                    }
                }).show();
            }
        };
        viewModel.isStarted().observe(requireActivity(), shareInfoObserver);
        contentView2.getRoleInfoView().withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.withdrawRebate(getActivity());
            }
        });
        contentView2.getRoleInfoView().ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = viewModel.getRebateRules();
                // Rules that are missing or empty are replaced by a placeholder text.
                String rules = TextUtils.isEmpty(content) ? "红包规则待更新,请耐心等待。" : content;
                new ConfirmDialog(getActivity(), rules, "确定", true, null).show();
            }
        });
    }

    public final void createVerifyPopup() {
        // The popup is built only once. A verify status of 0 creates it without showing it; result
        // code 7001 or the exchange view's click shows it.
        if (verifyPopup != null) {
            return;
        }
        View view = createVerifyView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow(verifyPopup);
            }
        });
        int width = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension(getContext(), "bok_dimen_rebate_center_popup_height");
        verifyPopup = new PopupWindow(view, width, height);
        verifyPopup.setFocusable(true);
        verifyPopup.setOutsideTouchable(false);
        verifyPopup.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Detaches the observers kept in fields. They are registered against the activity, so without
     * this they would outlive the view.
     */
    private void removeObservers() {
        if (realNameObserver != null) {
            viewModel.realNameResult.removeObserver(realNameObserver);
        }
        if (resultCodeObserver != null) {
            viewModel.getResultCodeData().removeObserver(resultCodeObserver);
        }
        if (alipayUrlObserver != null) {
            viewModel.getPaymentUrlData().removeObserver(alipayUrlObserver);
        }
        if (rebateTypeObserver != null) {
            viewModel.getRebateTypeData().removeObserver(rebateTypeObserver);
        }
        if (selectedTypeObserver != null) {
            viewModel.getSelectedTypeData().removeObserver(selectedTypeObserver);
        }
        if (roleObserver != null) {
            viewModel.getRoleObserverData().removeObserver(roleObserver);
        }
        if (shareInfoObserver != null) {
            viewModel.isStarted().removeObserver(shareInfoObserver);
        }
        if (alipayBindObserver != null) {
            viewModel.getAlipayBindData().removeObserver(alipayBindObserver);
        }
        if (verifyStatusObserver != null) {
            viewModel.getVerifyStatusData().removeObserver(verifyStatusObserver);
        }
        if (balanceObserver != null) {
            viewModel.getRemainAmountData().removeObserver(balanceObserver);
        }
        if (initStatusObserver != null) {
            viewModel.getInitStatusData().removeObserver(initStatusObserver);
        }
        if (totalAmountObserver != null) {
            viewModel.getTotalAmountData().removeObserver(totalAmountObserver);
        }
    }

    /**
     * Null-safe: dismisses only a window that exists and is showing.
     */
    public final void dismissWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Null-safe. In landscape the popup is centered and shifted down by the content margin
     * dimension; in portrait it is centered with no offset.
     */
    public final void showWindow(PopupWindow window) {
        if (window != null) {
            if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float margin = ResourceUtil2.getDimension(Objects.requireNonNull(getActivity()),
                        "bok_dimen_content_margin_size");
                window.showAtLocation(anchorView, Gravity.CENTER, 0, (int) margin);
                return;
            }
            window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }
}
