/*
 * Routes app events to one Android Handler, registered with setMessageHandler, through a lazily
 * created singleton. sendMessage maps each message id to the Message fields it fills: the id
 * alone, the id with obj, the id with arg1, or the id with arg1 and obj. Ids outside the switch
 * are dropped without notice, as is every call made while no handler is set. Because delivery goes
 * through the Handler, a caller on a worker thread, such as the GCM registration task, has its
 * message handled on the handler's looper thread.
 */
package com.rentevo.circle.manager;

import android.os.Handler;
import android.os.Message;

import com.rentevo.circle.utils.GvUtils;

public class GvMessageManager {
	private static GvMessageManager _instance;
	
	public static final int MSG_DLC_SHOW = 30;
	public static final int MSG_DLC_START = 31;
	public static final int MSG_DLC_SUCCEEDED = 32;
	public static final int MSG_DLC_FAILED = 33;
	public static final int MSG_DLC_PROGRESS = 34;
	public static final int MSG_DLC_UNZIPING = 35;
	public static final int MSG_DLC_UNZIPING_SUCCEEDED = 36;
	
	public static final int MSG_DOWNLOAD_SUCCEEDED	= 0;
	public static final int MSG_DOWNLOAD_FAILED		= 1;
	public static final int MSG_DOWNLOAD_SHOW		= 2;
	public static final int MSG_DOWNLOAD_START		= 3;
	public static final int MSG_REPORT_PROGRESS 	= 4;
	public static final int MSG_REPORT_UNZIPING 	= 5;
	
	public static final int MSG_LOADING_SHOW = 6;
	public static final int MSG_LOADING_HIDE = 7;
	
	public static final int MSG_AUTH_EXECPTION_BLOCK = 10;
	public static final int MSG_AUTH_EXECPTION_PASS = 11;
	public static final int MSG_AUTH_EXECPTION_ERROR = 12;
	
	public static final int MSG_AUTH_HIDE_TERMS_FRAME = 13;
	
	public static final int MSG_AUTH_SHOW_SMS_FRAME = 14;
	public static final int MSG_AUTH_HIDE_SMS_FRAME = 15;
	
	public static final int MSG_AUTH_VERSION_CHECK = 16;
	
	public static final int MSG_AUTH_SSL_ERROR = 17;
	
	public static final int MSG_CALL_ACTIVITY = 18;
	
	// C2DM
	public static final int MSG_REPORT_C2DM_REGISTERED = 50;
	public static final int MSG_REPORT_C2DM_MESSAGE = 51;
	public static final int MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET = 52;
	public static final int MSG_REPORT_C2DM_UNREGISTER_UPLOAD_COMPLET = 53;
	public static final int MSG_REPORT_C2DM_UNREGISTERED = 54;
	
	//GCM
	public static final int MSG_REPORT_GCM_REGISTERED = 60;
	
	//News
	public static final int MSG_NEWS_CLICK_EVENT = 70;
	
	/**
	 * Only one handler receives messages at a time; setting a new one replaces the old, and
	 * messages already queued on the old handler stay queued there.
	 */
	private Handler mCurrentMessageHandler;
	
	public static GvMessageManager shared(){
		if(_instance == null) {
			_instance = new GvMessageManager();
		}
		return _instance;
	}
	
	public GvMessageManager()
	{
		
	}
	
	public void setMessageHandler(Handler _handler) {
		if (mCurrentMessageHandler != null) {
			mCurrentMessageHandler = null;
		}
		mCurrentMessageHandler = _handler;	
	}
	
	/**
	 * _arg2 is never forwarded, and every branch that fills arg fields sets arg2 to 0. Example:
	 * sendMessage(MSG_REPORT_PROGRESS, x, 512, 7) yields what 4, arg1 512, arg2 0, with x not
	 * attached.
	 */
	public void sendMessage(int _messageId, Object _obj, int _arg1, int _arg2) {
		if (mCurrentMessageHandler != null) {
			switch (_messageId) {
			case GvMessageManager.MSG_DOWNLOAD_SUCCEEDED:
			case GvMessageManager.MSG_DOWNLOAD_FAILED:
			case MSG_REPORT_UNZIPING:
			case MSG_LOADING_SHOW:
			case MSG_LOADING_HIDE:
			case MSG_AUTH_HIDE_TERMS_FRAME:
			case MSG_AUTH_HIDE_SMS_FRAME:
			case MSG_AUTH_SHOW_SMS_FRAME:
			case MSG_AUTH_SSL_ERROR:
			case MSG_CALL_ACTIVITY:
			case MSG_REPORT_C2DM_REGISTER_ID_UPLOAD_COMPLET:
			case MSG_REPORT_C2DM_UNREGISTER_UPLOAD_COMPLET:
				mCurrentMessageHandler.sendMessage(Message.obtain(mCurrentMessageHandler, _messageId));
				break;
			case GvMessageManager.MSG_DOWNLOAD_SHOW:
			case MSG_AUTH_EXECPTION_BLOCK:
			case MSG_AUTH_EXECPTION_PASS:
			case MSG_AUTH_EXECPTION_ERROR:
			case MSG_DLC_SHOW:
			case MSG_DLC_SUCCEEDED:
			case MSG_DLC_FAILED:
			case MSG_DLC_UNZIPING:
			case MSG_DLC_UNZIPING_SUCCEEDED:	
			case MSG_REPORT_C2DM_REGISTERED:
			case MSG_REPORT_C2DM_MESSAGE:
			case MSG_REPORT_C2DM_UNREGISTERED:
			case MSG_REPORT_GCM_REGISTERED:
			case MSG_NEWS_CLICK_EVENT:
				// The obj is attached as given, for example the registration id string for
				// MSG_REPORT_GCM_REGISTERED.
				mCurrentMessageHandler.sendMessage(Message.obtain(mCurrentMessageHandler, _messageId, _obj));
				break;	
			case GvMessageManager.MSG_REPORT_PROGRESS:
			case GvMessageManager.MSG_DOWNLOAD_START:
				GvUtils.log("sendMessage > numWritten = " + _arg1);
				// MSG_DOWNLOAD_START carries its number in arg1 the same way progress does.
				mCurrentMessageHandler.sendMessage(Message.obtain(mCurrentMessageHandler, _messageId, _arg1, 0));
				break;
			case MSG_DLC_START:
			case MSG_DLC_PROGRESS:
				// Carries both arg1 and obj, so a handler reads a number and an object from one
				// message.
				mCurrentMessageHandler.sendMessage(Message.obtain(mCurrentMessageHandler, _messageId, _arg1, 0, _obj));
				break;	
			default:
				break;
			}
		}
	}
	
	/**
	 * Clears only the static reference; the instance the next shared() call creates starts with no
	 * handler until setMessageHandler is called again.
	 */
	public void release()
	{
		_instance = null;
	}
}
