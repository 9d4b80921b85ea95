/*
 * Hosts the Cocos2d-x game as an Android activity and connects the native game code to the ad,
 * analytics, billing, Facebook, game-service, alarm and Circle SDKs. onCreate builds the helper
 * objects and later lifecycle callbacks forward to them, so onCreate must finish before any other
 * method here runs. Static fields give other code the activity, the JNI bridges, the clipboard and
 * the alarm objects. Values reach native code through m_jniSend: a low-memory flag, Facebook like
 * and permission state, focus regain and the GCM id. onStop saves the native stamina and hellboss
 * timers to the alarm store and starts the alarm timer, and onStart stops that timer again.
 */
package com.rentevo.spiritstones.global.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.diwublog.AnalyticX.AnalyticXBridge;
import com.prinedex.modulepackage.gameservice.GameServiceManager;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.soldaza.SoldaZa;
import com.flurry.android.FlurryAgent;
import com.rentevo.alarm.AlarmController;
import com.rentevo.alarm.AlarmDataManager;
import com.rentevo.circle.CircleListener;
import com.rentevo.circle.CircleManager;
import com.rentevo.circle.gcm.GcmListener;
import com.rentevo.circle.news.GvNews;
import com.rentevo.circle.profile.GvProfileData;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvViewController;
import com.rentevo.common.EFLog;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.RentevoGiftListener;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.spiritstones.billing.GoogleInAppPurchase;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.rensabex.JNIEditBox;
import com.rensabex.JNIReceive;
import com.rensabex.JNISend;
import com.mobileapptracker.MobileAppTracker;
import com.tapjoy.TapjoyConnect;

import it.partytrack.sdk.Track;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TCGProject extends Cocos2dxActivity implements RentevoGiftListener, CircleListener, GcmListener{

	/**
	 * Static so callers without an activity reference can reach the bridges; both are replaced on
	 * each onCreate.
	 */
	public static JNIReceive m_jniReceive;
	public static JNISend m_jniSend;
	public static JNIEditBox m_editBox;
	public static String LikeUrlId = null;
	public static String VersionName = "1.0.0";
	/**
	 * Holds the most recently created instance, set in onCreate, and is read by the exit dialog's
	 * OK handler.
	 */
	static public TCGProject staticTCGProject = null;
	public static MobileAppTracker m_mobileAppTracker = null;

	/**
	 * onCreate assigns only one of these two fields, chosen by API level; the other keeps its
	 * previous value, which starts as null.
	 */
	public static ClipboardManager m_clipboard_OLD = null;
	public static android.content.ClipboardManager m_clipboard = null;

	public static EditText m_nickNameEditText;
	/**
	 * Made with the no-argument constructor while the activity is built on the main thread, so it
	 * binds to the main looper and posted tasks run there.
	 */
	public Handler m_handler = new Handler();

	public GoogleInAppPurchase m_googleInappPurchase;

	private boolean isGVConnect = false;
	/**
	 * Set when the user confirms exit; onResume finishes the activity if it returns to the
	 * foreground before the delayed finish runs.
	 */
	boolean isExit = false;

	private Chartboost m_cb = null;

	/**
	 * Loads the native library named game when the class is first initialized, before any instance
	 * or onCreate runs.
	 */
	static
	{
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		staticTCGProject = this;
		isGVConnect = false;
		
		//serviceManager
		CircleManager.shared().initialize(this, this);
		
		//Volume Control
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		int sdkVersion = Build.VERSION.SDK_INT;

		// On API 11 or lower only the old text clipboard is fetched: an API 10 device fills
		// m_clipboard_OLD and leaves m_clipboard unset, while an API 16 device does the reverse.
		if(sdkVersion<=Build.VERSION_CODES.HONEYCOMB)
		{
			m_clipboard_OLD = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}
		else
		{	
			m_clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		}

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.main, null);    
		// addContentView places the main layout over the view the Cocos2d-x base already set up,
		// filling the window, instead of replacing it.
		this.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try
		{
			// A failed lookup falls back to 1.0.0, the field's starting value; the result is sent
			// to Flurry below.
			VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			VersionName  = "1.0.0";
		}

		// Initialize the TapjoyConnect SDK 
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		AnalyticXBridge.sessionContext = this.getApplicationContext();
		m_analyticXBridge = new AnalyticXBridge(this);

		//Partytrack
		Track.setDebugMode(false);
		Track.start(getApplicationContext(), 1661, "YOUR_PARTYTRACK_APP_KEY");
		//Adjust
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(this, appToken, environment);
		Adjust.onCreate(config);

		config.setLogLevel(LogLevel.VERBOSE);
		// On API 9 and later the main-thread policy flags disk reads, disk writes and network
		// calls but only logs them, so such calls on the UI thread still run.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()

					.detectDiskReads().detectDiskWrites().detectNetwork()

					.penaltyLog().build();

			StrictMode.setThreadPolicy(policy);

		}


		// SoldaZa gets the saved state here, and onSaveInstanceState writes into that state for
		// the next creation.
		m_soldaZa = new SoldaZa(this, savedInstanceState);
		m_jniReceive = new JNIReceive(this);
		// m_jniSend must exist before the low-memory flag below is sent through it.
		m_jniSend = new JNISend();
		m_googleInappPurchase = new GoogleInAppPurchase(this);
		m_rentevoFreeGem = new RentevoFreeGem();

		//lowmemory check
		long   memSize = Runtime.getRuntime().maxMemory() / 1024;
		// For the low-memory test below, a 16 MB heap limit gives 16777216 / 1024 = 16384 KB,
		// above 10800, so false is sent; a 10 MB limit gives 10240 KB and sends true.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float widthPixels = dm.widthPixels;
		float heightPixels = dm.heightPixels;
		// memSize is in kilobytes, so 10800 KB / 1024 gives about 10.54 MB. maxMemory is the
		// most heap this app may use, not the device RAM.
		if(memSize <= 10800)//10.54 mb
			m_jniSend.handle_isLowMemory(true);
		else	
			m_jniSend.handle_isLowMemory(false);

		//alarm
		m_alarmController = new AlarmController(this);	
		m_alarmDataManager = AlarmDataManager.getInstance(this);

		// The Flurry session is started with the key from GvProfileData, and the APPLICATION event
		// carries the version read above.
		FlurryAgent.onStartSession(this, GvProfileData.getFlurryApiKey());
		Map<String, String> map = new HashMap<String, String>();
		map.put("VERSION", VersionName);
		FlurryAgent.logEvent("APPLICATION", map);
		m_gameServiceManager = new GameServiceManager(this);
		// The same manager later receives onStart, onStop and activity results.
		m_gameServiceManager.onCreate();

		m_cb = Chartboost.sharedChartboost();
		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		// Chartboost is set up with a null delegate; its onStart, onStop, onDestroy and back
		// handling are forwarded below.
		m_cb.onCreate(this, appId, appSignature, null);
		 
	}

	/**
	 * Returns 1 when logged in to RentevoLive and 0 otherwise.
	 */
	public int isRentevoLiveLogined()
	{
		return (RentevoLive.shared().isLogined()) ? 1 : 0;
	}

	/**
	 * Starts the RentevoLive login with a null argument, after printing a framed log banner.
	 */
	public void reqestRentevoLiveLogin()
	{

		GvUtils.log("+-------------------------------");
		GvUtils.log("|\trequesRentevoLiveLogin \t");
		GvUtils.log("+-------------------------------");	
		RentevoLive.shared().requestLogin(null);

	}
	/* Like Button Facebook API */
	public SoldaZa m_soldaZa;

	/**
	 * Static and reassigned on each onCreate, so the lifecycle methods use the newest controller
	 * and store.
	 */
	public static AlarmController m_alarmController;
	public static AlarmDataManager m_alarmDataManager;

	/* AnalyticX */
	public AnalyticXBridge m_analyticXBridge;

	public GameServiceManager m_gameServiceManager = null;
	public ResultCallback < Achievements.LoadAchievementsResult > m_googleGameServiceCallback = new ResultCallback < Achievements.LoadAchievementsResult > () 
	{
		@Override
		public void onResult(Achievements.LoadAchievementsResult result)
		{
		}
	};

	/* FreeGem GVILL */
	RentevoFreeGem m_rentevoFreeGem;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning false leaves every key unconsumed.
		return false;
	}	


	/**
	 * Each call does one thing: hides news banner 2418 if it is showing, else hides 2419 if
	 * showing, and only when neither is showing builds the exit dialog from strings localized by
	 * native code. With both banners up, the first call hides 2418, the second hides 2419 and the
	 * third shows the dialog.
	 */
	public void exitDialogue()
	{
		if(GvNews.isNewsBannerVisible(2418))
		{
			GvNews.hideNewsBanner(2418);
		}
		else if(GvNews.isNewsBannerVisible(2419))
		{
			GvNews.hideNewsBanner(2419);
		}
		else
		{		
			String _title = m_jniSend.handle_getLocalization("COMMON", "GAME_TITLE");
			String _msg = m_jniSend.handle_getLocalization("COMMON", "GAME_OVER");
			String _ok = m_jniSend.handle_getLocalization("COMMON", "OK");
			String _cancel = m_jniSend.handle_getLocalization("COMMON", "CANCEL");

			final AlertDialog.Builder bld = new AlertDialog.Builder(this);
			bld.setTitle(_title);
			bld.setMessage(_msg);
			bld.setPositiveButton(_ok, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The Flurry session is ended before leaving.
					FlurryAgent.onEndSession(staticTCGProject);
					// The HOME intent sends the game to the background at once, while finish waits
					// 20000 ms, that is 20 s, on m_handler; if the activity resumes sooner, isExit
					// makes onResume finish it.
					Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					isExit = true;
					m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 20000);

				}
			});
			bld.setNegativeButton(_cancel,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Cancel only dismisses the dialog; no state changes.
					dialog.cancel();
				}
			});
			bld.show();
		}		
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		m_gameServiceManager.onStart();

		CircleManager.shared().start();

		this.getCallingPackage();


		// Runs on every start; stopping the timer here undoes the startTimer call made in onStop.
		m_alarmController.start2PmAlarm();
		m_alarmController.stopTimer();

		m_cb.onStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		m_gameServiceManager.onStop();

		CircleManager.shared().stop();
		RentevoGift.endSession();
		FlurryAgent.onEndSession(this);

		// Both timers are read from native code and stored under their controller keys before
		// startTimer is called.
		int staminaTime = m_jniSend.handle_getStaminaTimer();
		m_alarmDataManager.putAlarmData(m_alarmController.STR_STAMINA, staminaTime);	

		int hellbossTime = m_jniSend.handle_getHellbossTimer();
		m_alarmDataManager.putAlarmData(m_alarmController.STR_WORLDBOSS, hellbossTime);	

		m_alarmController.startTimer();

		m_cb.onStop(this);


	}
	@Override
	protected void onPause()
	{
		EFLog.d("TCGProject", ">> onPause");
		super.onPause();
		//== 페이스북 assist
		m_soldaZa.onPause();
		CircleManager.shared().pause();


		EFLog.d("TCGProject", "onPause >>");
	}

	@Override
	protected void onResume()
	{
		EFLog.d("TCGProject", "onResume >>");
		super.onResume();
		CircleManager.shared().resume();

		// finish only requests the close; the rest of onResume still runs in this call.
		if(isExit)
			finish();
		//== 페이스북 assist
		m_soldaZa.onResume();

		Session session = Session.getActiveSession();
		EFLog.d("TCGProject", "onResume 1");

		// The like check runs only for an open or token-updated Facebook session; any other state
		// skips the thread, while the permission report below runs either way.
		if((session.getState() == SessionState.OPENED) || 
				(session.getState() == SessionState.OPENED_TOKEN_UPDATED))
		{
			EFLog.d("TCGProject", "onResume 2");
			// isFacebookLike waits for its Graph request, so the check runs off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					boolean isLike = false;

					if(LikeUrlId != null)
					{
						EFLog.d("TCGProject", "onResume 3");
						isLike = m_soldaZa.isFacebookLike(LikeUrlId);
					}
					else
					{
						EFLog.d("TCGProject", "onResume 4");
						isLike = false;
					}
					// Called on the worker thread; with no page id fetched yet the native side
					// gets false.
					m_jniSend.handle_facebookLikeReceive(isLike);
					EFLog.d("TCGProject", "onResume 5");
				}
			}).start();
		}

		if(m_soldaZa.isPostAll()){
			EFLog.d("onResume","permission : true");
		}
		else{
			EFLog.d("onResume","permission : false");
		}
		// The permission state is read again and sent on every resume.
		m_jniSend.handle_facebookPermissionReceive(m_soldaZa.isPostAll());
		EFLog.d("TCGProject", "onResume 8");    

		// The Graph request runs in the background and answers on the UI thread. On success the
		// fetched id is stored in LikeUrlId, so the like check above uses the id from an earlier
		// resume.
		Request request = new Request(Session.getActiveSession(), "PlaySpiritStones", null, HttpMethod.GET, new Request.Callback() {
			public void onCompleted(Response response) {
				FacebookRequestError requestError = response.getError();

				if (requestError == null) {
					try{
						GraphObject gObj = response.getGraphObject();
						// getString throws JSONException when the response has no id; the
						// exception is caught and LikeUrlId keeps its old value.
						LikeUrlId = gObj.getInnerJSONObject().getString("id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		request.executeAsync();
		EFLog.d("TCGProject", "onResume <<");

	}
	@Override
	protected void onDestroy() {
		
		// Chartboost and Circle are shut down before the base onDestroy, the Facebook helper after
		// it, and killProcess is the final step.
		m_cb.onDestroy(this);
		
		CircleManager.shared().destroy();
		super.onDestroy();
		//== 페이스북 assist
		m_soldaZa.onDestroy();

		CircleManager.shared().killProcess();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is passed to these four handlers in this order, whatever the request code.
		m_gameServiceManager.onActivityResult(requestCode, resultCode, data);
		m_soldaZa.onActivityResult(requestCode, resultCode, data);
		m_googleInappPurchase.activityResult(requestCode, resultCode, data);

		//circle service activity result
		CircleManager.shared().activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		m_soldaZa.onSaveInstanceState(outState);
	}
	@Override
	public void onGetGiftFailed(String error) {
		// RentevoGift reaches these callbacks because onCircleGameStart registers this activity as
		// the gift listener.
		m_rentevoFreeGem.onGetGiftFailed(error);
	}
	@Override
	public void onGetGift(JSONObject resultData) {
		EFLog.d("android", "onGetGift >>");
		m_rentevoFreeGem.onGetGift(this, resultData);
		EFLog.d("android", "onGetGift <<");
	}

	public void showEditbox(String text){

		// Each call builds and shows a new edit box holding the given text and replaces the static
		// reference to the previous one.
		m_editBox = new JNIEditBox(this, "", text, 6, 1, 4, 100);
		m_editBox.show();
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only regained focus is reported to native code; losing focus sends nothing.
		if(hasFocus)
			m_jniSend.handle_onResume();
	}

	public void logEvent(String eventID, Map<String, String> _map)
	{
		// Forwards the event id and parameters to Flurry unchanged.
		FlurryAgent.logEvent(eventID, _map);
		Map<String, String> map = new HashMap<String, String>();
		map.put("VERSION", "1.0.0");
	}   	

	public void logEvent(String eventID, boolean timeBool)
	{
		// timeBool is passed on as Flurry's timed-event flag.
		FlurryAgent.logEvent(eventID, timeBool);

		Map<String, String> map = new HashMap<String, String>();
		map.put("VERSION", "1.0.1");
	}

	public void logEvent(String eventID, Map<String, String> _map, boolean timeBool)
	{
		FlurryAgent.logEvent(eventID, _map, timeBool);

		Map<String, String> map = new HashMap<String, String>();
		map.put("VERSION", "1.0.2");
	}

	public void logEvent(String eventID)
	{
		FlurryAgent.logEvent(eventID);		

		Map<String, String> map = new HashMap<String, String>();
		map.put("VERSION", "1.0.3");
	}

	public void logAdjustPurchase(String currency, int value)
	{
		// value is reported as revenue in the given currency on one fixed event token.
		AdjustEvent event = new AdjustEvent("q7gvtk");
		event.setRevenue(value, currency);
		Adjust.trackEvent(event);
	}

	public void logAdjustEvenet(int iEventType)
	{
		// Types 1 and 2 each track their own fixed event token; any other type tracks nothing.
		if(iEventType == 1)
		{
			AdjustEvent event = new AdjustEvent("2pb9co");
			Adjust.trackEvent(event);
		}
		else if(iEventType == 2)
		{
			AdjustEvent event = new AdjustEvent("s7wwyw");
			Adjust.trackEvent(event);
		}
	}

	@Override
	public void onBackPressed() {

		// Chartboost gets the back press first, and the default handling runs only when it reports
		// not handling it.
		if(!m_cb.onBackPressed()){

			super.onBackPressed();
		}

	}

	@Override
	public void onCircleGameResume() {
		// The gift session starts when Circle reports a game resume and ends in onStop.
		RentevoGift.startSession();

	}
	@Override
	public void onCircleGameStart() {
		// Connects using the gid, sale code and company from GvProfileData before the offer button
		// and listener are set.
		RentevoGift.connect(this, "YOUR_RENTEVO_GIFT_ID", GvProfileData.getGid(), 
				GvProfileData.getSale_cd(), GvProfileData.getCompany());
		// The offer button view must be an ImageButton, or this cast throws. The button is
		// registered as the offerwall button and then hidden until shown elsewhere.
		ImageButton offerButton = (ImageButton) GvViewController.shared().getView(GvViewController.CPI_OFFER_BUTTON);
		RentevoGift.setOfferwallButton(offerButton);

		RentevoGift.setGiftListener(this);
		RentevoGift.setConfirmType(1);
		offerButton.setVerticalFadingEdgeEnabled(true);
		offerButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCircleLogoEnd() {

	}

	@Override
	public void onCircleNewsClickEvent(String clickEvent) {

	}

	@Override
	public void onCircleGcmRegistered(String registrationId) {
		// Passes the GCM registration id to native code unchanged.
		m_jniSend.handle_nativeConfirmGCM(registrationId);
	}
	
}
