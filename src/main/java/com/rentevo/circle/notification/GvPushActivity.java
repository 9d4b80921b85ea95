/*
 * Shows a full-screen notification popup that can appear over the lock screen, filled from the
 * launching intent's extras. onCreate loads a layout found by name, then initializeActivity reads
 * the extras, measures the screen and builds the intent that the left button fires. Next the
 * setters bind views by id name, setMessages fills text and wires the buttons, and
 * modifyNotificationUI centers or rescales the views. Screen size and scale base are static fields
 * read by getRatioPx, so setScreenSize must run before any scaling. The popup closes through
 * finishAct, from a button or from an optional timer.
 */
package com.rentevo.circle.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevo.circle.utils.GvUtils;

public class GvPushActivity extends Activity{
	public static final String TAG = "#GvLib##";
	
	/**
	 * Guards finishAct so finish() runs at most once, even when the timer and a button both fire.
	 */
	private boolean isFinished = false;
	private boolean _isImagePush = false;
	public Activity context;
	String lbtn, rbtn, sender, message;
	int iconID;
	Intent targetIntent;
	PendingIntent pendingIntent;
	AlertDialog alert;
	Handler handler = new Handler();
	
	/**
	 * Static defaults read by getRatioPx until setScreenSize overwrites them; the values are
	 * shared by every instance.
	 */
	private static int screenWidth = 400;
	private static int screenHeight = 800;
	/**
	 * Reference width in design pixels that getRatioPx divides by, chosen in setScreenSize from
	 * the screen's aspect ratio.
	 */
	private static float scaleBase;
	private boolean needsResize;
	/**
	 * Taken from the manifest's declared orientation, not from the display's current rotation.
	 */
	private static int rotation;
	
	public FrameLayout fullNotificationBackgroundFrame;
	public ImageView fullNotificationBackgroundImage;
	public FrameLayout messageFrame;
	public ImageView messageTitleIcon;
	public TextView messageTitle;
	public TextView messageContent;
	public ImageButton optionBtn;
	public ImageButton closeBtn;
	public Button btnLeft;
	public Button btnRight;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		isFinished = false;
		Log.v(TAG, "========================");
		Log.v(TAG, "| GvPushActivity 4");
		Log.v(TAG, "========================");
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Lets the popup show above the keyguard and wake the display when it starts.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
		                     WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		context = this;
		
		// The layout is resolved by name at runtime, so the host app must ship a layout with this
		// name.
		int id = GvUtils.getResourceId(context, "custom_full_notification", "layout", context.getPackageName());
		setContentView(id);
		
		// Must run before setMessages and modifyNotificationUI, which read the text fields, the
		// button labels and needsResize that it sets.
		initializeActivity();
		
		setFullNotificationBackgroundFrame(GvUtils.getResourceId(context, "frame_background", "id", context.getPackageName()));
		setFullNotificationBackgroundImage(GvUtils.getResourceId(context, "img_background", "id", context.getPackageName()));
		setMessageFrame(GvUtils.getResourceId(context, "frame_message", "id", context.getPackageName()));
		setMessageTitleIcon(GvUtils.getResourceId(context, "message_icon", "id", context.getPackageName()));
		setMessageTitle(GvUtils.getResourceId(context, "message_title", "id", context.getPackageName()));
		setMessageContent(GvUtils.getResourceId(context, "message_content", "id", context.getPackageName()));
		setCloseBtn(GvUtils.getResourceId(context, "close_btn_top", "id", context.getPackageName()));
		setLeftBtn(GvUtils.getResourceId(context, "message_btn_left", "id", context.getPackageName()));
		setRightBtn(GvUtils.getResourceId(context, "message_btn_right", "id", context.getPackageName()));
		
		setMessages();
		modifyNotificationUI();
	}

	/**
	 * Each setter keeps whatever findViewById returns, which is null when the id is not in the
	 * layout; later code null-checks every view.
	 */
	public void setFullNotificationBackgroundFrame(int _id) {
		fullNotificationBackgroundFrame = (FrameLayout) findViewById(_id);
	}

	public void setFullNotificationBackgroundImage(int _id) {
		fullNotificationBackgroundImage = (ImageView) findViewById(_id);
	}

	public void setMessageFrame(int _id) {
		messageFrame = (FrameLayout) findViewById(_id);
	}

	public void setMessageTitleIcon(int _id) {
		messageTitleIcon = (ImageView) findViewById(_id);
	}

	public void setMessageTitle(int _id) {
		messageTitle = (TextView) findViewById(_id);
	}

	public void setMessageContent(int _id) {
		messageContent = (TextView) findViewById(_id);
	}

	public void setOptionBtn(int _id) {
		optionBtn = (ImageButton) findViewById(_id);
	}

	public void setCloseBtn(int _id) {
		closeBtn = (ImageButton) findViewById(_id);
	}

	public void setLeftBtn(int _id) {
		btnLeft = (Button) findViewById(_id);
	}
	
	public void setRightBtn(int _id) {
		btnRight = (Button) findViewById(_id);
	}
	
	public void initializeActivity(){
		setScreenSize();
		Intent _intent = getIntent();
		Bundle bundle = _intent.getExtras();
		
		sender = bundle.getString("sender");
		message = bundle.getString("msg");
		lbtn = bundle.getString("leftbtn");
		rbtn = bundle.getString("rightbtn");
		iconID = bundle.getInt("iconId");
		
		// A missing or empty label falls back to a default.
		if(lbtn==null || lbtn.length()<1) lbtn="OK";
		if(rbtn==null || rbtn.length()<1) rbtn="CANCEL";

		String _popupTime = bundle.getString("popup_time");
		String _displayType = bundle.getString("display_type");
		
		int _nPopupSeconds;
		// The value must be all digits and not "0": "5" schedules finishAct after 5000 ms, while
		// "0", "-3" or "5s" leave the popup open until a button is pressed.
		if (_popupTime != null && _popupTime.matches("[0-9]+") && !_popupTime.equals("0")) {
			_nPopupSeconds = Integer.parseInt(_popupTime);
			handler.postDelayed( new Runnable(){public void run(){finishAct();}}, _nPopupSeconds * 1000);
		}
		
		// Only "2" marks an image push; modifyNotificationUI then keeps the background image
		// visible.
		if (_displayType != null && _displayType.equals("2")) {
			_isImagePush = true;
		}
		
		String _callback=bundle.getString("callback");
		// A callback shorter than 8 characters counts as absent and the app's own launch intent is
		// used; anything longer is opened as an ACTION_VIEW URI.
		if(_callback==null || _callback.length()<8){
			PackageManager pm=getPackageManager();
			targetIntent=pm.getLaunchIntentForPackage(context.getPackageName());
		} else {
			targetIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(_callback));
		}
		// Every extra from the push is forwarded to the target.
		targetIntent.putExtras(bundle);
	}

	public void setMessages() { 
		if (messageTitle != null) {
			// Html.fromHtml lets the sender and message carry markup.
			messageTitle.setText(Html.fromHtml(sender));
		}
		
		if (messageContent != null) {
			messageContent.setText(Html.fromHtml(message));
		}
		
		if (optionBtn != null) {
			optionBtn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View _v) {
					
				}
			});
		}
		
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View _v) {
					finishAct();
				}
			});
		}
		
		Drawable btOn, btOver;
		StateListDrawable drawables;
		// Each button builds its own drawables rather than sharing one instance between views.
		if (btnLeft != null) {
			btOn = new ColorDrawable(0xffff0000);
			btOver = new ColorDrawable(0x55ff0000);
			drawables = new StateListDrawable();
			// A StateListDrawable uses the first entry that matches; the empty state set matches
			// everything, so it must come after the pressed entry or the pressed color would never
			// show.
			drawables.addState(new int[]{android.R.attr.state_pressed},	btOver);
			drawables.addState(new int[]{},	btOn);
			// View.setBackground only exists from JELLY_BEAN on; older versions use the deprecated
			// setter.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnLeft.setBackgroundDrawable(drawables);
			} else {
				btnLeft.setBackground(drawables);
			}
			btnLeft.setText(lbtn);
			// The left button opens the target before closing; the right button below only closes.
			btnLeft.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View _v) {
					start();
					finishAct();
				}
			});
		}
		
		if (btnRight != null) {
			btOn = new ColorDrawable(0xffff0000);
			btOver = new ColorDrawable(0x55ff0000);
			drawables = new StateListDrawable();
			drawables.addState(new int[]{android.R.attr.state_pressed},	btOver);
			drawables.addState(new int[]{},	btOn);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				btnRight.setBackgroundDrawable(drawables);
			} else {
				btnRight.setBackground(drawables);
			}
			btnRight.setText(rbtn);
			btnRight.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View _v) {
					finishAct();
				}
			});
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the pending auto-close so it cannot fire after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void finishAct(){
		if (!isFinished) {
			isFinished = true;
			finish();
		}
	}
	
	/**
	 * Fires the intent built in initializeActivity.
	 */
	public final void start(){
		context.startActivity(targetIntent);
	}

	/**
	 * NOTE : 이미지 푸시 여부와 화면 크기에 따라 레이아웃을 조정한다.
	 */
    public void modifyNotificationUI() {
    	// Image Push가 아니면서 Full Background Image View가 Null이 아닐때 가운데 정렬을 위해 Layout 설정
		if (!_isImagePush) {
	    	// For a non-image push the background image is hidden and the message frame is
	    	// centered.
	    	if (fullNotificationBackgroundImage != null) {
	    		fullNotificationBackgroundImage.setVisibility(View.GONE);
	    		if (messageFrame != null) {
	    			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) messageFrame.getLayoutParams();
	    			lp.gravity = Gravity.CENTER;
	    			messageFrame.setLayoutParams(lp);
	    		}
	    	}
		}
		
		// On small screens the views are resized from design pixels: 320x480 portrait gives
		// scaleBase 800/1.5 = 533.3, so the 350 frame becomes 320*350/533.3 = 210 px.
		if(needsResize) {
			if (fullNotificationBackgroundFrame != null) {
				ViewGroup.LayoutParams p = fullNotificationBackgroundFrame.getLayoutParams();
				p.width = getRatioPx(480.0f);
				p.height = getRatioPx(480.0f);
				fullNotificationBackgroundFrame.setLayoutParams(p);
	    	}
			
			if (messageFrame != null) {
				ViewGroup.LayoutParams lp = messageFrame.getLayoutParams();
				lp.width = getRatioPx(350.0f);
				lp.height = getRatioPx(350.0f); 
				messageFrame.setLayoutParams(lp);
	    	}
			
			if (messageTitleIcon != null) {
				ViewGroup.LayoutParams iconP = messageTitleIcon.getLayoutParams();
		    	iconP.width = getRatioPx(72.0f);
		        iconP.height = getRatioPx(72.0f);
		        messageTitleIcon.setLayoutParams(iconP);
			}
			
			if (messageTitle != null) {
				messageTitle.setText(Html.fromHtml(sender));
			}
			
			if (messageContent != null) {
				messageContent.setText(Html.fromHtml(message));
			}
			
			if (btnLeft != null) {
				ViewGroup.LayoutParams btnLp = btnLeft.getLayoutParams();
				btnLp.width = getRatioPx(150.0f);
		        btnLp.height = getRatioPx(75.0f);
		        btnLeft.setLayoutParams(btnLp);
			}
			
			if (btnRight != null) {
				ViewGroup.LayoutParams btnRp = btnRight.getLayoutParams();
				btnRp.width = getRatioPx(150.0f);
		        btnRp.height = getRatioPx(75.0f);
		        btnRight.setLayoutParams(btnRp);
			}
		}
    }
    
    private void setScreenSize() {
    	needsResize = false;
        
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		try {
		    ComponentName cn = new ComponentName(getPackageName(), getClass().getName());
		    ActivityInfo aInfo = getPackageManager().getActivityInfo(cn, PackageManager.GET_META_DATA);
		    // A portrait manifest entry selects the portrait branch below and anything else
		    // selects the landscape branch; if the lookup fails, rotation keeps its earlier static
		    // value, which starts as ROTATION_0 and so also selects the portrait branch.
		    if(aInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		    	rotation = Surface.ROTATION_180;
		    } else {
		    	rotation = Surface.ROTATION_90;
		    }
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		if( rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ) {
			// Normalizes the metrics so screenWidth is the shorter side, whatever the current
			// orientation.
			if (metrics.widthPixels < metrics.heightPixels) {
				screenWidth = metrics.widthPixels;
				screenHeight = metrics.heightPixels;
			} else {
				screenWidth = metrics.heightPixels;
				screenHeight = metrics.widthPixels;
			}
			float ratio =(float) screenHeight/screenWidth;
			// Screens taller than 5:3 keep a base of 480: for 480x800 the ratio is 1.667, so
			// scaleBase is 480 and getRatioPx(350) returns 350.
			if(ratio < 1.666f){
				scaleBase = 800.f / ratio;
			} else {
				scaleBase = 480.f; 
			}
			// Only portrait screens up to 500 px wide are resized.
			if(screenWidth <= 500 ){
				needsResize=true; 
			}	
		} else {
			if (metrics.widthPixels > metrics.heightPixels) {
				screenWidth = metrics.widthPixels;
				screenHeight = metrics.heightPixels;
			} else {
				screenWidth = metrics.heightPixels;
				screenHeight = metrics.widthPixels;
			}
			float ratio =(float) screenWidth/screenHeight;
			// Example: 1280x720 has ratio 1.778, so scaleBase is 480*1.778 = 853.3; because 1280 >
			// 860, no resize happens.
			if( ratio > 1.666f ) {
				scaleBase = 480.f * ratio;
			} else {
				scaleBase = 800.f; 
			}
			if(screenWidth <= 860){
				needsResize=true; 
			}	
		}
    }
    
	/**
	 * Scales design pixels by screenWidth/scaleBase and truncates toward zero.
	 */
	public static int getRatioPx(float _px) {
		return (int)(screenWidth * _px / scaleBase);
	}
}
