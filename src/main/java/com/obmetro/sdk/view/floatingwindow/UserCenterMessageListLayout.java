/*
 * Shows the user's message list inside the dialog and opens a message's detail when a row is
 * tapped. initPresenter attaches an AccountPresent and at once requests the messages for the
 * stored user id. initView inflates or reuses the layout and builds a new empty list with its
 * adapter each time, while the "no more content" footer is added only once. onPresentSuccess
 * replaces the list contents in place and hides the footer when rows arrived, and any error shows
 * the footer. Because the response writes to the list and adapter that initView creates, initView
 * must have run before the reply arrives.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.SessionInfo;
import com.obmetro.sdk.entity.response.MessageListResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.account.AccountPresent;
import com.obmetro.sdk.utils.DensityUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 */
public class UserCenterMessageListLayout extends OkBaseLayout {


    // 布局
    private int mLayoutId;
    private View mLayoutView;

    // "返回"标题
    private View mTitleBackView;
    private int mTitleBackId;

    // 消息列表
    private int mMessageListId;
    private ListView mMessageListView;
    /**
     * The adapter holds the same list object as messageEntityList, so clearing and refilling that
     * list and then calling notifyDataSetChanged redraws the rows.
     */
    private MessageAdapter messageAdapter;
    private TextView mFootView;
    private List<SessionInfo> messageEntityList;
    private AccountPresent okMessagePresent;
    private OkUserCenterDialog okUserCenterDialog;


    public UserCenterMessageListLayout(OkUserCenterDialog userCenterDialog, Activity ctx) {

        super(ctx);
        this.okUserCenterDialog = userCenterDialog;
    }

    @Override
    protected void initPresenter() {
        if (this.okMessagePresent == null) {
            this.okMessagePresent = new AccountPresent(this.mCtx);
        }
        this.okMessagePresent.attachView(this);

        // The request fires as soon as the presenter is attached, and its result lands in
        // onPresentSuccess.
        String userId = SharedPreferenceUtil.getUserId(this.mCtx);
        this.okMessagePresent.queryBalance(userId);

    }

    @Override
    protected void initView() {
        OkLogger.d("message list Layout begin");
        if (this.mLayoutId == 0) {
            OkLogger.d("message list called");
            String layoutName = "ok_user_center_message_list_layout";
            this.mLayoutId = ResourceUtil.getLayoutIdentifier(this.mCtx, layoutName);
        }

        if (this.mLayoutView == null) {
            this.mLayoutView = LayoutInflater.from(this.mCtx).inflate(this.mLayoutId, null);
        }

        this.okUserCenterDialog.setViewContainerContent(this.mLayoutView);


        // ========"返回" 标题=========
        if (this.mTitleBackId == 0) {
            String idName = "user_center_news_list_back";
            this.mTitleBackId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mTitleBackView = this.okUserCenterDialog.findViewById(this.mTitleBackId);
        this.mTitleBackView.setOnClickListener(this);

        // ========消息列表=========
        if (this.mMessageListId == 0) {
            String idName = "user_center_news_list_view";
            this.mMessageListId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }

        // Each initView call starts from an empty list and a new adapter, so earlier rows are not
        // shown until the next response fills the list.
        this.messageEntityList = new ArrayList<SessionInfo>();
        this.mMessageListView = (ListView) this.okUserCenterDialog.findViewById(this.mMessageListId);
        this.messageAdapter = new MessageAdapter(this.mCtx, this.messageEntityList);
        this.mMessageListView.setAdapter(this.messageAdapter);
        // mFootView is kept across calls, so the footer is created and added only once. It is
        // passed as not selectable, and its height is 38dp converted to pixels.
        if (mFootView == null) {
            this.mFootView = new TextView(mCtx);
            this.mFootView.setText("-没有更多内容-");
            this.mFootView.setTextColor(Color.GRAY);
            this.mFootView.setGravity(Gravity.CENTER);
            this.mFootView.setHeight(DensityUtil.dip2px(mCtx, 38));
            this.mMessageListView.addFooterView(mFootView, null, false);
        }

        this.mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The item comes from the adapter the ListView actually uses; once a footer is
                // added, the ListView wraps the adapter, and the wrapper's getItem maps the tapped
                // position to the entity.
                ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
                SessionInfo messageEntity = (SessionInfo) listAdapter.getItem(position);

                // The entity's status becomes the message type and its code the message id; in the
                // detail view, type 0 shows HTML and type 1 shows gift data.
                okUserCenterDialog.showMessageDetail(messageEntity.getStatus(), messageEntity.getCode());


            }
        });

    }

    /**
     * Does the same as tapping the back title, but skips the call when no dialog is set.
     */
    public void onBack() {


        if (this.okUserCenterDialog != null) {
            this.okUserCenterDialog.showMine();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.mTitleBackView) {
            this.okUserCenterDialog.showMine();

        }
    }

    @Override
    protected void onLoadingDialogCancel() {


    }

    @Override
    public void onPresentError(int event, OkError okError) {
        // Only event 6001 errors are shown as "code : msg", but the footer is made visible for an
        // error on any event.
        if (event == 6001) {

            ToastUtil.showRawMsg(this.mCtx, okError.getCode() + " : " + okError.getMsg());

        }
        if (mFootView != null) {
            mFootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPresentSuccess(int event, ResponseData resultObject) {
        //消息列表查询
        MessageListResponse messageListResponse = (MessageListResponse) resultObject;
        this.messageEntityList.clear();
        this.messageEntityList.addAll(messageListResponse.getMessages());
        this.messageAdapter.notifyDataSetChanged();
        // The footer is hidden only when rows arrived; an empty result leaves it as it was, so it
        // stays visible and stands alone under an empty list.
        if (mFootView != null && this.messageEntityList.size() > 0) {
            mFootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }


    static class MessageAdapter extends BaseAdapter {

        private Context context;
        private List<SessionInfo> messages;


        public MessageAdapter(Context context, List<SessionInfo> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than throwing.
            return (messages == null) ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A new row is inflated and its child ids are resolved once, with the holder stored in
            // the tag; a recycled row reuses the holder it carries.
            if (convertView == null) {
                int layoutId = ResourceUtil.getLayoutIdentifier(this.context, "ok_user_center_message_list_item");
                convertView = LayoutInflater.from(this.context).inflate(layoutId, null);
                viewHolder = new ViewHolder(this.context, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SessionInfo messageEntity = this.messages.get(position);
            // The title shows the entity's token and the digest shows its nickname.
            viewHolder.title.setText(messageEntity.getToken());

            long time = messageEntity.getTime();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored time is in seconds and Date needs milliseconds, so a value of 60 becomes
            // 60000 ms, one minute after the epoch, formatted in the device's default time zone.
            Date date = new Date(time * 1000);
            String timeStr = simpleDateFormat.format(date);

            viewHolder.date.setText(timeStr);
            viewHolder.digest.setText(messageEntity.getNickname());
            //已读和未读的样式区分
            if (messageEntity.getLevel() == 1) {
                viewHolder.title.setTextColor(Color.GRAY);
                viewHolder.date.setTextColor(Color.GRAY);
                viewHolder.digest.setTextColor(Color.GRAY);

                if (messageEntity.getStatus() == 1) {
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(this.context, "ok_user_center_gift_off"));
                } else {
                    viewHolder.giftIv.setVisibility(View.GONE);
                }
            } else {
                viewHolder.title.setTextColor(Color.BLACK);
                viewHolder.date.setTextColor(Color.rgb(0x54, 0x54, 0x54));
                viewHolder.digest.setTextColor(Color.rgb(0x54, 0x54, 0x54));

                if (messageEntity.getStatus() == 1) {
                    viewHolder.giftIv.setVisibility(View.VISIBLE);
                    viewHolder.giftIv.setImageResource(ResourceUtil.getDrawableIdentifer(this.context, "ok_user_center_gift_on"));
                } else {
                    viewHolder.giftIv.setVisibility(View.GONE);
                }

            }

            return convertView;
        }


    }

    /**
     * Holds one row's child views so getView does not look them up again each time the row is
     * recycled.
     */
    static class ViewHolder {

        public View layoutView;
        public TextView title;
        public TextView date;
        public TextView digest;
        public ImageView giftIv;

        public ViewHolder(Context context, View rootView) {
            this.layoutView = rootView;

            // 消息条目的各个控件
            int messageTitleId = ResourceUtil.getIdIdentifier(context, "message_list_item_title");
            int messageTimeId = ResourceUtil.getIdIdentifier(context, "message_list_item_title_time");
            int messageContentId = ResourceUtil.getIdIdentifier(context, "message_list_item_content");
            int giftIvId = ResourceUtil.getIdIdentifier(context, "message_item_gift_icon");

            this.title = (TextView) rootView.findViewById(messageTitleId);
            this.date = (TextView) rootView.findViewById(messageTimeId);
            this.digest = (TextView) rootView.findViewById(messageContentId);
            this.giftIv = (ImageView) rootView.findViewById(giftIvId);
        }
    }

}
