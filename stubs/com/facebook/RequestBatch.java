/*
 * Stand-in for the Facebook Android SDK (3.x): requests sent together; the batch's callbacks run
 * after every request has answered, through the main looper.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
	private final Request[] requests;
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	public RequestBatch(Request... requests) {
		this.requests = requests;
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	/**
	 * Returns nothing, unlike the SDK's version, which returns its RequestAsyncTask.
	 */
	public void executeAsync() {
		Session.post(new Runnable() {
			public void run() {
				for (Request request : requests)
					request.executeAndWait();
				for (Callback callback : callbacks)
					callback.onBatchCompleted(RequestBatch.this);
			}
		});
	}
}
