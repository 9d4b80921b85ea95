/*
 * Stand-in for the Facebook Android SDK (3.x): a Facebook dialog (feed, app requests). It shows
 * its action and fields as text with Send and Cancel buttons. Send posts the fields under
 * "me/<action>" in the stand-in's graph (a request goes to every friend in "me/friends") and
 * reports the post's id, or a request's id and its "to[i]" recipients, to the listener; Cancel
 * reports a FacebookException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebDialog extends Dialog {
	private final Session session;
	private final String action;
	private final Bundle params;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final Session session;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.session = session;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, action, params, listener);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, session, "apprequests", params);
		}
	}

	WebDialog(Context context, Session session, String action, Bundle params, final OnCompleteListener listener) {
		super(context);
		this.session = session;
		this.action = action;
		this.params = params;
		this.listener = listener;
		setTitle(action);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		for (String key : params.keySet()) {
			TextView field = new TextView(context);
			field.setText(key + ": " + params.get(key));
			content.addView(field);
		}
		Button send = new Button(context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		content.addView(send);
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		content.addView(cancel);
		setContentView(content);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling here reports a plain FacebookException. The SDK's WebDialog reports
				// its subclass FacebookOperationCanceledException, so a listener that checks for
				// that subclass does not see a cancel from this stub.
				listener.onComplete(null, new FacebookException("User canceled the dialog"));
			}
		});
	}

	private void send() {
		boolean requests = action.equals("apprequests");
		Bundle fields = new Bundle(params);
		List<String> to = new ArrayList<String>();
		JSONObject friends = FacebookStandIn.graph.get("me/friends");
		JSONArray data = friends == null ? null : friends.optJSONArray("data");
		for (int i = 0; requests && data != null && i < data.length(); i++)
			to.add(data.optJSONObject(i).optString("id"));
		if (requests)
			fields.putString("to", TextUtils.join(",", to));
		Response response = new Request(session, action.startsWith("me/") ? action : "me/" + action, fields,
				HttpMethod.POST).executeAndWait();
		dismiss();
		if (response.getError() != null) {
			listener.onComplete(null, new FacebookException(response.getError().toString()));
			return;
		}
		String id = response.getGraphObject().getInnerJSONObject().optString("id");
		Bundle values = new Bundle();
		values.putString(requests ? "request" : "post_id", id);
		for (int i = 0; i < to.size(); i++)
			values.putString("to[" + i + "]", to.get(i));
		listener.onComplete(values, null);
	}
}
