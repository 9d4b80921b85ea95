/*
 * Posts form-encoded text (second parameter) to the URL in the first parameter on a background
 * thread and collects the reply. The reply lines are joined and passed to
 * GoogleInAppPurchase.verifyReceive on the UI thread. After an IOException nothing more is read,
 * and whatever was collected is passed on.
 */
package com.rentevo.spiritstones.billing;

import android.os.AsyncTask;

import com.rentevo.common.EFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpVerify extends AsyncTask<String, Void, String> {

	@Override
	public String doInBackground(String... params) {
		
		String resData = null;
		
		try {
			URL url = new URL(params[0]);
			String reqData = params[1];
			
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
		 
			urlConn.setDefaultUseCaches(false);
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			OutputStreamWriter osw = new OutputStreamWriter(urlConn.getOutputStream());
			osw.write(reqData);
			osw.flush();
			
			EFLog.d("kakao", "Http sendData : "+reqData);
		 
			// Only logged. For error statuses getInputStream throws IOException, ending the read.
			int checkRes = urlConn.getResponseCode();
			EFLog.d("kakao", "getResponseCode : "+checkRes);
		 
			BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String tempStr = null;
			while(true)
			{
				tempStr = br.readLine();
				// readLine strips line breaks, so the lines are joined with no separator.
				if(tempStr != null) resData += tempStr;
				else break;
			}
			EFLog.d("kakao", "Http receiveData : "+resData);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resData;
	}

	@Override
	protected void onPostExecute(String result) {
		GoogleInAppPurchase.verifyReceive(result);
		super.onPostExecute(result);
		this.cancel(true);
	} 

}
