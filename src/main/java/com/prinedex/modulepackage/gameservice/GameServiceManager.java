/*
 * Wraps a GameHelper to sign in to Google Play Games and to work with achievements and
 * leaderboards for one activity. The host must call onCreate first, which builds the helper from
 * mRequestedClients and mDebugLog and registers this object as its listener. onStart, onStop and
 * onActivityResult then just forward to the helper, and every other method reads mHelper, so none
 * of them may run before onCreate. Sign-in results arrive in the two listener callbacks here and
 * are passed on to the listener saved by login. Achievement and score calls turn a string resource
 * id into the service id and use the helper's API client.
 */
package com.prinedex.modulepackage.gameservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

/**
 * Manage Google Play service 
 */
public class GameServiceManager implements GameHelper.GameHelperListener
{
    /**
     * Unused; logging goes through TAG1.
     */
    private static final String TAG = "BaseGameActivity";
    
    String TAG1 = "GameServiceManager";
    
    /**
     * Set by login and kept until the next login; while null, sign-in results are not passed on.
     */
    OnLoginSuccessListener m_loginSuccessListener = null;
    
    protected GameHelper mHelper;

    protected int mRequestedClients = CLIENT_GAMES;

    /**
     * Handed to the helper only when it is built; enableDebugLog also updates a helper that
     * already exists.
     */
    protected boolean mDebugLog = true;

    /** Constructs a GameServiceManager bound to the given activity. */
    public GameServiceManager(Activity activity)
    {
    	m_activity = activity;
    }
    Activity m_activity;

    @Override
    public void onSignInFailed()
    {
    	if(m_loginSuccessListener != null)
    	{
    		m_loginSuccessListener.onLoginSuccess(false);
    	}
    }

    @Override
    public void onSignInSucceeded()
    {
    	if(m_loginSuccessListener != null)
    	{
    		m_loginSuccessListener.onLoginSuccess(true);
    	}
    }

    /**
     * Bit flags combined with |, so CLIENT_ALL is 7, the OR of 1 (games), 2 (plus) and 4 (app
     * state).
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_ALL = 7;

    /**
     * Sets the requested clients. This must be called before onCreate or getGameHelper()
     * in order to have any effect.
     *
     * @param requestedClients A combination of the flags CLIENT_GAMES, CLIENT_PLUS
     *         and CLIENT_APPSTATE or CLIENT_ALL, or'd together.
     */
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    /**
     * Creates the helper once, reading mRequestedClients and mDebugLog at that moment. Later calls
     * return the same instance, so changing the clients afterwards has no effect.
     */
    private GameHelper getGameHelper() {
        if (mHelper == null) {
            mHelper = new GameHelper(m_activity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
        return mHelper;
    }

    public void onCreate(){
    	if(mHelper == null){
    		getGameHelper();
    	}
        // Registers this manager as the helper's listener so that onSignInSucceeded and
        // onSignInFailed get called.
        mHelper.setup(this);
    }

    public void onStart() {
    	mHelper.onStart(m_activity);
    }

    public void onStop() {
        mHelper.onStop();
    }
    
    public void onActivityResult(int request, int response, Intent data) {
        mHelper.onActivityResult(request, response, data);
    }
    
    private GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    private boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    private void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    private void signOut() {
        mHelper.signOut();
    }

    private void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }

    private void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }

    private void enableDebugLog(boolean enabled) {
    	 mDebugLog = enabled;
         if (mHelper != null) {
             mHelper.enableDebugLog(enabled);
         }
    }

    /** @deprecated Use {@link #enableDebugLog(boolean)} instead. */
    @Deprecated
    private void enableDebugLog(boolean enabled, String tag) {
        Log.w(TAG1,
                "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. " +
                        "Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

    private String getInvitationId() {
        return mHelper.getInvitationId();
    }

    private void reconnectClient() {
    	mHelper.reconnectClient();
    }

    private boolean hasSignInError() {
        return mHelper.hasSignInError();
    }

    private GameHelper.SignInFailureReason getSignInError() {
        return mHelper.getSignInError();
    }

    public void showAchivement()
	{
		if(isSignedIn()){
			// Request code 1 marks the achievements screen, and its result comes back through the
			// activity's onActivityResult. When signed out, sign-in starts instead and the screen
			// is not shown.
			m_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
		}
		else
		{
			beginUserInitiatedSignIn();
		}
	}
	
	public void showLeaderboard()
	{
		if(isSignedIn()){
			// Same pattern, with request code 2 for the all-leaderboards screen.
			m_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
		}
		else
		{
			beginUserInitiatedSignIn();
		}
	}
	
	
	/**
	 * Log in
	 */
	public void login(OnLoginSuccessListener listener)
	{
		// The given listener replaces any earlier one.
		beginUserInitiatedSignIn();
		m_loginSuccessListener = listener;
	}
	
	/**
	 * Log out
	 */
	public void logout()
	{
		signOut();
	}
	
	/**
	 * Check whether you are login
	 */
	public boolean isLogin()
	{
		return isSignedIn();
	}
	
	public void increaseAchievement(int resourcesId, int step, ResultCallback<Achievements.LoadAchievementsResult> callback)
	{
		// A step of 0 does nothing at all, so the callback is never invoked. Otherwise the
		// increment is sent and the achievement list is reloaded with forceReload false, so cached
		// data may come back, and the result goes to callback.
		if(step != 0)
		{
			Games.Achievements.increment(getApiClient(), m_activity.getString(resourcesId), step);
			PendingResult<Achievements.LoadAchievementsResult> achievementsResult = Games.Achievements.load(getApiClient(), false);
			achievementsResult.setResultCallback(callback);
		}
	}
	
	public void setAchievement(int resourcesId, int step, ResultCallback<Achievements.LoadAchievementsResult> callback) {
		if(step != 0)
		{
			// Sets the step count directly rather than adding to it; the same zero-step rule and
			// reload apply.
			Games.Achievements.setStepsImmediate(getApiClient(), m_activity.getString(resourcesId),step);
			PendingResult<Achievements.LoadAchievementsResult> achievementsResult = Games.Achievements.load(getApiClient(), false);
			achievementsResult.setResultCallback(callback);
		}
	}
	
	public void unlockAchievement(int resourcesId, ResultCallback<Achievements.LoadAchievementsResult> callback) {
		// Unlocking always triggers an achievement list reload, which is delivered to callback.
		Games.Achievements.unlock(getApiClient(), m_activity.getString(resourcesId));
		PendingResult<Achievements.LoadAchievementsResult> achievementsResult = Games.Achievements.load(getApiClient(), false);
		achievementsResult.setResultCallback(callback);
	}
	
	public void submitLeaderboard(int resourcesId, int score) {
		// getString turns the resource id into the leaderboard id; no result is reported.
		Games.Leaderboards.submitScore(getApiClient(), m_activity.getString(resourcesId), score);
	}
	
	public void getLoadAchievement(final ResultCallback<Achievements.LoadAchievementsResult> callback){
		// forceReload true asks for fresh data rather than the cached list.
		PendingResult<Achievements.LoadAchievementsResult> achievementsResult = Games.Achievements.load(getApiClient(), true);

		Log.i(TAG1, "getLoadAchievement 2");
		achievementsResult.setResultCallback(callback);
	}
}
