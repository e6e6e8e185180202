/*
 * Builds a rebate center screen, using a board layout in landscape and a list layout otherwise,
 * and keeps it in step with the shared view model through LiveData observers and click listeners.
 * The type tabs drive which category list is loaded and shown. Clicking a list item asks the view
 * model to claim it, and the claim result marks that item and its cached copy as claimed. Response
 * codes and bind states open exchange, real-name and phone-verification popups, each built once on
 * demand. Observers are tied to the activity's lifecycle, so onDestroyView removes them, and
 * onStop and onResume reload details after the user leaves while the page is visible.
 */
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
import com.obmetro.package_.dialog2.RebateBoardView;
import com.obmetro.package_.dialog2.RebateListDialog;
import com.obmetro.core.rebatetype.RebateTypeData;
import com.obmetro.core.rebatetype.RebateContentAdapter;
import com.obmetro.package_.rebate.type.RebateType;
import com.obmetro.package_.rebate.type.RebateTypeAdapter;
import com.obmetro.package_.rebateinit.RebateOption;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.sdk.entity.OkRoleEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Objects;

/**
 * Most observers return early while the fragment is hidden, so a hidden page neither updates its
 * views nor opens dialogs; the status message, bonus text and role observers do not check this.
 */
public class BOkRebateCenterFragment extends BOkRebateBaseFragment {

    /**
     * Chosen by orientation in onCreateView; every observer and listener below reaches its child
     * views through this object.
     */
    public DialogContentBase contentView2;
    /**
     * Holds the same object as contentView2 and serves as the parent view for centered popups in
     * showAtLocation.
     */
    public BaseFormView anchorView;

    // 状态
    public List<RebateTypeData> rebateItems;
    public List<RebateType> exchangeItems;
    /**
     * Type id of the tab shown now. It is set when the type list arrives and on every tab click,
     * and it is compared with claimTypeId when a claim result comes back.
     */
    public String selectedId;
    // List and type id shown when an item was last clicked to claim it.
    private List<RebateTypeData> claimItems;
    private String claimTypeId;
    // Set when the page is left while visible; the next onResume refreshes.
    public boolean needRefresh;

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
    private Observer<List<RebateTypeData>> categoryObserver;
    private Observer<RebateOption> claimResultObserver;
    private Observer<String> statusMessageObserver;
    private Observer<String> bonusTextObserver;

    /**
     * Registers the observer that opens a payment-app page. The page comes from the view model's
     * rebate description value.
     */
    public final void observeAlipayUrl() {
        alipayUrlObserver = new Observer<String>() {
            @Override
            public void onChanged(String url) {
                if (isHidden()) {
                    return;
                }
                // Null and empty values are ignored, so clearing the LiveData never starts an
                // activity.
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
                        ToastUtils.showToast(getActivity(), "请检查设备是否安装了支付宝应用");
                        e.printStackTrace();
                    }
                }
            }
        };
        viewModel.getRebateDescription().observe(requireActivity(), alipayUrlObserver);
    }

    /**
     * The order matters: contentView2 must exist before the observe methods run, because each one
     * reads its child views at once. initAccountView also starts the view model's initial load
     * through listener(), so its observers are registered before data can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView2 = new RebateBoardView(getContext());
        } else {
            contentView2 = new RebateListDialog(getContext());
        }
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
        // The flag is cleared before the reload, so one onStop causes exactly one refresh; the
        // true argument is passed straight to loadRebateDetails.
        if (needRefresh) {
            needRefresh = false;
            viewModel.loadRebateDetails(getActivity(), true);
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

    /**
     * Wires the category list for the selected type and the result of claiming one of its items.
     */
    public final void observeRebateList() {
        rebateRecycler = contentView2.getListRecyclerView();
        categoryObserver = new Observer<List<RebateTypeData>>() {
            @Override
            public void onChanged(List<RebateTypeData> list) {
                if (isHidden()) {
                    return;
                }
                // Each non-empty list gets a fresh adapter and layout manager, so the click
                // listener always sees the newest rebateItems. An empty or null list hides the
                // recycler.
                rebateItems = list;
                if (rebateItems != null && rebateItems.size() > 0) {
                    rebateRecycler.setVisibility(View.VISIBLE);
                    rebateAdapter = new RebateContentAdapter(rebateItems);
                    rebateRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rebateRecycler.setAdapter(rebateAdapter);
                    rebateAdapter.setListener(new RebateContentAdapter.OnRebateContentClickListener() {
                        @Override
                        public void onRebateClick(String id, int position) {
                            // Stores the list and type id in force at click time, because the tab
                            // may change before the claim result arrives.
                            claimItems = rebateItems;
                            claimTypeId = selectedId;
                            // The claim goes out through loadUserInfo. Its result comes back on
                            // getUserInfo, which claimResultObserver handles.
                            viewModel.loadUserInfo(getActivity(), id, position);
                        }
                    });
                    return;
                }
                rebateRecycler.setVisibility(View.GONE);
            }
        };
        viewModel.getCategoryItems().observe(requireActivity(), categoryObserver);
        claimResultObserver = new Observer<RebateOption>() {
            @Override
            public void onChanged(RebateOption result) {
                if (isHidden()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                // The result carries the clicked position as its value and the new title as its
                // label.
                int position = result.getValue();
                // The position comes back from receiveRebate and indexes the list shown when the
                // item was clicked. claimItems holds that list when the type has changed since.
                boolean sameType = claimItems == null || TextUtils.equals(claimTypeId, selectedId);
                List<RebateTypeData> items = sameType ? rebateItems : claimItems;
                String typeId = claimItems == null ? selectedId : claimTypeId;
                RebateTypeData item = items.get(position);
                // Status 2 marks the item as claimed, the same value written to the cached copy
                // below, so both lists show the same state.
                item.setStatus(2);
                item.setTitle(result.getLabel());
                if (rebateAdapter != null) {
                    rebateAdapter.notifyDataSetChanged();
                }
                // 同步更新缓存中领取时类型的列表
                List<RebateTypeData> cached = viewModel.categoryCache.get(typeId);
                if (cached != null) {
                    RebateTypeData cachedItem = cached.get(position);
                    if (cachedItem != null) {
                        cachedItem.setStatus(2);
                        cachedItem.setTitle(result.getLabel());
                    }
                    viewModel.categoryCache.put(typeId, cached);
                }
            }
        };
        viewModel.getUserInfo().observe(requireActivity(), claimResultObserver);
    }

    /**
     * Builds the exchange popup. It returns false after a toast when no normal exchange options
     * are configured, so the caller can skip showing it.
     */
    public final boolean createExchangePopup() {
        // currentOptions is first set inside createContentView, so the quotas are checked on the normal list it takes.
        if (normalOptions != null && normalOptions.size() != 0) {
            View view = createContentView(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup content's click handler opens the phone-verification popup, which
                    // must already have been built by createVerifyPopup or nothing shows.
                    showWindow(phonePopup);
                }
            });
            int width = (int) ResourceUtil2.getDimension2(Objects.requireNonNull(getContext()),
                    "bok_dimen_rebate_center_exchange_rebate_width");
            int height = (int) ResourceUtil2.getDimension2(Objects.requireNonNull(getContext()),
                    "bok_dimen_rebate_center_exchange_rebate_height");
            // Focusable and outside-touchable, so a tap outside the popup or the back key closes
            // it, unlike the two verification popups.
            dialogPopup = new PopupWindow(view, width, height);
            dialogPopup.setFocusable(true);
            dialogPopup.setOutsideTouchable(true);
            dialogPopup.setBackgroundDrawable(new ColorDrawable());
            return true;
        }
        showToast("bok_string_exchange_quota_not_config");
        return false;
    }

    /**
     * Wires the type tabs. The type list picks the selected tab and starts category loads, and the
     * tab-index LiveData moves the selection mark.
     */
    public final void observeRebateTypes() {
        exchangeRecycler = contentView2.getHeaderRecyclerView();
        rebateTypeObserver = new Observer<List<RebateType>>() {
            @Override
            public void onChanged(List<RebateType> list) {
                if (isHidden()) {
                    return;
                }
                exchangeItems = list;
                if (exchangeItems != null && exchangeItems.size() > 0) {
                    int selectedPosition = -1;
                    // Selection is the first type whose selected flag is 1. Example: flags [0,1,1]
                    // select index 1.
                    for (int i = 0; i < exchangeItems.size(); i++) {
                        if (exchangeItems.get(i).getSelected() == 1) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    // 没有选中项时默认选中第一个
                    if (selectedPosition == -1) {
                        // Example: flags [0,0,0] select index 0 and also write 1 into it, so the
                        // adapter draws that tab as selected.
                        exchangeItems.get(0).setSelected(1);
                        selectedPosition = 0;
                    }
                    // The selected type loads with true. The loop below loads every other type
                    // with false, so the cache can fill ahead of tab switches.
                    viewModel.loadCategoryItems(getActivity(), exchangeItems.get(selectedPosition), selectedPosition, true);
                    selectedId = exchangeItems.get(selectedPosition).getTypeId();
                    exchangeAdapter = new RebateTypeAdapter(exchangeItems);
                    // The grid gets one column per type, so all tabs fit in a single row.
                    exchangeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), exchangeItems.size()));
                    exchangeAdapter.setListener(new RebateTypeAdapter.TypeSelectListener() {
                        @Override
                        public void onItemSelected(RebateType type, int position) {
                            // selectedId changes before the load starts, so a claim result
                            // arriving meanwhile is checked against the new tab.
                            selectedId = type.getTypeId();
                            viewModel.loadCategoryItems(getActivity(), type, position, true);
                        }
                    });
                    exchangeRecycler.setAdapter(exchangeAdapter);
                    // 其余类型的列表也一并请求
                    for (int i = 0; i < exchangeItems.size(); i++) {
                        RebateType selectedType = exchangeItems.get(selectedPosition);
                        RebateType type = exchangeItems.get(i);
                        // Types are compared by id and not by index, so a duplicate id of the
                        // selected type is not loaded a second time.
                        if (!selectedType.getTypeId().equals(type.getTypeId())) {
                            viewModel.loadCategoryItems(getActivity(), exchangeItems.get(i), i, false);
                        }
                    }
                }
            }
        };
        viewModel.getRebateList().observe(requireActivity(), rebateTypeObserver);
        selectedTypeObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                if (isHidden()) {
                    return;
                }
                if (position == null) {
                    return;
                }
                // -1 means no tab, and the current marks are kept.
                if (position.intValue() == -1) {
                    return;
                }
                // Clears every flag before setting the one at position, so exactly one tab is
                // marked. This relies on exchangeItems and exchangeAdapter having been set by a
                // type list first.
                for (int i = 0; i < exchangeItems.size(); i++) {
                    exchangeItems.get(i).setSelected(0);
                }
                exchangeItems.get(position).setSelected(1);
                exchangeAdapter.notifyDataSetChanged();
            }
        };
        viewModel.getCurrentTabIndex().observe(requireActivity(), selectedTypeObserver);
    }

    /**
     * Handles the real-name verification result and response codes that call for a verification
     * popup.
     */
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
                // A false result does nothing, so the real-name popup stays open for another try.
                if (success) {
                    ToastUtils.showResourceToast(getActivity(), "bok_string_real_name_success_text");
                    dismissWindow(bindPopup);
                    SdkSettings settings = OkSdkManager.getInstance().getSettings();
                    // Only when the SDK settings' real-name action is "1" is the account helper
                    // told about the verification.
                    if (settings != null && settings.getRealNameAction().equals("1")) {
                        AccountHelper.onRealNameVerified(getActivity());
                    }
                }
            }
        };
        viewModel.verifySuccess.observe(requireActivity(), realNameObserver);
        resultCodeObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (isHidden()) {
                    return;
                }
                if (bundle == null) {
                    return;
                }
                // The code is read with getInt, so a bundle without "code" gives 0 and matches
                // neither branch.
                int code = bundle.getInt("code");
                // Code 5005 opens the real-name popup and code 7001 opens the phone-verification
                // popup. Each is built first if it does not exist yet, and every other code is
                // ignored.
                if (code == 5005) {
                    createRealNamePopup();
                    showWindow(bindPopup);
                } else if (code == 7001) {
                    createVerifyPopup();
                    showWindow(phonePopup);
                }
            }
        };
        viewModel.getResponseBundle().observe(requireActivity(), resultCodeObserver);
    }

    /**
     * Builds the real-name popup once. Later calls return early and reuse it, so its state lasts
     * for the life of this fragment.
     */
    public final void createRealNamePopup() {
        if (bindPopup != null) {
            return;
        }
        View view = createRealNameView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow(bindPopup);
            }
        });
        int width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_popup_height");
        bindPopup = new PopupWindow(view, width, height);
        bindPopup.setFocusable(true);
        // Outside touches do not close it; only its own close handler dismisses it.
        bindPopup.setOutsideTouchable(false);
        bindPopup.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Wires the account bar and logo bar: bind button, payment and phone bind states, exchange
     * button, balance, init failure, total amount and status messages. It then starts the view
     * model's listener.
     */
    public final void initAccountView() {
        contentView2.getRoleInfoView().rebateBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.loadRebateStatus(getActivity());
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
                // 0 means unbound and keeps the button as a go-to-bind action. Any other status
                // counts as bound, relabels the button and makes it unclickable.
                if (status.intValue() == 0) {
                    zfbBound = false;
                    contentView2.getRoleInfoView().rebateText.setText("请绑定支付宝兑换");
                    contentView2.getRoleInfoView().rebateBindButton
                            .setText(ResourceUtil2.getStringValue(getActivity(), "bok_string_rebate_bind_go"));
                    return;
                }
                zfbBound = true;
                contentView2.getRoleInfoView().rebateBindButton
                        .setText(ResourceUtil2.getStringValue(getActivity(), "bok_string_rebate_bind_had_done"));
                contentView2.getRoleInfoView().rebateText.setText("您已绑定支付宝");
                contentView2.getRoleInfoView().rebateBindButton.setClickable(false);
            }
        };
        viewModel.getRebateStatus().observe(requireActivity(), alipayBindObserver);
        verifyStatusObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                if (isHidden()) {
                    return;
                }
                if (status == null) {
                    return;
                }
                // For phone status 0 the verification popup is only built here. It is shown later
                // by the exchange popup's click handler or by response code 7001.
                if (status.intValue() == 0) {
                    phoneBound = false;
                    createVerifyPopup();
                    return;
                }
                phoneBound = true;
                dismissWindow(phonePopup);
            }
        };
        viewModel.getRebateType().observe(requireActivity(), verifyStatusObserver);
        contentView2.getLogoBarView().exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exchange popup is built on the first click. If it cannot be built, the click
                // ends, and the next click tries again because dialogPopup is still null.
                if (dialogPopup == null && !createExchangePopup()) {
                    return;
                }
                // Placement uses the system configuration's orientation: a drop-down under the
                // button in portrait, centered on the content otherwise.
                if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    dialogPopup.showAsDropDown(contentView2.getLogoBarView().exchangeButton);
                } else {
                    dialogPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
            }
        });
        balanceObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (isHidden()) {
                    return;
                }
                // A null or empty balance shows as "0". Each balance update also closes the
                // exchange popup if it is open.
                String balance = TextUtils.isEmpty(s) ? "0" : s;
                contentView2.getLogoBarView().balanceView.setText(balance);
                dismissWindow(dialogPopup);
            }
        };
        viewModel.getRebateRate().observe(requireActivity(), balanceObserver);
        initStatusObserver = new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                if (isHidden()) {
                    return;
                }
                // A bundle missing "rebateInitStatus" counts as success because of the true
                // default, so only an explicit false opens the retry dialog.
                if (bundle != null && !bundle.getBoolean("rebateInitStatus", true)) {
                    String message = bundle.getString("errorMessage", "获取红包基础数据失败");
                    new ConfirmDialog(getActivity(), message, "重试", false, new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel(View view) {
                            // Cancel finishes the whole host activity; confirm repeats the initial
                            // load through listener().
                            getActivity().finish();
                        }

                        @Override
                        public void onConfirm(View view) {
                            viewModel.listener(getActivity());
                        }
                    }).show();
                }
            }
        };
        viewModel.getRebateInitResult().observe(requireActivity(), initStatusObserver);
        totalAmountObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (isHidden()) {
                    return;
                }
                contentView2.getLogoBarView().remainingValue.setText(String.format("%s元", s));
            }
        };
        viewModel.getTotalMoney().observe(requireActivity(), totalAmountObserver);
        // The base class's observers are registered before listener() starts loading, so no first
        // result arrives without someone to receive it.
        observeViewModel();
        viewModel.listener(getActivity());
        statusMessageObserver = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Every non-empty message opens a confirm dialog with no listener, even while the
                // fragment is hidden, since this observer has no hidden check.
                new ConfirmDialog(getActivity(), s, "确定", true, null).show();
            }
        };
        viewModel.getStatusMessage().observe(requireActivity(), statusMessageObserver);
    }

    /**
     * 分享和角色信息接口
     */
    public final void observeShareAndRole() {
        bonusTextObserver = new Observer<String>() {
            @Override
            public void onChanged(String roleLevel) {
                // Each bonus text value replaces the role observer, so only one is registered and
                // it uses the newest roleLevel value.
                if (roleObserver != null) {
                    viewModel.getRoleInfo().removeObserver(roleObserver);
                }
                roleObserver = new Observer<OkRoleEntity>() {
                    @Override
                    public void onChanged(OkRoleEntity roleData) {
                        if (roleData != null) {
                            contentView2.getRoleInfoView().roleNameText.setText(roleData.getRoleName());
                            contentView2.getRoleInfoView().gameNameText.setText(roleData.getServerName());
                            // Level priority: a configured rebate level wins. Otherwise the
                            // observed roleLevel is used unless it is empty or "0", and then the
                            // entity's own level. Example: no config and roleLevel "35" gives
                            // "35级"; roleLevel "0" falls back to the entity's level.
                            String levelName = AdConfig.getRebateLevel(getContext());
                            if (!TextUtils.isEmpty(levelName)) {
                                contentView2.getRoleInfoView().levelValue.setText(levelName + "级");
                            } else {
                                String finalLevel = String.format("%s级", roleData.getRoleLevel());
                                String level = !TextUtils.isEmpty(roleLevel) && !"0".equals(roleLevel)
                                        ? String.format("%s级", roleLevel) : finalLevel;
                                contentView2.getRoleInfoView().levelValue.setText(level);
                            }
                        }
                    }
                };
                viewModel.getRoleInfo().observe(requireActivity(), roleObserver);
            }
        };
        viewModel.getBonusText().observe(requireActivity(), bonusTextObserver);
        shareInfoObserver = new Observer<String>() {
            @Override
            public void onChanged(String shareInfo) {
                if (isHidden()) {
                    return;
                }

                // Null is ignored, but an empty string tells the user there is no share info. The
                // two are kept apart on purpose.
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
                        // Choice 0 copies the text to the clipboard. Every other index goes to
                        // shareToPlatform with the same text.
                        if (which == 0) { // 复制到剪切板
                            ClipboardManager manager = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
                            manager.setPrimaryClip(ClipData.newPlainText("text", shareInfo));

                            ToastUtils.showToast(getActivity(), String.format("%s", "分享信息已复制至剪切板"));
                            return;
                        }
                        // 执行分享
                        viewModel.shareToPlatform(getActivity(), which, shareInfo);
                    }
                }).show();
            }
        };
        viewModel.getRebateAmount().observe(requireActivity(), shareInfoObserver);
        contentView2.getRoleInfoView().shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks the view model; the share text comes back through getRebateAmount and
                // shareInfoObserver.
                viewModel.publishActivityId(getActivity());
            }
        });
        contentView2.getRoleInfoView().ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rule text is read at click time from getOrderId. An empty value shows a
                // placeholder notice.
                String content = viewModel.getOrderId();
                String rules = TextUtils.isEmpty(content) ? "红包规则待更新,请耐心等待。" : content;
                new ConfirmDialog(getActivity(), rules, "确定", true, null).show();
            }
        });
    }

    /**
     * Built once like the real-name popup and reused. Outside touches do not close it; its own
     * close handler and a nonzero phone status do.
     */
    public final void createVerifyPopup() {
        if (phonePopup != null) {
            return;
        }
        View view = createPhoneVerifyView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWindow(phonePopup);
            }
        });
        int width = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_popup_width");
        int height = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_popup_height");
        phonePopup = new PopupWindow(view, width, height);
        phonePopup.setFocusable(true);
        phonePopup.setOutsideTouchable(false);
        phonePopup.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Removes the sixteen observers from the same LiveData they were registered on. The null
     * checks cover observers whose setup method never ran.
     */
    private void removeObservers() {
        if (realNameObserver != null) {
            viewModel.verifySuccess.removeObserver(realNameObserver);
        }
        if (resultCodeObserver != null) {
            viewModel.getResponseBundle().removeObserver(resultCodeObserver);
        }
        if (alipayUrlObserver != null) {
            viewModel.getRebateDescription().removeObserver(alipayUrlObserver);
        }
        if (rebateTypeObserver != null) {
            viewModel.getRebateList().removeObserver(rebateTypeObserver);
        }
        if (selectedTypeObserver != null) {
            viewModel.getCurrentTabIndex().removeObserver(selectedTypeObserver);
        }
        if (roleObserver != null) {
            viewModel.getRoleInfo().removeObserver(roleObserver);
        }
        if (shareInfoObserver != null) {
            viewModel.getRebateAmount().removeObserver(shareInfoObserver);
        }
        if (alipayBindObserver != null) {
            viewModel.getRebateStatus().removeObserver(alipayBindObserver);
        }
        if (verifyStatusObserver != null) {
            viewModel.getRebateType().removeObserver(verifyStatusObserver);
        }
        if (balanceObserver != null) {
            viewModel.getRebateRate().removeObserver(balanceObserver);
        }
        if (initStatusObserver != null) {
            viewModel.getRebateInitResult().removeObserver(initStatusObserver);
        }
        if (totalAmountObserver != null) {
            viewModel.getTotalMoney().removeObserver(totalAmountObserver);
        }
        if (categoryObserver != null) {
            viewModel.getCategoryItems().removeObserver(categoryObserver);
        }
        if (claimResultObserver != null) {
            viewModel.getUserInfo().removeObserver(claimResultObserver);
        }
        if (statusMessageObserver != null) {
            viewModel.getStatusMessage().removeObserver(statusMessageObserver);
        }
        if (bonusTextObserver != null) {
            viewModel.getBonusText().removeObserver(bonusTextObserver);
        }
    }

    /**
     * Null and already-hidden windows are skipped, so callers can dismiss a popup that may never
     * have been built.
     */
    public final void dismissWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Does nothing for a null window. In landscape the popup is moved down by the content margin
     * dimension, and in portrait it is exactly centered on anchorView.
     */
    public final void showWindow(PopupWindow window) {
        if (window != null) {
            if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                float margin = ResourceUtil2.getDimension2(Objects.requireNonNull(getActivity()),
                        "bok_dimen_content_margin_size");
                window.showAtLocation(anchorView, Gravity.CENTER, 0, (int) margin);
                return;
            }
            window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
    }
}
