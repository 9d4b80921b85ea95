/*
 * Sends a form-encoded POST over HTTPS to the host and port in GameDataInfo on a background
 * thread, and passes each response line to the game through handle_receiveHttps, along with target
 * and callback. connectHttps hands the request to the thread through the fileName, params, target
 * and callback fields. If the output stream cannot be opened, a localized non-cancelable alert is
 * shown whose OK button finishes the activity. The game still receives an empty string in that
 * case.
 */
package com.rentevo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rentevo.spiritstones.global.free.GameDataInfo;
import com.rentevo.spiritstones.global.free.TCGProject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnecter {
	
	public static final boolean m_isHttpsVersion = true;
	
	String fileName;
	String params;

	int target;
	int callback;

	Activity m_activity = null;
	boolean isError = false;
	
	public HttpsConnecter()
	{

	}

	/**
	 * Returns at once. The reply reaches the game later, on the worker thread rather than the UI
	 * thread.
	 */
	public void connectHttps(Activity activity,
			String _fileName,
			String _params,
			int _target,
			int _callback) {
		
		m_activity = activity;
		
		fileName = _fileName;
		params = _params;
		target = _target;
		callback = _callback;
		
		HttpsThread httpsThread = new HttpsThread();
		httpsThread.start();
		
	}
	
	public void sendHttps(String fileName, String params) {

		try {
			
			URL myurl;
	        HttpsURLConnection conn;

	        String	httpsURL = GameDataInfo.HTTPS_IP;
	        int		httpsPort = GameDataInfo.HTTPS_PORT;
	        
	        String	query = params;

	        myurl = new URL("https",httpsURL, httpsPort, fileName);

	        conn = (HttpsURLConnection) myurl.openConnection();
	        conn.setRequestMethod("POST");
	        // The length counts characters. This matches the byte count only for ASCII input, such
	        // as URL-encoded form data.
	        conn.setRequestProperty("Content-length", String.valueOf(query.length()));
	        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

	        conn.setDoOutput(true);
	        conn.setDoInput(true);

        	DataOutputStream output = null;

        	try {
				output = new DataOutputStream(conn.getOutputStream());
			} catch (Exception e) {
				
				e.printStackTrace();
				
				// Once set, this flag makes the read loop pass empty strings instead of the
				// response lines.
				isError = true;
				
				final String	_title = TCGProject.m_jniSend.handle_getLocalization("COMMON", "NOTICE");
				final String	_msg = TCGProject.m_jniSend.handle_getLocalization("ERROR", "102");
				final String	_ok = TCGProject.m_jniSend.handle_getLocalization("COMMON", "OK");
				
				
				// The alert must be built on the UI thread because this code runs on the
				// HttpsThread.
				m_activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						AlertDialog.Builder	bld;
						bld = new AlertDialog.Builder(m_activity);
						// The alert cannot be dismissed with back, so the only way out is OK,
						// which finishes the activity.
						bld.setCancelable(false);
						bld.setTitle(_title);
						bld.setMessage(_msg);
						bld.setPositiveButton(_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								m_activity.finish();

							}
						});
						bld.show();
					}
				});

			} 

        	// After a failed open, output is null and this throws, and the outer catch answers the game.
        	output.writeBytes(query);
        	output.close();    

	        InputStream in = conn.getInputStream();       
	        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

	        String line;
	        // The game is called once per line. A body of three lines gives three calls, and an
	        // empty body gives none.
	        while ((line = reader.readLine()) != null) {
	        	
	            System.out.printf("%s\n", line);
	            System.out.printf("%d\n", line.length());
	            
	            if( isError )
	            	TCGProject.m_jniSend.handle_receiveHttps("", target, callback);
	            else
	            	TCGProject.m_jniSend.handle_receiveHttps(line, target, callback);
	        }
	        reader.close();
	        conn.disconnect();


		} catch (Exception e) {

			if(e != null)
				
				e.printStackTrace();
			
			// A failed request still answers the game, with an empty line.
			TCGProject.m_jniSend.handle_receiveHttps("", target, callback);
		}
		
	}
	
	/**
	 * Runs sendHttps with the fields that connectHttps set just before starting this thread.
	 */
	class HttpsThread extends Thread {
		public void run() {

			sendHttps(fileName, params);
			
		}
	}

}
