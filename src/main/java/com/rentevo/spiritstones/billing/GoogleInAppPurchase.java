/*
 * Drives Google Play in-app billing through IabHelper for a fixed catalogue of thirteen items,
 * with a server-side receipt check before each item is consumed and granted. A purchase starts in
 * purchaseItem, which queries the inventory. An item already owned goes straight to verifyRentevo;
 * otherwise the purchase flow is launched and its activity result comes back through
 * activityResult to verifyRentevo. Two Timers poll static flags set by the verification answer and
 * the consume callback, passing control on to verifyReceiveTimer and then buyResult, which reports
 * to the native game layer and tracking services and rebuilds the helper through reConect. A
 * check-payment mode walks every item index through the same path to grant owned but unconsumed
 * items, advancing from reConect after each one.
 */
package com.rentevo.spiritstones.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;
import com.rentevo.common.EFLog;
import com.rentevo.spiritstones.global.free.TCGProject;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import it.partytrack.sdk.Track;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInAppPurchase
{
		/**
		 * Price per item, parallel by index to m_itemName, m_itemId and m_itemPayCode; buyResult
		 * sends it to the log server and, less 0.01, as a USD amount to the tracking services.
		 */
		int[] m_itemPrice ={1,2,5,10,20,50,100,3,5,10,30,50,100};
	
	/**
	 * Static, like the saved activity-result fields below, so the static verifyReceive and every
	 * instance share them; each constructor call overwrites m_activity.
	 */
	static TCGProject m_activity;
	/**
	 * m_requestCode, m_resultCode and m_data hold the last activityResult call so
	 * verifyReceiveTimer can pass them to IabHelper.handleActivityResult once verification has
	 * succeeded.
	 */
	static int m_requestCode;
	static int m_resultCode;
	static Intent m_data;
	
	/**
	 * Base64 key handed to IabHelper and also sent, URL-encoded, in every verification request.
	 */
	public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhjnOkJHdh2fOpHa1caTwP+VXe+PyzdrJXD6ZJHreRwhD9oxMgr4JlwPmDTvx1KseDwurPFqh0lzI580dktcOYLVI7uzd2gc+DZnyAoMdmg/9aVYlNKOSY13U1c+UKOLqq0+Lvha4ndY0TQglpq3knToywiD6RXQh1NwvoaM2hhOM5uRucsy+BNslMDQCZsWBDAsWtIK4ksnbN8AyWGj25XtXj8Id2cR0/F1eJ3gBnJi1nFOca64rZtnd4Gjz/FsHdCtjTreMgLtQW5wN40vhwjNdof4qc5q5X1Vfqo4zr8VxGwzuJIP67VrVp6xaOqe91mdvkPAWzYp9lMwohPSoLQIDAQAB";
	public static final boolean TEST = false;
	IabHelper m_labHelper;
	static String TAG = "GoogleInApp";
	/**
	 * Shown by the inventory listener in check-payment mode when an owned item is found;
	 * endCheckPayment shows its summary only when this dialog exists.
	 */
	static public ProgressDialog m_progressDialog = null;
	
	/**
	 * The owned purchase found in the inventory, or null when the item had to be bought;
	 * verifyReceiveTimer chooses its branch on this.
	 */
	static Purchase m_purchasItem; 
	
	NetworkModule m_netModule;
	HttpVerify m_httpVerify;
	/**
	 * Form body of the last verification request; it is also the receipt stored in PData, matched
	 * in buyResult and saved under the key receipt.
	 */
	public String m_verifyString;
	
	/**
	 * Each timer is replaced by its start method and cancelled in buyResult, so at most one of
	 * each polls at a time.
	 */
	Timer m_consumTimer = null; 
	Timer m_rentevoTimer = null;
	
	/**
	 * Display names sent to the log server and tracking services; index i here matches index i of
	 * m_itemId, m_itemPayCode and m_itemPrice.
	 */
	String [] m_itemName = {	"GEM_10", 
			 					"GEM_POUCH",
			 					"GEM_BASKET",
			 					"GEM_BOX",
			 					"GEM_CARD",
			 					"GEM_SHIP",
			 					"GEM_MINE",
			 					"Starterpack-Bronze",
								"Starterpack-Silver",
								"Starterpack-Gold",
								"Specialpack-Bronze",
								"Specialpack-Silver",
								"Specialpack-Gold"
								};
	
	/**
	 * Product ids as registered in the store; the inventory lookup and purchase flow use
	 * m_itemId[m_purchasIdNum], and check-payment mode maps a returned SKU back to its index by
	 * searching this array.
	 */
	String[] m_itemId = {	"com.rentevo.spiritstones.gemcluster", 
			 				"ss2013_20gem",
			 				"ss2013_53gem",
			 				"ss2013_110gem",
			 				"ss2013_230gem",
			 				"ss2013_600gem",
			 				"ss2013_1300gem",
			 				"com.rentevo.spiritstones.global.free.starterpack_bronze",
							"com.rentevo.spiritstones.global.free.starterpack_silver",
							"com.rentevo.spiritstones.global.free.starterpack_gold",
							"com.rentevo.spiritstones.global.free.specialpack_bronze",
							"com.rentevo.spiritstones.global.free.specialpack_silver",
							"com.rentevo.spiritstones.global.free.specialpack_gold"};
	
	/**
	 * Pay codes sent to the log server together with the item name and price.
	 */
	String[] m_itemPayCode = {	"com.rentevo.spiritstones.gemcluster", 
			 					"ss2013_20gem",
			 					"ss2013_53gem",
			 					"ss2013_110gem",
			 					"ss2013_230gem",
			 					"ss2013_600gem",
			 					"ss2013_1300gem",
			 					"com.rentevo.spiritstones.global.free.starterpack_bronze",
								"com.rentevo.spiritstones.global.free.starterpack_silver",
								"com.rentevo.spiritstones.global.free.starterpack_gold",
								"com.rentevo.spiritstones.global.free.specialpack_bronze",
								"com.rentevo.spiritstones.global.free.specialpack_silver",
								"com.rentevo.spiritstones.global.free.specialpack_gold"};
		 
	static String m_purchasId; 		// 구글에 등록한 아이템
	static int m_purchasIdNum = 0; 			 // m_purchasId 번째에 해당하는 아이템
	/**
	 * Index the purchase was requested with; unlike m_purchasIdNum it is never remapped from the
	 * SKU, and it is stored in PData as eventItemIdNum.
	 */
	static int m_purchasEventIdNum = 0;
	static String m_purchasItemName = " "; 		// 서버로 전달 될 텍스트
	static String m_purchasPayCode = " "; 	// 서버로 전달 될 리퀘스트
	static int m_purchasItemPrice = 0; 		// 실제 가격
	
	/**
	 * Handshake flags between callbacks and timers: the verification answer or the consume
	 * listener sets the value and receive flags, and the matching TimerTask clears the receive
	 * flag before acting on the value, so each answer is handled once.
	 */
	static boolean m_rentevoResult_receive = false;
	static boolean m_rentevoResult_value = false;
	static boolean m_consumeResult_receive = false;
	static boolean m_consumeResult_value = false;
		
	/**
	 * Check-payment state: the next index to check, whether the walk is running, and the
	 * comma-joined localized names of items granted so far, null until the first.
	 */
	int m_paymentIndex = 0;
	boolean m_isCheckPayment = false;
	String m_resultCheckStr = null;

	/*
	 * 
	 * 					////////////////////////////////////////
	 * 						검증 서버 		start
	 * 					////////////////////////////////////////
	 */
	/**
	 * 검증 서버 응답 여부를
	 * Timer 로 확인함.
	 * 
	*/
	public class sendRentevoResult extends TimerTask {
        @Override
        public void run() {
			EFLog.d(TAG, "3.5 sendRentevoResult timer >> "	);
			// Runs on the Timer thread and does nothing until verifyReceive has set the flag; then
			// the HTTP task is cancelled, the flag cleared, and the stored result passed on.
			if(m_rentevoResult_receive == true)	
			{
				m_httpVerify.cancel(true);
				m_rentevoResult_receive = false;	
				verifyReceiveTimer(m_rentevoResult_value);
			}
			EFLog.d(TAG, "3.5 sendRentevoResult timer <<"	);
        }
    }
	/**
	 * 
	 * 
	 * Timer
	 * 
	*/
	public void rentevoTimerStart()
	{
		// Any earlier timer is cancelled first so repeated verifications never leave two pollers;
		// the first poll is after 1 second, then every 3 seconds until buyResult stops it.
		rentevoTimerEnd();
		m_rentevoTimer = new Timer();
		m_rentevoTimer.schedule(new sendRentevoResult(), 1000, 3000);
	}
	public void rentevoTimerEnd()
	{
		if(m_rentevoTimer != null)
		{
			m_rentevoTimer.cancel();
			m_rentevoTimer = null;
		}
	}
	/**
	 * 
	 * 
	 * 					////////////////////////////////////////
	 * 						검증 서버 		end
	 * 					////////////////////////////////////////
	 * 
	 */
	
	
	/*
	 * 
	 * 					////////////////////////////////////////
	 * 						comsume		start
	 * 					////////////////////////////////////////
	*/
	public class comsumeResult extends TimerTask {
        @Override
        public void run() {
			EFLog.d(TAG, "5.5 comsumeResult timer >>");
			// Waits for mConsumeFinishedListener; the consume outcome decides whether buyResult
			// grants the item or reports failure, and buyResult then runs on this Timer thread.
			if(m_consumeResult_receive == true)	
			{
				m_consumeResult_receive = false;	
				if(m_consumeResult_value == true){
					buyResult(true,"comsume\uc131\uacf5, \uc544\uc774\ud15c\uc9c0\uae09");
				}
				else{
					buyResult(false,"comsume\uc2e4\ud328");
				}
			}
			EFLog.d(TAG, "5.5 comsumeResult timer <<");
        }
    }
	
	public void consumeTimerStart()
	{
		// Same pattern as rentevoTimerStart: replaces any running consume poller, first poll after
		// 1 second, then every 3 seconds.
		consumeTimerEnd();
		m_consumTimer = new Timer();
		m_consumTimer.schedule(new comsumeResult(), 1000, 3000);
	}
	public void consumeTimerEnd()
	{
		if(m_consumTimer != null)
		{
			m_consumTimer.cancel();
			m_consumTimer = null;
		}
	}
	/**
	 * 
	 * 
	 * 					////////////////////////////////////////
	 * 						comsume		end
	 * 					////////////////////////////////////////
	 */
	
	
	
	public void initItemId()
	{
	}
	public GoogleInAppPurchase(TCGProject _activity) {
		
		m_activity = _activity;
		m_purchasId = null; 
		initItemId();		
		
		// With a null activity no helper is created and m_labHelper stays null; setup runs
		// asynchronously and its result is only logged.
		if(_activity != null){
			m_labHelper = new IabHelper(_activity, PUBLIC_KEY);
			m_labHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()	{
						public void onIabSetupFinished(IabResult result) {
							if (!result.isSuccess()) {
								EFLog.d(TAG, "0. startSetup \uc2e4\ud328" );

							} else {
								EFLog.d(TAG, "0. startSetup \uc131\uacf5");
								
							}
						}
					});
		}
		
	}
	
	
	
	/*
	 * 					////////////////////////////////////////
	 * 						체크 payment 시작
	 * 					////////////////////////////////////////
	 */
	public void startCheckPayment()
	{
		EFLog.d(TAG, "startCheckPayment >>");
		// Starts the walk at index 0; each item ends in buyResult, whose reConect call resumes
		// checkingPayment with the next index.
		m_paymentIndex = 0;
		m_isCheckPayment = true;
		m_resultCheckStr = null;
		checkingPayment();
		EFLog.d(TAG, "startCheckPayment <<");
	}
	
	/**
	 * 
	 * 
	 * 등록된 아이템을 순서대로 하나씩 보유 여부 확인.
	*/
	public void checkingPayment()
	{
		EFLog.d(TAG, "checkingPayment >>");
		EFLog.d(TAG, "m_paymentIndex : " + m_paymentIndex);
		// With 13 catalogue ids, indexes 0 to 12 are checked and the call that sees index 13 ends
		// the walk.
		if(m_paymentIndex >= m_itemId.length)
		{
			endCheckPayment();
		}
		else
		{
			purchaseItem(m_paymentIndex);
			++m_paymentIndex;
			EFLog.d(TAG, "checkingPayment <<");
		}
	}
	
	/**
	 * 
	 * 
	 * 체크 payment 종료.
	 * 지급된 아이템이 있으면 종료시 팝업을 띄워줌.
	 * 
	*/
	public void endCheckPayment()
	{
		EFLog.d(TAG, "endCheckPayment >>");
		// Leaving check mode first, so later callbacks take the normal-purchase branches.
		m_isCheckPayment = false;
		TCGProject.m_jniSend.handle_endCheckPayment();				
		PurchasDataManager dataManager = PurchasDataManager.getInstance(m_activity);
		dataManager.removeAll();
		
		if(m_progressDialog != null)
		{					
			m_progressDialog.cancel();		
			// Non-null only if buyResult granted at least one item during the walk; the joined
			// names fill the localized template, for example two grants give a value like name1,
			// name2.
			if(m_resultCheckStr != null){
				String _msg = TCGProject.m_jniSend.handle_getLocalization("SHOP", "NONGET_GET");
				m_resultCheckStr = String.format(_msg, m_resultCheckStr);
				AlertDialog.Builder bld = new AlertDialog.Builder(m_activity);
				bld.setTitle(TCGProject.m_jniSend.handle_getLocalization("COMMON", "NOTICE"));
				bld.setMessage(m_resultCheckStr);
				bld.setPositiveButton(TCGProject.m_jniSend.handle_getLocalization("COMMON", "OK"), null);				
				bld.show();
			}
			
		}
		EFLog.d(TAG, "endCheckPayment <<");
	}
	
	/*
	 * 					////////////////////////////////////////
	 * 						체크 payment 종료.
	 * 					////////////////////////////////////////
	 */
	
	
	/*
	 * 					////////////////////////////////////////
	 * 						payment 시작
	 * 					////////////////////////////////////////
	 */
	
	/**
	 * 
	 * 
	 * 구글 인벤토리 조회. mGotInventoryListener 콜백으로 처리  
	*/
	
	public void purchaseItem(int itemIdNum)
	{
		EFLog.d(TAG, "1. purchaseItem >>");
		EFLog.d(TAG, "itemIdNum : " + itemIdNum);
				
		// Resets the per-purchase state so flags or an owned purchase left from the previous item
		// cannot be taken for this one's.
		m_purchasItem = null;
		m_rentevoResult_receive = false;
		m_rentevoResult_value = false;
		m_consumeResult_receive = false;
		m_consumeResult_value = false;
		
					
		m_purchasIdNum = itemIdNum; // 구글에 있는 itemid에 해당하는 숫자.
		m_purchasEventIdNum = itemIdNum;
		// An index at or past the end never queries the store and reports failure through
		// buyResult at once.
		if(m_itemId.length>m_purchasIdNum)
		{
			m_purchasId = m_itemId[m_purchasIdNum];					 	
						
			// In check mode the name, pay code and price are filled later from the SKU the
			// inventory returns, not here.
			if(m_isCheckPayment == false)
			{
				m_purchasItemName = m_itemName[m_purchasIdNum];				
				m_purchasPayCode = m_itemPayCode[m_purchasIdNum];				
				m_purchasItemPrice = m_itemPrice[m_purchasIdNum];
			}
					
			EFLog.d(TAG, "queryInventoryAsync \ud638\ucd9c" + m_purchasId);
			// The query is started on the UI thread; an exception from it is only printed, and no
			// buyResult follows.
			m_activity.runOnUiThread(new Runnable(){
	
				public void run() {
					try
		            {
						m_labHelper.queryInventoryAsync(mGotInventoryListener);
					}//inner try
		            catch(Exception e)
		            {
		                e.printStackTrace();
		            }//inner catch
				}
			});
			EFLog.d(TAG, "1. purchaseItem <<");				
		}
		else
		{
			buyResult(false,"\uc798\ubabb\ub41c \uacfc\uae08 \ucf54\ub4dc");
		}
	}
	
	
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
	{
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
				{
					EFLog.d(TAG, "2. mGotInventoryListener >>");
						if (result.isFailure()) {
							EFLog.d(TAG, "mGotInventoryListener \uc2e4\ud328 : " + result);
							buyResult(false,"\uad6c\uae00 \uad6c\ub9e4\ud55c \uc544\uc774\ud15c \uac00\uc838\uc624\ub294\uc911 \uc2e4\ud328");
						} 
						else {
							EFLog.d(TAG, "mGotInventoryListener \uc131\uacf5 :" + m_purchasId);
										 		    
							m_purchasId = m_purchasId.trim();
							// The trimmed SKU is the lookup key; getPurchase gives null when the
							// item is not owned.
							m_purchasItem = inventory.getPurchase(m_purchasId.trim());
							
							Date date = new Date();
							// Developer payload is the current epoch time in milliseconds as text.
							String payload = "" + date.getTime();
							
							if(m_isCheckPayment == true)
							{
								// Owned item in check mode: verification starts, then the SKU is
								// mapped back to a catalogue index so buyResult later reports the
								// right name and price.
								if (m_purchasItem != null && inventory.hasPurchase(m_purchasId.trim())) {
									EFLog.d(TAG, "check payment" );
									EFLog.d(TAG, "mGotInventoryListener \uac00\uc9c0\uace0 \uc788\ub294 \uc544\uc774\ud15c :" +m_purchasItem.getSku());
									verifyRentevo(m_purchasItem.getOriginalJson(), m_purchasItem.getSignature());
									for(int i=0; i<m_itemId.length; ++i)
									{
										EFLog.d(TAG, "data setring for : " + i);
										if(m_itemId[i].equals(m_purchasItem.getSku()) == true)
										{
											EFLog.d(TAG, "data setring");
											m_purchasIdNum = i;
											m_purchasItemName = m_itemName[m_purchasIdNum]; 				
											m_purchasPayCode = m_itemPayCode[m_purchasIdNum]; 				
											m_purchasItemPrice = m_itemPrice[m_purchasIdNum];	
											
											EFLog.d(TAG, "m_purchasItemName : " + m_purchasItemName);
											EFLog.d(TAG, "m_purchasPayCode : " + m_purchasPayCode);
											EFLog.d(TAG, "m_purchasItemPrice : " + m_purchasItemPrice);
										}
									}
									
									// Created once for the whole walk, so later owned items reuse
									// the same dialog.
									if( m_progressDialog == null)
									{
										EFLog.d(TAG, "progressDialog show");
										
										m_progressDialog = new ProgressDialog( m_activity );
										m_progressDialog.setMessage(TCGProject.m_jniSend.handle_getLocalization("SHOP", "NONGET_SEARCH")); 
										m_progressDialog.setIndeterminate(true); 
										m_progressDialog.show();	
									}
								} else {
									EFLog.d(TAG, "mGotInventoryListener \uac00\uc9c0\uace0 \uc788\uc9c0 \uc54a\ub294 \uc544\uc774\ud15c :" +m_purchasId);
									EFLog.d(TAG, "launchPurchaseFlow \ud638\ucd9c. payload :" + payload);
									
									// Not owned in check mode means nothing to grant;
									// buyResult(false) still calls reConect, which moves the walk
									// to the next index.
									buyResult(false,"\uac00\uc9c0\uace0 \uc788\uc9c0 \uc54a\ub294 \uc544\uc774\ud15c");
								}
							}
							else
							{							
								// Owned but not yet consumed in normal mode: the receipt is
								// verified and consumed without charging again.
								if (m_purchasItem != null && inventory.hasPurchase(m_purchasId.trim())) {
									EFLog.d(TAG, "mGotInventoryListener \uac00\uc9c0\uace0 \uc788\ub294 \uc544\uc774\ud15c :" +m_purchasItem.getSku());
									verifyRentevo(m_purchasItem.getOriginalJson(), m_purchasItem.getSignature());
								} else {
									EFLog.d(TAG, "mGotInventoryListener \uac00\uc9c0\uace0 \uc788\uc9c0 \uc54a\ub294 \uc544\uc774\ud15c :" +m_purchasId);
									EFLog.d(TAG, "launchPurchaseFlow \ud638\ucd9c. payload :" + payload);
									// Request code 1001 must match the check in activityResult,
									// which receives the purchase screen's result.
									m_labHelper.launchPurchaseFlow(m_activity, m_purchasId, 1001, mPurchaseFinishedListener, payload);
								}								
							}							
						}
						
						EFLog.d(TAG, "2. mGotInventoryListener <<");
					
						return;
					}
	};
			
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	{
		EFLog.d(TAG, "4. mPurchaseFinishedListener >>");	
		// Reached through IabHelper.handleActivityResult, which verifyReceiveTimer calls only
		// after the server accepted the receipt.
		if (result.isFailure()) {
			EFLog.d(TAG, "mPurchaseFinishedListener \uacfc\uae08 \ud558\uae30 \uc2e4\ud328 : " + result);
			buyResult(false,"\uad6c\uae00 real \uacfc\uae08 \uc2e4\ud328");
		}
		else
		{
			// Outside check mode a PData record with the request body and both indexes is saved
			// before consuming; buyResult removes it by matching m_verifyString on success.
			if(m_isCheckPayment == false)
			{
				EFLog.d(TAG, "m_verifyString : " + m_verifyString);
				PurchasDataManager dataManager = PurchasDataManager.getInstance(m_activity);
				PData pData = new PData();
				pData.receipt = m_verifyString;
				pData.itemIdNum = m_purchasIdNum;
				pData.eventItemIdNum = m_purchasEventIdNum;
				dataManager.addPurchaseData(pData);	
			}
			
			EFLog.d(TAG, "mPurchaseFinishedListener \uacfc\uae08 \ud558\uae30 \uc131\uacf5");
		    EFLog.d(TAG, "mConsumeFinishedListener \ud638\ucd9c. \uacfc\uae08 \uc18c\ubaa8 \uc2dc\ucf1c\uc90c");
		    // The consume result goes to mConsumeFinishedListener, and the consume timer polls for
		    // it to call buyResult.
		    m_labHelper.consumeAsync(purchase, mConsumeFinishedListener);
		    consumeTimerStart();   
		    
		    
		    EFLog.d(TAG, "4. mPurchaseFinishedListener <<");	
		}		
	}
	};

									
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
	        public void onConsumeFinished(Purchase purchase, IabResult result) 
	        {        
	            	EFLog.d(TAG, "5. mConsumeFinishedListener >>");		
	            	// Only records the outcome; comsumeResult picks it up on its next poll.
	            	m_consumeResult_receive = true;
		            if (result.isSuccess()) {
		                EFLog.d(TAG, "mConsumeFinishedListener \uc131\uacf5. \uc544\uc774\ud15c \uc9c0\uae09" );

		                m_consumeResult_value = true;
		            }
		            else {
		                EFLog.d(TAG, "mConsumeFinishedListener \uc2e4\ud328" + result);
		                m_consumeResult_value = false;
		            }
		            EFLog.d(TAG, "5. mConsumeFinishedListener <<"	);		            
	        }
	};
	
	
	public void activityResult(int requestCode, int resultCode, Intent data)
	{		
		EFLog.d(TAG, "2.5 activityResult >>"	);
		EFLog.d(TAG, "(" + requestCode+"," + resultCode + ","+data+")");
			
		// Saved because IabHelper gets this result only later, in verifyReceiveTimer, once the
		// server has answered.
		m_requestCode = requestCode;
		m_resultCode = resultCode;
		m_data = data;
		
		// Any other request code is ignored apart from the saved fields.
		if (requestCode == 1001) {            
            if(data == null)
            {
            	buyResult(false,"\uad6c\uae00 \uacfc\uae08\uc911 \ub2e4\ub978 \uc2e4\ud3281");
            	return;
            }
            else
            {
            	// Extras are read by the keys Play billing puts in a purchase result;
            	// RESPONSE_CODE is only logged.
            	int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                EFLog.d(TAG, "responseCode : " + responseCode);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");                   
                EFLog.d(TAG, "purchaseData : " + purchaseData);
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                EFLog.d(TAG, "dataSignature : " + dataSignature);
                
               
                if (resultCode == Activity.RESULT_OK) {
                    try {                    	
                        // Parses purchaseData only to reject malformed JSON; on a JSONException
                        // the trace is printed and no buyResult is called.
                        new JSONObject(purchaseData);
                        
                        verifyRentevo(purchaseData, dataSignature);               
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                	buyResult(false,"\uad6c\uae00 \uacfc\uae08\uc911 \ub2e4\ub978 \uc2e4\ud3282");
                }
            }            
        } 
		
		EFLog.d(TAG, "2.5 activityResult <<");
	}	
	
	
	/*
	 * 					////////////////////////////////////////
	 * 						payment 끝
	 * 					////////////////////////////////////////
	 */
	
	
	

	/*
	 * 					////////////////////////////////////////
	 * 						검증 서버 		start
	 * 					////////////////////////////////////////
	 */
	
	
	
	public void verifyRentevo(String _r_data, String _signature)
	{
		EFLog.d(TAG, "3. verifyRentevo >>");
		EFLog.d(TAG, "data : " + _r_data);
		EFLog.d(TAG, "signature : " + _signature);
		
		// Polling starts before the request is sent, so an answer that arrives quickly is still
		// picked up.
		rentevoTimerStart();
		
		// Each value is URL-encoded with the single-argument URLEncoder.encode, which uses the
		// platform default charset; data and signature are trimmed first.
		String packageName     = URLEncoder.encode(m_activity.getPackageName());
		String publicKey    = URLEncoder.encode(PUBLIC_KEY); 
		String r_data = URLEncoder.encode(_r_data.trim());
		String signature  = URLEncoder.encode(_signature.trim()); 

		// Builds a form body shaped like package_name=p&public_key=k&r_data=d&signature=s, which
		// later identifies this receipt.
		m_verifyString = "";
		m_verifyString = "package_name=" + packageName;
		m_verifyString = m_verifyString + "&public_key=" + publicKey;
		m_verifyString = m_verifyString + "&r_data=" + r_data;
		m_verifyString = m_verifyString + "&signature=" + signature;

		EFLog.d(TAG, "reqData = [" + m_verifyString + "]" );
		EFLog.d(TAG, "httpVerify \ud638\ucd9c");
		// The task gets the endpoint and the body as its two string parameters; the reference is
		// kept so the rentevo timer can cancel it once an answer has arrived.
		m_httpVerify = (HttpVerify) new HttpVerify().execute(new String[] {"https://gapub.publisher.example/google/verify.php",m_verifyString});

		EFLog.d(TAG, "3. verifyRentevo <<");	
	}
	
	/**
	 * Static entry for the verification answer: only the exact text null1 counts as success and
	 * anything else as failure. It only sets flags, and the rentevo timer acts on them.
	 */
	public static void verifyReceive(String req)
	{
		EFLog.d(TAG, "3.4 verifyReceive >>"	);
		
		if(req.equals("null1") == true)
		{
			EFLog.d(TAG, "verifyReceive rentevo \uc778\uc99d\uc131\uacf5");
			m_rentevoResult_value = true;			
		}
		else
		{
			EFLog.d(TAG, "verifyReceive rentevo \uc778\uc99d\uc2e4\ud328");
			m_rentevoResult_value = false;
		}
		
		m_rentevoResult_receive = true;	
		EFLog.d(TAG, "3.4 verifyReceive <<");	
	}
	
	public void verifyReceiveTimer(boolean isSuccess)
	{
		EFLog.d(TAG, "3.6 verifyReceiveTimer >>"	);
		
		// Called from the rentevo timer thread.
		if(isSuccess == false)
		{
			buyResult(false,"verifyReceiveTimer \uc778\uc99d\uc11c \uc2e4\ud328.");
		}
		else
		{
			// Set only when the inventory already held the item, so consumption can start here;
			// otherwise the purchase flow has just ended and its saved result is handed to
			// IabHelper, which passes it to the listener given to launchPurchaseFlow.
			if (m_purchasItem != null) {
				EFLog.d(TAG, "verifyReceiveTimer \uac00\uc9c0\uace0 \uc788\ub294 \uc544\uc774\ud15c");
				// Same receipt record as in mPurchaseFinishedListener, so either path leaves one
				// for buyResult to remove.
				if(m_isCheckPayment == false)
				{
					EFLog.d(TAG, "m_verifyString : " + m_verifyString);	
					PurchasDataManager dataManager = PurchasDataManager.getInstance(m_activity);
					PData pData = new PData();
					pData.receipt = m_verifyString;
					pData.itemIdNum = m_purchasIdNum;
					pData.eventItemIdNum = m_purchasEventIdNum;
					dataManager.addPurchaseData(pData);	
				}				
				EFLog.d(TAG, "mConsumeFinishedListener \ud638\ucd9c. \uacfc\uae08 \uc18c\ubaa8 \uc2dc\ucf1c\uc90c");
				m_labHelper.consumeAsync(m_purchasItem, mConsumeFinishedListener);
				consumeTimerStart();   
				
				} 
			else {
				if (m_labHelper.handleActivityResult(m_requestCode, m_resultCode, m_data)) {
	                Log.d(TAG, "onActivityResult handled by IABUtil.");
	            }
			}	
				
			EFLog.d(TAG, "3.6 verifyReceiveTimer <<"	);
		}
	}
	/*
	 * 					////////////////////////////////////////
	 * 						검증 서버 		end
	 * 					////////////////////////////////////////
	 */
	/*
	 * 					////////////////////////////////////////
	 * 						Destory
	 * 					////////////////////////////////////////
	 */

	 public void destory() {	        
	        if (m_labHelper != null) m_labHelper.dispose();
	        m_labHelper = null;
	        
	    }
	 
	 
	 
	 
   public void reConect()
    {
		EFLog.d(TAG, "7. reConect >>");
   	
    	// Every attempt ends here through buyResult: the helper is disposed and rebuilt so the
    	// next attempt starts from a fresh setup.
    	m_labHelper.dispose();
    	m_labHelper = null;
    	
    	m_labHelper = new IabHelper(m_activity, PUBLIC_KEY);
    	m_labHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()	{
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						EFLog.d(TAG, "startSetup \uc7ac\uc2e4\ud589" );
						
						// In check mode a successful setup continues the walk: a background thread
						// waits 2 seconds, then checkingPayment runs on the UI thread; if setup
						// fails, checkingPayment is not called again.
						if(m_isCheckPayment == true)
						{
							Thread thread = new Thread(new Runnable() {
								public void run(){
									 try 
									    {
									    	Thread.sleep(2000);				    	
									    } 
									    catch (InterruptedException e) 
									    {				    	
									    	e.printStackTrace();
									    }
									 
									 m_activity.runOnUiThread(new Runnable() 
									 {
									    	public void run() {
									    		checkingPayment();
									    	}
									 });
									
								}
							});
							thread.start();	
						}	
					}
				}
    	});
    	
    	EFLog.d(TAG, "7. reConect <<");
    }

	
	
	
	/**
	 * 
	 * 
	 * 
	 * @param isSuccess : 결과. 
	 * @param log : 로그 출력용.
	 * 
	 * 
	 * 컨슘시 결과에 따라 서버와 cocos2d-x코드 에 해당 결과 리턴.
	 * [comsume 인터페이스 참조]
	*/
	
	public void buyResult(boolean isSuccess, String log)
	{
		EFLog.d(TAG, "6. buyResult >>");
		EFLog.d(TAG, log);

		// Both pollers stop first, whatever the outcome, so neither can report this purchase a
		// second time.
		rentevoTimerEnd();	                   
		consumeTimerEnd();
                   
		if(isSuccess == true)
		{
			PurchasDataManager dataManager = PurchasDataManager.getInstance(m_activity);
			// Removes the saved record whose receipt matches this request, stopping at the first
			// match or at a null entry.
			for(int i=0; i<dataManager.getListSize(); ++i)
			{
				PData pData = dataManager.getPurchaseData(i);
				if(pData == null)
				{
					break;
				}
	
				EFLog.d(TAG, "pData.receipt :" + pData.receipt );
				if(pData.receipt.trim().equals(m_verifyString.trim()))
				{
					EFLog.d(TAG, "pData.receipt same");
					
					dataManager.dellPurchasData(m_verifyString);
					--i;
					break;
				}
			}
	            // direct result
			EFLog.d(TAG, "\uacfc\uae08 \uc544\uc774\ub514 :" + m_purchasId);
			EFLog.d(TAG, m_verifyString);	               
			// Keeps the last granted request body in cocos2d-x storage under receipt before the
			// native layer is told which item index succeeded.
			Cocos2dxHelper.setStringForKey("receipt", m_verifyString);					
			TCGProject.m_jniSend.handle_purchasItem_result(m_purchasIdNum, " ", true);	               
	               
			EFLog.d(TAG, "m_purchasItemPrice : " + m_purchasItemPrice);
			
	       // 로그 서버로, 
	       final String _purchasItemName = m_purchasItemName;
           final String _purchasPayCode = m_purchasPayCode;
           final int _purchasItemPrice = m_purchasItemPrice;
		   m_activity.runOnUiThread(new Runnable(){    	 	                   				
 			public void run() {							
 				// The log request carries item name, pay code and price to the log host on port
 				// 10111.
 				NetworkModule netModule = new NetworkModule(m_activity ,"pubs3.publisher.example",10111, _purchasItemName, _purchasPayCode, _purchasItemPrice);
				netModule.execute(new String[]{NetworkModule.REQUEST_COMMAND_LOG});	
				
 				}		 
 			}); 
	         
	       // 광고 트래킹 서버로, 
	      
	       double _price = m_purchasItemPrice - 0.01f;	              
	       // The int price minus 0.01f is computed in float, widened to double, then cut to two
	       // decimals by scaling by 100 and truncating toward zero.
	       _price = (((int)(_price *100))/(double)100);
	       EFLog.d(TAG, "price = " + _price);
	       
	    
	       try {
	              ArrayList<MATEventItem> itemList = new ArrayList<MATEventItem>();
	              MATEventItem eventItem = new MATEventItem(m_purchasItemName,1,_price,_price);
	              itemList.add(eventItem);
	              MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();	              
	              // Tracking failures are printed and do not stop the grant.
	              mobileAppTracker.measureAction("purchase", itemList, _price, "USD", null);	              	                   
	            }
               catch (Exception e)
               {
            	   	e.printStackTrace();
               }
	               
	       // 파티트랙 서버에 구매가 발생시 로그 전송하는 부분
	       Track.payment(m_purchasItemName, (float) _price, "USD", 1) ;
	       
	       // 페이스북으로 paid app events 등록
		   Bundle parameters = new Bundle();
		   parameters.putString("fb_currency", "USD");
		   // The same price, in USD, is reported to the event logger held by the activity.
		   m_activity.m_soldaZa.logEvent("fb_mobile_purchase", _price, parameters);
	       
			if(m_isCheckPayment == true)
			{
				// In check mode the localized name for key GEM plus the index is added, for
				// example index 2 gives GEM2, joined with commas for endCheckPayment's summary.
				if(m_resultCheckStr == null)
				{
					m_resultCheckStr = TCGProject.m_jniSend.handle_getLocalization("SHOP", "GEM" + m_purchasIdNum);
				}
				else
				{
					m_resultCheckStr = m_resultCheckStr + ", " + TCGProject.m_jniSend.handle_getLocalization("SHOP", "GEM" + m_purchasIdNum);
				}
				
			}
			
	    	// reConect follows on both branches, rebuilding the helper and, in check mode, moving
	    	// to the next item.
	    	reConect();  
		}
		else
		{
			EFLog.d(TAG, "\uacfc\uae08 \uc2e4\ud3281");
			// -2 tells the native layer the purchase failed, with no item index.
			TCGProject.m_jniSend.handle_purchasItem_result(-2, "", false);	  
			
	    	reConect();     
		}
	                   
		EFLog.d(TAG, "\uacfc\uae08 end ");          
		EFLog.d(TAG, "6. buyResult <<");
	}
	 

}
