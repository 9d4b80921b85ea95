/*
 * Bridges calls from the native game layer to Android-side services: Facebook login, feeds,
 * requests and app events; news banners; in-app purchases; game service achievements; web and
 * store intents; the clipboard, preferences and HTTPS requests. Most static methods reach the
 * activity through the static m_tp, so a JNIReceive must be constructed before any of them is
 * called. Work that touches views or the activity is posted with runOnUiThread or the activity's
 * m_handler. Blocking work, such as the Graph "me" request and game service logins, runs inside
 * the login callback or on a fresh thread. Asynchronous results go back to the native side through
 * the TCGProject.m_jniSend handlers rather than through return values.
 */
package com.rensabex;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;

import com.prinedex.modulepackage.gameservice.OnLoginSuccessListener;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.soldaza.inter.FacebookCall;
import com.rentevo.circle.CircleManager;
import com.rentevo.circle.manager.GvDataManager;
import com.rentevo.circle.utils.GvUtils;
import com.rentevo.circle.view.GvViewController;
import com.rentevo.common.EFLog;
import com.rentevo.common.HttpsConnecter;
import com.rentevo.nexus2.cpi.RentevoGift;
import com.rentevo.nexus2.cpi.GiftData;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.spiritstones.global.free.GameDataInfo;
import com.rentevo.spiritstones.global.free.RentevoFreeGem;
import com.rentevo.spiritstones.global.free.R;
import com.rentevo.spiritstones.global.free.TCGProject;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIReceive {

	public static final String TAG = "JNIReceive";
	
	public JNIReceive(TCGProject _tp)
	{
		m_tp = _tp;
		
		// The last instance made becomes the static instance, and m_tp is replaced with its
		// activity. All the static methods depend on m_tp being set before they are called.
		m_staticJNIReceive = this;
		
		// These ids are what the three banner methods pass to CircleManager; their bannerNum
		// argument is an index into this array, so only 0, 1 and 2 are valid. For example,
		// showNewsBanner(1, t) shows banner 2418.
		BannerNum[0] = 2420;
		BannerNum[1] = 2418;
		BannerNum[2] = 2419;
	}
	
	public static int[] BannerNum = new int[3];
	
	// facebook parameter
	public static boolean facebookConnecting = false;
	
	/**
	 * These feed fields keep the last arguments given to facebookFeed. FeedTimer reads them when
	 * it fires, so a timer run posts whatever was stored last, or nulls if facebookFeed was never
	 * called.
	 */
	public static String feedMsg;
	public static String feedName;
	public static String feedCaption;
	public static String feedDescription;
	public static String feedLinkUrl;
	public static String feedPictureUrl;
	
	// feed 타이머
	static Timer m_feedTimer = null;
	
	/**
	 * This field is static and shared by every instance. Each new JNIReceive replaces it with its
	 * own activity.
	 */
	public static TCGProject m_tp;
	
	/***************************************************************
	 * 	function : startFeedTimer
	 * 	desc : start Feed
	 ***************************************************************/
	public void startFeedTimer()
	{
		EFLog.d(TAG, "startFeedTimer >>");
		
		// Cancels any pending timer so that only one delayed feed is ever queued. Two calls within
		// a second therefore produce a single post.
		if(m_feedTimer != null) {
			m_feedTimer.cancel();
			m_feedTimer = null;
		}
		
		m_feedTimer = new Timer();
		// A one-shot task that fires after 1000 ms. FeedTimer clears m_feedTimer itself after
		// posting.
		m_feedTimer.schedule(new FeedTimer(), 1000);
		
		EFLog.d(TAG, "startFeedTimer <<");
	}
	
	public static JNIReceive m_staticJNIReceive = null;
	
	/***************************************************************
	 * 	function : facebookConnect
	 * 	desc : facebook login call
	 ***************************************************************/
	public static void facebookConnect() {
				
		EFLog.d(TAG, "facebookConnect >>");
		// When m_soldaZa is null nothing happens, and no handle_facebookConnectReceive call is
		// made.
		if(m_tp.m_soldaZa != null) {
			
			facebookConnecting = true;
			
			m_tp.m_soldaZa.login(new FacebookCall() {

				public void callResult(boolean success, SessionState state) {
					if(success) {
						if(facebookConnecting) {
							facebookConnecting = false;
							
						// A Graph "me" request with no parameters. executeAndWait blocks whichever
						// thread delivered callResult until the response arrives.
						Request request = new Request(Session.getActiveSession(), "me", null, HttpMethod.GET);
						
						// 핸들러 등록 안하고 동기로 처리
						Response response = request.executeAndWait();
						
						GraphObject graphObject = response.getGraphObject();
						JSONObject jsonObject = graphObject.getInnerJSONObject();
						try {
							String userId = jsonObject.getString("id");
							String userName = jsonObject.getString("name");
							EFLog.d(TAG, "facebookConnect response[userId]");
							// Sends the profile id and name to native code. If either key is
							// missing, getString throws JSONException, which is only printed, so
							// no connect result is reported.
							TCGProject.m_jniSend.handle_facebookConnectReceive(userId, userName);
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
							
						}
					} else {	
						EFLog.d(TAG, "facebookConnect login fail!");
						
						// 로그인 취소
						if(state == SessionState.CLOSED_LOGIN_FAILED) {
							// Failure codes sent to native code: an empty id with name "-1" for
							// CLOSED_LOGIN_FAILED, and empty id and name for any other failed
							// state.
							TCGProject.m_jniSend.handle_facebookConnectReceive("", "-1");
						} else {
							TCGProject.m_jniSend.handle_facebookConnectReceive("", "");
						}
						
						// Logs out after every failed login, so the next facebookConnect starts
						// from a closed session.
						m_tp.m_soldaZa.logout();
					
					}
				}

			});
			
			EFLog.d(TAG, "facebookConnect <<");
		}
	}
	
	/***************************************************************
	 * 	function : isFacebookConnect
	 * 	desc : check facebook login
	 ***************************************************************/
	public static boolean isFacebookConnect() {
		
		EFLog.d(TAG, "isFacebookConnect");
		if(m_tp.m_soldaZa == null) {			
			return false;
		}
		return m_tp.m_soldaZa.isLogin();
		
	}
	
	public static boolean isFacebookPermission() {
		if(m_tp.m_soldaZa == null) {			
			return false;
		} else {
			// If posting permission is missing and the session is not open, the method starts an
			// asynchronous reconnect but still returns false now. The caller has to check again
			// after the connect result arrives.
			boolean _retbool = m_tp.m_soldaZa.facebookPostAll();
			if(!_retbool && !m_tp.m_soldaZa.isOpened()) {
				// 오픈되어 있어야 하므로 다시 연결한다
				facebookConnect();
			}
			
			return _retbool;
		}
	}
	
	/***************************************************************
	 * 	function : facebookFeed
	 * 	desc : call facebook feed
	 ***************************************************************/
	public static void facebookFeed(String msg, String name, String caption, String description, String linkUrl, String pictureUrl) {
		EFLog.d(TAG, "facebookFeed >>");
		if(m_tp.m_soldaZa != null) {
			
			// Stored statically so that FeedTimer can later resend the same content.
			feedMsg = msg;
			feedName = name;
			feedCaption = caption;
			feedDescription = description;
			feedLinkUrl = linkUrl;
			feedPictureUrl = pictureUrl;
			
			m_tp.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					m_tp.m_soldaZa.sendAutoFeed(feedMsg, feedName, feedCaption, feedDescription, feedLinkUrl, feedPictureUrl, new Request.Callback() {
						
						@Override
						public void onCompleted(Response response) {
							EFLog.d(TAG, "facebookFeed response");
							// Any response error is reported as false; everything else is reported
							// as true.
							if(response.getError() != null) {
								EFLog.d(TAG, "facebookFeed response false : " + response);
								TCGProject.m_jniSend.handle_facebookFeedReceive(false);
								
							} else {
								EFLog.d(TAG, "facebookFeed response true : " + response);
								TCGProject.m_jniSend.handle_facebookFeedReceive(true);
								
							}
						}
					});
				}
			});
			
			EFLog.d(TAG, "facebookFeed <<");
		}
	}
	
	// 결과는 비동기로 처리되므로 항상 false를 반환한다
	public static boolean isFacebookLike(final String id) {
		if(m_tp.m_soldaZa == null) {
			return false;
		} else {
			// isFacebookLike waits for its Graph request, so it runs off the UI thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					m_tp.m_soldaZa.isFacebookLike(id);
				}
			}).start();
		}
		
		return false;
	}
	
	/***************************************************************
	 * 	function : facebookRequest
	 * 	desc : call facebook request
	 ***************************************************************/
	public static void facebookRequest(final String msg) {
		if(m_tp.m_soldaZa != null) {
			m_tp.runOnUiThread(new Runnable(){
				public void run() {
					// The dialog is shown on the UI thread. Its result comes back in onComplete as
					// a Bundle.
					m_tp.m_soldaZa.sendRequest(msg, new WebDialog.OnCompleteListener() {
						
						public void onComplete(Bundle values, FacebookException error) {
							if(values != null) {
								String toStr;
								// Iterates by the bundle's total key count and probes the keys
								// "to[0]", "to[1]", and so on. Keys that are absent give null and
								// are skipped. For example, a bundle holding "request", "to[0]"
								// and "to[1]" has size 3: i=0 and i=1 report two recipients, and
								// i=2 finds nothing. When values is null, nothing is reported.
								for(int i=0;i<values.size();i++) {
									toStr = values.getString("to["+i+"]");
									if(toStr != null) {
										TCGProject.m_jniSend.handle_facebookRequestReceive(toStr);
									}
								}
								
							}
							
						}
					});
				}
			}
			);
		}
	}
		
	/***************************************************************
	 * 	function : facebookLogout
	 * 	desc : facebook logout
	 ***************************************************************/
	public static void facebookLogout() {
		if(m_tp.m_soldaZa != null)
			m_tp.m_soldaZa.logout();
	}
	
	public static void showWeb(final String url)
	{
		// Opens after a 500 ms delay on the activity handler.
		m_tp.m_handler.postDelayed(new Runnable(){
			public void run()
			{
				String _url = url;
				if( !_url.contains("http") )
					_url = "http://"+_url;
				
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(_url));
				m_tp.startActivity(intent);
			}
		}, 500);
	}

	public static void showMarketReview()
	{
		m_tp.m_handler.postDelayed(new Runnable(){
			public void run()
			{
				String _url = "http://m.store.example/b?i=9268&g=9269&gc=9270";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(_url));
				m_tp.startActivity(intent);
			}
		}, 500);
	}
	
	//앱의 버전명을 반환한다.
	public static String getVersion()
	{
		// This default is returned when the package lookup throws NameNotFoundException.
		String version = "1.0.0";
		
		try
		{
			PackageManager pm = m_tp.getPackageManager();
			PackageInfo info = pm.getPackageInfo(m_tp.getPackageName(), 0);
			version = info.versionName;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			
		}
		
		return version;
	}
	
	public static String getUUID()
	{
		return GvUtils.getUUID(m_tp);
	}
	
	public static int getMarketNumver()
	{
		return 1;
	}
	
	public static int getAvailableMemory()
	{
		// Always returns 1000 whatever the device or SDK level.
		sizeAvailableMemory = 1000;
		
		return sizeAvailableMemory;
	}
	
	public static int sizeAvailableMemory;
	
	public static void showNewsBanner(int bannerNum, int time)
	{
		// The time argument is the handler delay in milliseconds. Any exception from
		// CircleManager, including a bad index into BannerNum, is caught and printed inside run,
		// so it does not escape the handler.
		m_tp.m_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					CircleManager.shared().showCircleNewsBanner(BannerNum[bannerNum]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, time);		
	}
	
	public static boolean isExistBanner(int bannerNum)
	{
		return CircleManager.shared().isCircleNewsBannerVisible(BannerNum[bannerNum]);
	}
	
	public static void hideNewsBanner(int bannerNum, int time)
	{
		m_tp.m_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					CircleManager.shared().hideCircleNewsBanner(BannerNum[bannerNum]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, time);		
	}	
	
	public static void purchasItem(final int itemIdNum)
	{
		m_tp.m_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The purchase flow starts 500 ms later on the activity handler. The purchase
				// result does not come back through this method.
				m_tp.m_googleInappPurchase.purchaseItem(itemIdNum);
			}
		}, 500);				
	}
	
	public static void logAdjustPurchase( String currency, int value )
	{
		m_tp.logAdjustPurchase(currency, value);
	}
	
	public static void logAdjustEvenet( int type )
	{
		m_tp.logAdjustEvenet(type);
	}
	
	public static void trackAction(String log) {
	}
	
	//클립보드에 전달 받은 문자열을 복사한다.
	public static void copyClipboard(String code) {
		
		// At HONEYCOMB or below, the older text clipboard is used. Newer SDKs set a plain-text
		// ClipData labelled "user_code". Each path relies on the matching static clipboard field
		// of TCGProject being set.
		if( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB )
		{
			TCGProject.m_clipboard_OLD.setText(code);
		}
		else
		{
			ClipData clip = ClipData.newPlainText("user_code", code);
			TCGProject.m_clipboard.setPrimaryClip(clip);
		}
	}
	
	//EditBox 호출
	public static void showEditbox(final String str) {
		
		m_tp.runOnUiThread(new Runnable
				() {
			
			@Override
			public void run() {
				m_tp.showEditbox(str);	
			}
		});
		
		
	}
	
	public static void setPushAccept(final boolean isAccept)
	{
		m_tp.runOnUiThread(new Runnable
				() {
			
			@Override
			public void run() {
				if( isAccept )
				{
					EFLog.d(TAG, "isAccept : true");
				}
				else
				{
					EFLog.d(TAG, "isAccept : false");
				}
				// Runs on the UI thread with the activity as context. The two log lines above only
				// record the chosen value.
				GvDataManager.shared().setUserAcceptC2dm(m_tp, isAccept);
			}
		});
	}
	
	public static void startCheckPayment() {
		m_tp.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_tp.m_googleInappPurchase.startCheckPayment();
			}
		});
	}
	
	public static String getCountryCode() {
		// The default locale's country code. This is an empty string when the locale has no
		// country.
		return Locale.getDefault().getCountry();
	}
	
	public static void startCheckFreeGem(final String loginKey) {
		m_tp.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EFLog.d("android", "startCheckFreeGem >>");
				
				RentevoGift.requestRentevoGift();
				RentevoFreeGem.m_loginKey = loginKey;
				
				EFLog.d("android", "startCheckFreeGem <<");
			}
		});
	}
	
	public static void freeGemCall() {
		m_tp.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 오퍼월 버튼 클릭
				ImageButton offerButton = (ImageButton) GvViewController.shared().getView(GvViewController.CPI_OFFER_BUTTON);
				// Starts the offer wall by simulating a tap on the view controller's offer button.
				// This throws if that view is missing.
				offerButton.performClick();
			}
		});	
	}
	
	public static boolean isOfferWallEnabled() {
		// Reads the static flag directly on the calling thread, with no hop to the UI thread.
		return GiftData.isOfferwallEnabled;
	}
	
	// 종료 다이얼로그 표시
	public static void ndkFinish() {
		m_tp.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_tp.exitDialogue();
			}
		});	
	}
	
	//SharedPreferences 초기화
	public static void userDefaultRemove() {
		
		EFLog.d(TAG, "userDefaultRemove >>");
		
        // Cocos2d-x's UserDefault stores its values in this file. Clearing it wipes every saved
        // key, including "gameServiceLogin".
        SharedPreferences settings = m_tp.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = settings.edit();
        
        editor.clear();
        // commit writes synchronously, so the preferences are empty by the time this method
        // returns.
        editor.commit();
		
        EFLog.d(TAG, "userDefaultRemove <<");
	}
	
	public static void tutoComplete() {
		
		EFLog.d(TAG, "tutoComplete >>");
		
		// Assumes m_soldaZa exists; unlike the login methods, there is no null check here
		// or in levelUp.
		m_tp.m_soldaZa.logEvent("fb_mobile_tutorial_completion");
		
		EFLog.d(TAG, "tutoComplete <<");
	}
	
	public static void levelUp(int level) {
		
		EFLog.d(TAG, "levelUp >>");
		
		EFLog.d(TAG, "level = " + level);
		
		Bundle parameters = new Bundle();
		// The level is sent as a string under the key "fb_level".
		parameters.putString("fb_level", level + "");
		
		m_tp.m_soldaZa.logEvent("fb_mobile_level_achieved", parameters);
		
		EFLog.d(TAG, "levelUp <<");
	}
	
	public static void showRentevoLiveBtn(boolean isShow) {
		EFLog.d(TAG, "showRentevoLiveBtn >>");
		if(isShow) {
			RentevoLive.shared().showLiveButton();
		}
		else {
			RentevoLive.shared().hideLiveButton();

		}
		EFLog.d(TAG, "showRentevoLiveBtn <<");
	}
	
	public static void setServer(String ip, int port) {
		GameDataInfo.HTTPS_IP = ip;
		GameDataInfo.HTTPS_PORT = port;
		
	}
	
	public static void sendHttps(String fileName, String params, int target, int callback) {
		EFLog.d(TAG, "sendHttps >>");
		
		HttpsConnecter httpsConnecter = new HttpsConnecter();
		
		// A new connecter is made for each request. The target and callback values are passed
		// through to it unchanged.
		httpsConnecter.connectHttps(m_tp, fileName, params, target, callback);
		EFLog.d(TAG, "sendHttps <<");
	}
	
	//google play game service
	public static void showAchievement() {
		EFLog.d(TAG, "showAchievement>>");
		// Each game service method runs on a new thread that first sleeps 200 ms. An interruption
		// during the sleep is only printed, and the check goes ahead.
		Thread gsThread = new Thread() {
		
			public void run() {
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
		        if(m_tp.m_gameServiceManager.isLogin()){
		        	EFLog.d(TAG, "showAchievement 1 >>");
		        	m_tp.m_gameServiceManager.showAchivement();
		        } else {
		        	m_tp.m_gameServiceManager.login(new OnLoginSuccessListener() {
						
						@Override
						public void onLoginSuccess(boolean isSuccess) {
							if(isSuccess) {
								// On success the login is saved as "gameServiceLogin" in the
								// Cocos2d-x preferences and the achievement screen opens; a failed
								// login leaves the key unchanged.
								Cocos2dxHelper.setBoolForKey("gameServiceLogin", true);
								m_tp.m_gameServiceManager.showAchivement();
							}
						}
					});
		        }
			}
		};
		gsThread.start();
	}
	
	public static void loginPGS() {
		EFLog.d(TAG, "loginPGS >>");
		Thread gsThread = new Thread() {
		
			public void run() {
				EFLog.d(TAG, "loginPGS 1 >>");
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
		        // Starts a login only when the user is not already logged in. A failed login
		        // changes nothing.
		        if(!m_tp.m_gameServiceManager.isLogin()){
		        	EFLog.d(TAG, "loginPGS 2 >>");
		        	m_tp.m_gameServiceManager.login(new OnLoginSuccessListener() {
						
						@Override
						public void onLoginSuccess(boolean isSuccess) {
							EFLog.d(TAG, "loginPGS 3 >>");
							if(isSuccess) {
								EFLog.d(TAG, "loginPGS 4 >>");
								Cocos2dxHelper.setBoolForKey("gameServiceLogin", true);
							}
						}
					});
		        }
			}
		};
		gsThread.start();
	}
	
	public static void showAchievement(int[] achArray) {
		EFLog.d(TAG, "showAchievement array >>");
		final int[] _achArray = achArray;
		Thread gsThread = new Thread() {
			
			// Keeps a repeated successful onLoginSuccess on this thread from syncing and opening
			// the screen a second time.
			public boolean isGameServiceLogin = false;
			
			@Override
			public void run() {
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
		        if(m_tp.m_gameServiceManager.isLogin()){
		        	
		        	EFLog.d(TAG, "showAchievement array 1 >>");
		        	
		        	// Progress is synced before the screen opens, so the achievement screen
		        	// reflects the values sent from native code.
		        	achivementSynchonization(idArray, _achArray);
					m_tp.m_gameServiceManager.showAchivement();
	        	
		        } else {
		        	m_tp.m_gameServiceManager.login(new OnLoginSuccessListener() {
						
						@Override
						public void onLoginSuccess(boolean isSuccess) {
							if(isSuccess && !isGameServiceLogin) {
								EFLog.d(TAG, "showAchievement array 2 >>");
								isGameServiceLogin = true;
								
								achivementSynchonization(idArray, _achArray);
					        	m_tp.m_gameServiceManager.showAchivement();
								
							}
						}
					});
		        }
			}
		};
		gsThread.start();
	}
	
	public static void setAchievement(int[] achArray) {
		EFLog.d(TAG, "setAchievement >>");
		final int[] _achArray = achArray;
		Thread gsThread = new Thread() {
				@Override
				public void run() {
					
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
			        // Syncs only when already logged in; unlike showAchievement, this method never
			        // starts a login.
			        if(m_tp.m_gameServiceManager.isLogin()){
			        	achivementSynchonization(idArray, _achArray);
			        }
				}
			};
			gsThread.start();
	}
	
	/**
	 * Positions must line up with the achArray sent from native code: achArray[i] is the progress
	 * for idArray[i]. The synchronisation loop reads exactly 15 entries.
	 */
	public static int idArray[] = {
			R.string.EnterHellBoss100Times,			
			R.string.EnterHellBoss200Times,			
			R.string.EnterHellBoss300Times,			
			R.string.DefeatJackthePirateonce,		
			R.string.DefeatElaineonce,				
			R.string.DefeatBalrogonce,				
			R.string.DefeatKronosonce,				
			R.string.DefeatRafflesiaonce,			
			R.string.DefeatQueenBeeMielonce,		
			R.string.DefeatMayahuelonce,			
			R.string.DefeatQuetzalcoatlonce,		
			R.string.DefeatAndroidSaraonce,			
			R.string.ClearDevilsCastle10TimesonEasyMode,	
			R.string.ClearDevilsCastle10TimesonNormalMode,	
			R.string.ClearDevilsCastle10TimesonExpertMode	
	};
	
	// 단계형 업적은 진행도를 설정하고, 나머지는 잠금 해제한다
	public static void achivementSynchonization(int[] idArray, int[] achArray) {
		// The loop bound is fixed at 15, so both arrays must hold at least 15 entries.
		for(int i=0; i<15; i++) {
			EFLog.d(TAG, "synchronization : " + i + ":" + achArray[i]);
			switch(idArray[i]) {
			case R.string.EnterHellBoss100Times:
			case R.string.EnterHellBoss200Times:
			case R.string.EnterHellBoss300Times:
			case R.string.ClearDevilsCastle10TimesonEasyMode:
			case R.string.ClearDevilsCastle10TimesonNormalMode:
			case R.string.ClearDevilsCastle10TimesonExpertMode:
				// The six counted achievements receive achArray[i] as their progress value. For
				// example, 57 for EnterHellBoss100Times is passed as 57.
				m_tp.m_gameServiceManager.setAchievement(idArray[i], achArray[i], null);
				break;
			default:
				// Every other id is unlocked on each sync, and achArray[i] is not read for it. For
				// example, index 3 unlocks DefeatJackthePirateonce whatever its value is.
				m_tp.m_gameServiceManager.unlockAchievement(idArray[i], null);
				break;
			}
		}
	}
	
	//feed timer task
	public class FeedTimer extends TimerTask {
		
		/**
		 * Runs on the Timer thread and hops to the UI thread. There it posts the stored feed
		 * fields and reports the outcome the same way facebookFeed does.
		 */
		public void run() {
			EFLog.d(TAG, "FeedTimer >>");
			if(m_tp.m_soldaZa != null) {
				
				m_tp.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						m_tp.m_soldaZa.sendAutoFeed(feedMsg, feedName, feedCaption, feedDescription, feedLinkUrl, feedPictureUrl, new Request.Callback() {
							
							@Override
							public void onCompleted(Response response) {
								EFLog.d(TAG, "facebookFeed response");
								if(response.getError() != null) {
									EFLog.d(TAG, "facebookFeed response false : " + response);
									TCGProject.m_jniSend.handle_facebookFeedReceive(false);
									
								} else {
									EFLog.d(TAG, "facebookFeed response true : " + response);
									TCGProject.m_jniSend.handle_facebookFeedReceive(true);
									
								}
							}
						});
						
					
						// Clears the timer after posting, so a later startFeedTimer creates a
						// fresh Timer.
						if(m_feedTimer != null) {
							m_feedTimer.cancel();
							m_feedTimer = null;
						}
						
						EFLog.d(TAG, "FeedTimer <<");
					}
				});
				
			}
		}
	}
}
