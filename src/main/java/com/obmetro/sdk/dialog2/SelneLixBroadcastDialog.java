/*
 * Full-screen notice dialog that renders HTML passed in as a string into a WebView and closes when
 * its confirm button is pressed. If the checkbox is ticked at that moment, it first sends a
 * HideNoticeRequest built from the stored user id and the given noticeId, running it through
 * EmptyResponseModel.executeTask.
 */
package com.obmetro.sdk.dialog2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.obmetro.sdk.entity.request.HideNoticeRequest;
import com.obmetro.sdk.model.generic.EmptyResponseModel;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class SelneLixBroadcastDialog extends OkBaseDialog {

	/**
	 * Content is set and views are found in the constructor, so the dialog is fully built before
	 * show is called.
	 */
	public SelneLixBroadcastDialog(@NonNull final Context context, String data, final String noticeId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(ResourceUtil.getLayoutIdentifier(context,
				"ok_broadcast_dialog"));
		WebView rulesWebView = (WebView) findViewById(ResourceUtil
				.getIdIdentifier(context, "ok_broadcast_dialog_webview"));
        rulesWebView.loadData(data, "text/html;charset=UTF-8", null);
        final CheckBox checkBox = (CheckBox) findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));
        Button confirm = (Button) findViewById(ResourceUtil.getIdIdentifier(context, "ok_broadcast_confirm"));
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox is read at click time, so only its state when confirm is pressed
				// counts.
				if (checkBox.isChecked()) {
					String userId = SharedPreferenceUtil.getUserId(context);
					HideNoticeRequest hideNoticeRequest = new HideNoticeRequest(context, userId, noticeId);
					EmptyResponseModel emptyResponseModel = new EmptyResponseModel(null, hideNoticeRequest);
					emptyResponseModel.executeTask();
				}
				SelneLixBroadcastDialog.this.dismiss();
			}
		});
	}
}
