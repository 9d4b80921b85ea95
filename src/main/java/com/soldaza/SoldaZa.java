/*
 * Wraps the Facebook SDK for one activity: login and logout, reading the user's profile and
 * friends, request and feed dialogs, direct feed and score posts, like checks and app event
 * logging. Methods act on Session.getActiveSession() rather than a stored session, so they all see
 * whatever session login opened. The host activity must forward onResume, onPause, onDestroy,
 * onActivityResult and onSaveInstanceState, because the UiLifecycleHelper built in the constructor
 * tracks the session through them and permission results return through onActivityResult.
 */
package com.soldaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.rentevo.common.EFLog;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.soldaza.inter.FacebookCall;
import com.soldaza.inter.FacebookUserData;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Assist using facebook
 */
public class SoldaZa
{
	static String TAG = "SoldaZa";
	
	
	/**
	 * Publishing counts as allowed only when the session holds both of these, which containsAll
	 * checks together.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions", "create_note");
	/**
	 * Request code for the publish-permission screen; its result has to arrive through
	 * onActivityResult to reach the session.
	 */
	private static final int REAUTH_ACTIVITY_CODE = 100;
    
    UiLifecycleHelper	fbUiLifecycleHelper = null;
        
    Handler uiHandler = null;
    
    
    /**
     * True between onResume and onPause; the session status callback logs the activate-app event
     * only while it is set.
     */
    boolean isResumed = false;

    FacebookCommon m_facebookCommon = null;
    
    Activity m_activity;
    
    public SoldaZa(Activity activity, Bundle savedInstanceState)
    {
    	m_activity = activity;
    	m_facebookCommon = new FacebookCommon(activity);
    	// The status callback fires on session changes. While resumed, an opened session logs the
    	// activate-app event and a closed one does nothing.
    	fbUiLifecycleHelper = new UiLifecycleHelper(activity, new Session.StatusCallback() 
    	{
			@Override
			public void call(Session session, SessionState state, Exception exception) 
			{
				if(isResumed)
				{
					if(session.isOpened())
					{
						logEvent("fb_mobile_activate_app");
					}
					else if(session.isClosed()){}
				}
			}
		});
    	
    	// Hands the saved state to the helper, which is why the constructor takes
    	// savedInstanceState.
    	fbUiLifecycleHelper.onCreate(savedInstanceState);
    	uiHandler = new Handler();
    }
     
    /**
     * Login
     */
    public void login(final FacebookCall fbCall)
    {
    	EFLog.d(TAG, "login >>");
    	// The true argument allows the login UI. The callback runs on each state change, so fbCall
    	// can be called more than once.
    	Session.openActiveSession(m_activity, true, new Session.StatusCallback() 
    	{
			@Override
			public void call(Session session, SessionState state, Exception exception) 
			{
				EFLog.d(TAG, "login 1 : " + session.toString());
				// An opened session reports true. OPENING is skipped as still in progress, and any
				// other state reports false.
				if(session.isOpened())
        		{
					
					fbCall.callResult(true, state);
        		}
				else if(state != SessionState.OPENING)
        		{
					
					fbCall.callResult(false, state);
        		}
				Log.d("SoldaZa", "login state : " + state);
				
				if(exception != null)
        		{
        			EFLog.d(TAG, "login error");
        			exception.printStackTrace();
        		}
			}
	    });
    	EFLog.d(TAG, "login <<");
    }
    
    
    
    /**
     * Check whether you are logged in
     */
    public boolean isLogin()
    {
    	EFLog.d(TAG, "isLogin >>");
   		Session session = Session.getActiveSession();
   		
   		EFLog.d(TAG, "isLogin << " + session.toString());
   		return session.isOpened();
    }
    
    
    /**
     * Log out
     */
    public void logout()
    {
    	EFLog.d(TAG, "logout >>");
   		Session.getActiveSession().closeAndClearTokenInformation();
    	EFLog.d(TAG, "logout <<");
    }
    
    
    
    /**
     * Get user's information
     * @param facebookUserData receives the friend list and own data, or nulls when either is missing
     */
    public void getUserInfo(final FacebookUserData facebookUserData)
    {
    	EFLog.d(TAG, "getUserInfo >>");
   		final Session session = Session.getActiveSession();
   		// With no open session nothing is requested and facebookUserData is never called.
   		if(session != null && session.isOpened())
   		{
   			EFLog.d(TAG, "getUserInfo 1");
   			// Cleared first so that results left from an earlier call cannot be reported for this
   			// one.
   			m_friendDataList = null;
   			m_myData = null;
   			Request friendsRequest = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
			  @Override
			  public void onCompleted(List<GraphUser> users, Response response) {
				       FacebookRequestError error = response.getError();
				       
				       // Results are kept only when there is no error and the session is still the
				       // active one, so a logout or new login during the request discards them.
				       if (error == null && session == Session.getActiveSession()) 
				       {
				    	   m_friendDataList = users;
				       }
			  }
			});
			Bundle params = new Bundle();
			// Limits each friend record to its name fields.
			params.putString("fields", "name,first_name,last_name");
			friendsRequest.setParameters(params);
    	
			Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {
					
					 FacebookRequestError error = response.getError();
				       if (error == null && session == Session.getActiveSession()) {
				    	   
				    	   m_myData = user;
				       }
				}
			});
      
			// Both requests go in one batch, so onBatchCompleted runs only after both callbacks
			// have stored or skipped their results.
			RequestBatch requestBatch = new RequestBatch(friendsRequest,meRequest );
    		requestBatch.addCallback(new RequestBatch.Callback() {

				@Override
				public void onBatchCompleted(RequestBatch batch) {
					// Either request failing yields (null, null).
					if(m_friendDataList != null && m_myData != null)
					{
	        			facebookUserData.callUserData(m_friendDataList, m_myData);
					}
					else
					{
						facebookUserData.callUserData(null, null);
					}
				}});
    		requestBatch.executeAsync();
   		}
    	EFLog.d(TAG, "getUserInfo <<");
    }
    
    /**
     * Shared by every getUserInfo call, so two calls in flight at once write into the same fields.
     */
    List<GraphUser> m_friendDataList = null;
    GraphUser		m_myData = null;
    
    
    /**
     * Send request
     */
    public void sendRequest(String message, WebDialog.OnCompleteListener listener)
    {
    	EFLog.d(TAG, "sendRequest >>");
   		Session session = Session.getActiveSession();
   		// Without an open session the dialog is not shown and the listener is never called.
   		if(session != null && session.isOpened())
   		{
   			EFLog.d(TAG, "sendRequest 1");
   			Bundle params = new Bundle();
			params.putString("message", message);
			
			m_facebookCommon.showRequestDialog("apprequests", params, listener);
   		}
    	EFLog.d(TAG, "sendRequest <<");
    }
    
    
    
    public void sendFeed(String name, String caption, String description, String picture, WebDialog.OnCompleteListener listener)
    {
    	EFLog.d(TAG, "sendFeed >>");
   		Session session = Session.getActiveSession();
   		// Same rule as sendRequest: with no open session there is no dialog and no listener call.
   		if(session != null && session.isOpened())
   		{
   			EFLog.d(TAG, "sendFeed 1");
			Bundle params = new Bundle();
			params.putString("name", name);
			params.putString("caption", caption);
			params.putString("description", description);
			params.putString("picture", picture);
			
			m_facebookCommon.showDialogWithoutNotificationBar("me/feed", params, listener);
   		}
    	EFLog.d(TAG, "sendFeed <<");
    }
    
    public void sendFeed2()
    {
    	new Request(Session.getActiveSession(), 
    	        "/feed", 
    	        null,
    	        HttpMethod.GET, 
    	        new Request.Callback() {
    		@Override    		
    	        public void onCompleted(Response response) {
    	        }    	}
    	   		    	).executeAsync();
    	
    }
    public void sendAutoFeed(String msg, String name, String caption, String description, String linkUrl, String pictureUrl, Request.Callback callback)
    {
    	EFLog.d(TAG, "sendAutoFeed >>");
       
    	// A JSONException is only printed, and the object built so far is still posted.
    	JSONObject json = new JSONObject();
    	
    	try {
			json.put("message", msg);
			json.put("name", name);
			json.put("caption", caption);
			json.put("description", description);
			json.put("link", linkUrl);
			json.put("picture", pictureUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	    	
    	EFLog.d(TAG, "json : " + json.toString());
    	
    	Session _session = Session.getActiveSession();
    	
    	// Unlike sendFeed, no dialog is shown: the post goes straight to the feed and its result
    	// goes to callback.
    	Request req = Request.newPostRequest(_session, "me/feed", GraphObject.Factory.create(json), callback);
    	
    	Request.executeBatchAsync(req);
    
    	EFLog.d(TAG, "sendAutoFeed <<");
    }
    
    
    
    public void sendScore(int score)
    {
    	EFLog.d(TAG, "sendScore >>");
    	// Without both publish permissions this only starts the permission request and sends
    	// nothing, so the caller has to call sendScore again after the grant.
    	if(!isPostAll())
    	{
    		EFLog.d(TAG, "sendScore 1");
    		facebookPostAll();
    	}	
    	else
    	{
    		
    		// Scores of zero or less are not sent.
    		if(score > 0)
        	{
        		try{
        		Bundle fbParams = new Bundle();
        		// The score is sent as a string, so 150 becomes "150".
        		fbParams.putString("score", ""+score);
 
        		Request postScoreRequest = 
        				    new Request(Session.getActiveSession(), "me/scores", fbParams, 
        				                HttpMethod.POST, 
        				                new Request.Callback() {
        				            @Override
        				            public void onCompleted(Response response) {
        				            	FacebookRequestError error = response.getError();
        				                // An error shows a failure toast and anything else shows a
        				                // success toast; the caller gets no result.
        				                if (error != null) {
        				                    Log.i(null,
        				                            "Posting Score to Facebook failed: ");
        				                    Toast.makeText(m_activity, "fail send score", Toast.LENGTH_SHORT).show();
        				                } else {
        				                    Log.i(null,
        				                            "Score posted successfully to Facebook");
        				                    Toast.makeText(m_activity, "success send score", Toast.LENGTH_SHORT).show();
        				                    
        				                }
        				            }
        				        });
        				Request.executeBatchAsync(postScoreRequest);
        		}
        		catch(Exception e)
        		{
        			Log.i(null, "erroe======>");
        		}
        		
        	}
    		EFLog.d(TAG, "sendScore <<");
    	}
    }
    
    
    
    public boolean isPostAll()
    {
    	EFLog.d(TAG, "isPostAll >>");
    	
    	Session session = Session.getActiveSession();
		EFLog.d("SoldaZa", "session : " + session);
		if(session != null && session.isOpened())
		{
			List<String> permissions = session.getPermissions();
			if(permissions.containsAll(PERMISSIONS) == true)
			{
	        	EFLog.d(TAG, "isPostAll <<");
	        	return true;
			}
		}
		return false;
    }
    
    
    
    public boolean isOpened()
    {
    	Session session = Session.getActiveSession();
		return session.isOpened();
    }
	/**
     * Check permission and ready
     */
    public boolean facebookPostAll()
    {
    	EFLog.d(TAG, "facebookPostAll >>");
    	Session session = Session.getActiveSession();
		EFLog.d(TAG, "session : " + session);
		if(session != null && session.isOpened())
		{
			List<String> permissions = session.getPermissions();
         	// Missing permissions start a request and return false at once. The grant comes later
         	// through onActivityResult, after which a new call can return true.
         	if (!permissions.containsAll(PERMISSIONS))
         	{
         		// Missing publish permission: ask for it
         		EFLog.d(TAG, "facebookPostAll 1");
         		requestPublishPermissions(session);
         	} 
         	else
         	{
            	EFLog.d(TAG, "facebookPostAll <<");
            	return true;
         	}
		}
		return false;
    }
    
    private void requestPublishPermissions(Session session) 
    {
    	EFLog.d(TAG, "requestPublishPermissions >>");
         if (session != null) 
         {
        	 EFLog.d(TAG, "requestPublishPermissions 1");
	         // Request publish permissions    
         Session.NewPermissionsRequest newPermissionsRequest = new Session
                 .NewPermissionsRequest(m_activity, PERMISSIONS)
                 .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                 .setRequestCode(REAUTH_ACTIVITY_CODE);
         // The request code ties the returned result to this request, and posts default to
         // friends-only visibility.
         session.requestNewPublishPermissions(newPermissionsRequest);
         }
         
         EFLog.d(TAG, "requestPublishPermissions <<");
    }
    
    
    
    /**
     * Check the like is pressed or not 
     * @param id page id to look for among the user's likes
     * @return true if the user likes the given id
     */
    public boolean isFacebookLike(String id)
    {
    	EFLog.d(TAG, "isFacebookLike >>");
    	Request request = new Request(Session.getActiveSession(),
                "me/likes",
                null,
                HttpMethod.GET);
  
  		// executeAndWait blocks the calling thread until the response arrives.
  		Response response = request.executeAndWait();
  		if(response == null)
  		{
  			return false;
  		}
  		GraphObject resultGraphObject = response.getGraphObject();
  		
  		if(resultGraphObject == null)
  		{
  			return false;
  		}
  		
  		JSONObject jsonObject = resultGraphObject.getInnerJSONObject();
  		
  		try
  		{
  			// Scans the data array and compares each entry's id with the given one. A missing data
  			// field or id ends in the JSONException branch and returns false.
  			JSONArray jsonArray = jsonObject.getJSONArray("data");
  			JSONObject jsonObjectData;
  			for(int cnt = 0 ; cnt < jsonArray.length() ; ++cnt)
  			{
  				jsonObjectData = (JSONObject) jsonArray.get(cnt);
  				String _id = jsonObjectData.getString("id");
  				if(id.equals(_id))
  				{
  					return true;
  				}  				  				
  			}
  		}
  		catch(JSONException e)
  		{
  			e.printStackTrace();
  		}
  		
  		EFLog.d(TAG, "isFacebookLike <<");
  		return false;
    }
     
    public SessionState getSessionState()
    {
   		Session session = Session.getActiveSession();
   		return session.getState();
    }

    AppEventsLogger m_logger = null;
    
    String appId = " ";
    
    public void logEvent(String eventName)
    {
    	// The logger is fetched lazily and cached. If the helper returns null, the event is
    	// dropped and the next call tries again; all four logEvent overloads follow this pattern.
    	if(m_logger == null)
    	{
    		m_logger = fbUiLifecycleHelper.getAppEventsLogger();
    	}
    	
    	if(m_logger == null)
    	{
    		EFLog.d(TAG, "logger == NULL");
    	}
    	else
    	{
    		EFLog.d(TAG, "logEvent : " + eventName);
    		m_logger.logEvent(eventName);
    	}
    }
    
    
    /**
     * log event
     * @param eventName
     * @param valueToSum
     */
    public void logEvent(String eventName, double valueToSum)
    {
    	if(m_logger == null)
    	{
    		m_logger = fbUiLifecycleHelper.getAppEventsLogger();
    	}
    	
    	if(m_logger == null)
    	{
    		EFLog.d(TAG, "logger == NULL");
    	}
    	else
    	{
    		EFLog.d(TAG, "logEvent : " + eventName);
    		m_logger.logEvent(eventName, valueToSum);
    	}
    }
    
    
    /**
     * log event
     * @param eventName
     * @param parameters
     */
    public void logEvent(String eventName, Bundle parameters)
    {
    	if(m_logger == null)
    	{
    		m_logger = fbUiLifecycleHelper.getAppEventsLogger();
    	}
    	
    	if(m_logger == null)
    	{
    		EFLog.d(TAG, "logger == NULL");
    	}
    	else
    	{
    		EFLog.d(TAG, "logEvent : " + eventName);
    		m_logger.logEvent(eventName, parameters);
    	}
    }
    
    
    
    
    
    /**
     * log event
     * @param eventName
     * @param valueToSum
     * @param parameters
     */
    public void logEvent(String eventName, double valueToSum, Bundle parameters)
    {
    	if(m_logger == null)
    	{
    		m_logger = fbUiLifecycleHelper.getAppEventsLogger();
    	}
    	
    	if(m_logger == null)
    	{
    		EFLog.d(TAG, "logger == NULL");
    	}
    	else
    	{
    		EFLog.d(TAG, "logEvent : " + eventName);
    		m_logger.logEvent(eventName, valueToSum, parameters);
    	}
    }
    
    
    //#################################################################
    //onXXX functions
    //#################################################################
    public void onPause()
    {
    	EFLog.d(TAG, "onPause >>");
    	// Cleared before the helper's onPause, so status callbacks fired during pausing do not log
    	// the activate event.
    	isResumed = false;
    	fbUiLifecycleHelper.onPause();    	
    	EFLog.d(TAG, "onPause <<");
    }
    
    public void onResume()
    {
    	EFLog.d(TAG, "onResume >>");
    	Session.getActiveSession();
    	// Set before the helper's onResume, so a status callback fired during resume already sees
    	// the activity as resumed.
    	isResumed = true;
    	fbUiLifecycleHelper.onResume();
    	// Reports an app activation for the app id string resource on every resume.
    	AppEventsLogger.activateApp(m_activity, m_activity.getString(R.string.app_id));
    	EFLog.d(TAG, "onResume <<");
    }
    
    public void onDestroy()
    {
    	EFLog.d(TAG, "onDestroy >>");
    	fbUiLifecycleHelper.onDestroy();
    	EFLog.d(TAG, "onDestroy <<");
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	EFLog.d(TAG, "onActivityResult >>");
    	// Forwards every result to the helper that manages the session, including the
    	// publish-permission request with code 100.
    	fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    	EFLog.d(TAG, "onActivityResult <<");
    }
    
    public void onSaveInstanceState(Bundle outState)
    {
    	EFLog.d(TAG, "onSaveInstanceState >>");
    	// Lets the helper save session state into outState.
    	fbUiLifecycleHelper.onSaveInstanceState(outState);
    	EFLog.d(TAG, "onSaveInstanceState <<");
    }    
}
