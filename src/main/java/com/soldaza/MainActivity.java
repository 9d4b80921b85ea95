/*
 * Activity that drives a SoldaZa helper through two buttons and keeps their labels in step with
 * its session state. The first button toggles between logging in and logging out, and the second
 * posts a fixed feed entry. Activity results and lifecycle callbacks are handed on to the same
 * SoldaZa instance, after the superclass call.
 */
package com.soldaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.SessionState;
import com.soldaza.inter.FacebookCall;

public class MainActivity extends Activity {


	public String TAG = "MainActivity";

	SoldaZa m_soldaZa;
	Button m_btn1, m_btn2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Every handler and lifecycle override below dereferences m_soldaZa, so it has to be built
		// here before anything else can use it.
		m_soldaZa = new SoldaZa(this, savedInstanceState);


		m_btn1 = (Button)findViewById(R.id.button1);
		m_btn2 = (Button)findViewById(R.id.button2);

		m_btn1.setText("login");
		m_btn2.setText("don't feed");

	}
	
	public void buttonClick1(View v){
		// An open session means the button currently reads "logout", so this branch logs out and
		// restores both labels; otherwise login runs and waits for the callback.
		if(m_soldaZa.getSessionState().isOpened()){
			
			m_soldaZa.logout();
			

			m_btn1.setText("login");
			m_btn2.setText("don't feed");
		}else{
			m_soldaZa.login(new FacebookCall() {

				@Override
				public void callResult(boolean isSuccess, SessionState state) {
					// The callback checks the session state again and ignores isSuccess, so labels
					// change only when the session really opened; a failed login leaves them
					// unchanged.
					if(m_soldaZa.getSessionState().isOpened()){
						m_btn1.setText("logout");
						m_btn2.setText("feed");
					}
				}
			});

		}
		
		
	}
	
	public void buttonClick2(View v){
		// Every argument is a fixed literal, and the callback discards the response.
		m_soldaZa.sendAutoFeed("_msg","_name","_caption","_dsdfsdfsdfsfn_description_description_description_description_description","http://www.tstore.co.kr/userpoc/game/viewProduct.omp?insProdId=0000652914&stPid=0000652914&stPrePageNm=DP01&stActionPositionNm=38&stDisplayOrder=5","http://cdn.example/ss_logo.jpg", new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) { }
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on without checking requestCode.
		m_soldaZa.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_soldaZa.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		m_soldaZa.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_soldaZa.onResume();
		// This step only switches the labels to the logged-in pair and never resets them to
		// "login".
		if(m_btn1 != null)
			if(m_soldaZa.getSessionState().isOpened()){
				m_btn1.setText("logout");
				m_btn2.setText("feed");
			}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		m_soldaZa.onSaveInstanceState(outState);

	}



}
