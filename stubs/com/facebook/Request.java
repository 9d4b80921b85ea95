/*
 * Stand-in for the Facebook Android SDK (3.x): a graph request, answered from the graph set on
 * FacebookStandIn. "me" is the account; a GET of another path answers what the graph holds there,
 * an unknown path an error; a POST adds its object to the path's "data". A session that is not
 * open answers an error. Async requests answer through the main looper.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private final Session session;
	private final String graphPath;
	private Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private GraphObject graphObject;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this(session, graphPath, parameters, httpMethod, null);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted((GraphUser) response.getGraphObject(), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getGraphObject() != null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++)
						users.add((GraphUser) GraphObject.Factory.create(data.optJSONObject(i)));
				}
				callback.onCompleted(users, response);
			}
		});
	}

	public static Request newPostRequest(Session session, String graphPath, GraphObject graphObject, Callback callback) {
		Request request = new Request(session, graphPath, null, HttpMethod.POST, callback);
		request.graphObject = graphObject;
		return request;
	}

	/**
	 * The requests run one after another in a single task posted through Session.post, and nothing
	 * is sent over the network as it is in the SDK.
	 */
	public static void executeBatchAsync(final Request... requests) {
		Session.post(new Runnable() {
			public void run() {
				for (Request request : requests)
					request.executeAndWait();
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	public Response executeAndWait() {
		Response response = answer();
		if (callback != null)
			callback.onCompleted(response);
		return response;
	}

	/**
	 * Answers come only from FacebookStandIn. A closed session, or a GET of a path not set there,
	 * gives an error response instead of a server reply. A POST appends to the path and answers an
	 * id such as me/feed/1.
	 */
	private Response answer() {
		if (session == null || !session.isOpened())
			return new Response(null, new FacebookRequestError("no open session"));
		try {
			if (httpMethod == HttpMethod.POST)
				return new Response(GraphObject.Factory.create(post()), null);
			JSONObject found = graphPath.equals("me") ? FacebookStandIn.account : FacebookStandIn.graph.get(graphPath);
			if (found != null)
				return new Response(GraphObject.Factory.create(found), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
		return new Response(null, new FacebookRequestError("unknown path " + graphPath));
	}

	/** Keeps the posted object under the path; answers its id. */
	private JSONObject post() throws JSONException {
		JSONObject posted = new JSONObject();
		if (graphObject != null)
			posted = new JSONObject(graphObject.getInnerJSONObject().toString());
		else if (parameters != null)
			for (String key : parameters.keySet())
				posted.put(key, parameters.get(key));
		JSONObject list = FacebookStandIn.graph.get(graphPath);
		if (list == null)
			FacebookStandIn.graph.put(graphPath, list = new JSONObject().put("data", new JSONArray()));
		JSONArray data = list.getJSONArray("data");
		data.put(posted);
		return new JSONObject().put("id", graphPath + "/" + data.length());
	}
}
