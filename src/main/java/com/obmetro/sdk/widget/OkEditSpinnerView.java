/*
 * A compound view that inflates the ok_edit_spinner layout into itself and wires up its EditText,
 * drop arrow and warning row. Focus changes on the field go to an optional listener, with this
 * view as the source. display shows states through OkEditTextView's shared logic. Tapping the
 * arrow reads stored accounts from OkUserInfoDbHelper and lists them in a popup. Picking one sets
 * the field text and passes that account's password on.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * Username input with a drop-down of the accounts stored on this device. Picking one fills the
 * username and hands its stored password to the OnDropListItemClick listener.
 */
public class OkEditSpinnerView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

	private EditText mEt;
	private View mDropView;
	private View mEtWarningLayout;
	private TextView mEtWarningTv;
	private Context mCtx;

	/**
	 * Both listeners are optional, and a null one is skipped.
	 */
	private OkEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;
	private OnDropListItemClick mOnDropListItemClick;

	public OkEditSpinnerView(Context context) {
		this(context, null);
	}

	public OkEditSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		// Inflating with this as the parent and attach set to true puts the layout under this
		// LinearLayout, so the ids below are found in v.
		View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "ok_edit_spinner"), this, true);
		mEt = (EditText) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et"));
		mDropView = v.findViewById(ResourceUtil.getIdIdentifier(context, "drop_list_down_iv"));
		mEtWarningLayout = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_warning_layout"));
		mEtWarningTv = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_warning_tv"));
		mEt.setOnFocusChangeListener(this);
		mDropView.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the warning row's space, so showing a warning does not
		// shift the layout.
		mEtWarningLayout.setVisibility(View.INVISIBLE);
	}

	public void display(State s) {
		OkEditTextView.display(s, mEt, mEtWarningLayout, mEtWarningTv);
	}

	public String getInputText() {
		return mEt.getText().toString();
	}

	public void addTextChangedListener(TextWatcher watcher) {
		mEt.addTextChangedListener(watcher);
	}

	public void setOnEtFocusChangeListener(OkEditTextView.OnEtFocusChangeListener listener) {
		mOnEtFocusChangeListener = listener;
	}

	public void setOnDropListItemClick(OnDropListItemClick listener) {
		mOnDropListItemClick = listener;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (mOnEtFocusChangeListener != null) {
			// Passes this spinner view as the source, not the inner EditText.
			mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
		}
	}

	/**
	 * Opens the list of stored accounts below this view.
	 */
	@Override
	public void onClick(View v) {
		// The database is read on every tap, so accounts saved since the last tap appear; null or
		// an empty list shows no popup.
		List<OkUserInfoDbHelper.AccountInfoEntity> accounts = new OkUserInfoDbHelper(mCtx).getAllAccountInfo();
		if (accounts == null || accounts.isEmpty()) {
			return;
		}
		LinearLayout list = new LinearLayout(mCtx);
		list.setOrientation(LinearLayout.VERTICAL);
		// The popup is as wide as this view and as tall as its rows; it is focusable, so it takes
		// focus from the field while open.
		final PopupWindow popupWindow = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Resolved once outside the loop, because every row uses the same layout and text id.
		int itemLayout = ResourceUtil.getLayoutIdentifier(mCtx, "ok_recent_login_item");
		int accountId = ResourceUtil.getIdIdentifier(mCtx, "recent_login_account");
		for (final OkUserInfoDbHelper.AccountInfoEntity account : accounts) {
			View item = LayoutInflater.from(mCtx).inflate(itemLayout, list, false);
			((TextView) item.findViewById(accountId)).setText(account.getUsername());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed first. setText then fires any TextWatcher added
					// through addTextChangedListener before the listener receives the password.
					popupWindow.dismiss();
					mEt.setText(account.getUsername());
					if (mOnDropListItemClick != null) {
						mOnDropListItemClick.onItemClick(account.getPassword());
					}
				}
			});
			list.addView(item);
		}
		popupWindow.showAsDropDown(this);
	}

	public interface OnDropListItemClick {
		/**
		 * Receives the picked account's stored password, not its username.
		 */
		void onItemClick(String value);
	}

	/**
	 * Adds nothing, so it is the same state as OkEditPasswordView.State, and display passes it on
	 * unchanged.
	 */
	public static class State extends OkEditPasswordView.State {
	}
}
