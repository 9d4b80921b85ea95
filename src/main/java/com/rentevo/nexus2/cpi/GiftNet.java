/*
 * Runs the offerwall's network calls on a background thread, choosing an action by the first
 * string parameter. Each request turns a JSON object into an AES-encrypted hex string and sends it
 * with a GET query through executePost. The connect action stores an enable flag and a duration,
 * the gift request decrypts a pipe-separated reply, and the result action reports a gift
 * confirmation. onPostExecute then hands any JSON reply to the listener, or reports a failure.
 */
package com.rentevo.nexus2.cpi;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftNet extends AsyncTask<String, String, String> {

	public static final String CPI_OFFER_REQUEST_URL	= "https://advance-service.example/gv_offerwall?put=";
	private static final String CPI_CONNECT_URL			= "https://advance-service.example/gv_connect?put=";
	public static final String CPI_GIFT_REQUEST_URL		= "https://advance-service.example/gv_request_gift?put=";

	public static final String CPI_GIFT_RESULT_URL		= "https://advance-service.example/gv_confirm?put=";
	private RentevoGiftListener giftListener;


	public GiftNet(RentevoGiftListener _giftListener) {

		giftListener = _giftListener;
	}

	/**
	 * With this constructor giftListener stays null, so onPostExecute tells no one about the
	 * result.
	 */
	public GiftNet(){
	}

	@Override
	protected String doInBackground(String... params) {
		String targetURL;
		String strData	= "ERROR";

		// The reply is read as a flag char, one separator and a duration, e.g. "1|3600" gives "1"
		// and "3600". A reply shorter than two characters makes substring throw, which returns
		// "FAILE".
		if(params[0].equals("CPI_CONNECT_INFO")){
			targetURL	= CPI_CONNECT_URL;

			strData = executePost(targetURL, GiftData.getJsonData("CPI_CONNECT_INFO"));
			if(strData == null)
				return "FAILE";

			String sEnable	= "FAILE";
			String sTime	= "FAILE";
			try {
				sEnable	= strData.substring(0, 1);
				sTime	= strData.substring(2, strData.length());

			} catch (Exception e) {
				return "FAILE";
			}

			if(sEnable.equals("1")){
				GiftData.isOfferwallEnabled = true;
			}else{
				GiftData.isOfferwallEnabled = false;
			}

			try {
				// A duration that is not a number, such as the empty text from a two-character
				// reply, still saves the flag with duration 0.
				RentevoGift.saveEnableAndDuration(GiftData.isOfferwallEnabled, Integer.parseInt(sTime));
			}catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				RentevoGift.saveEnableAndDuration(GiftData.isOfferwallEnabled, 0);
			}

		}else if(params[0].equals("CPI_REQUEST_GIFT")){
			// The result is decrypted JSON text, or null, which onPostExecute reports as "ERROR".
			return executeGift();

		}else if(params[0].equals("CPI_RESULT_GIFT")){

			try {
				// Only confirm type 0 is reported to the server
				if(RentevoGift.getConfirmType() == 0){
					// The server reply is ignored, so any path without a JSONException ends as
					// "END".
					executePost(CPI_GIFT_RESULT_URL, new JSONObject(params[1]));
				}
			}catch (JSONException je) {
				je.printStackTrace();
				return "CONFIRM_ERROR";
			}
		}

		return "END";
	}

	@Override
	protected void onPostExecute(String str) {

		if(str != null){
			if(giftListener != null){

				// Results ending in "END" reach neither listener callback.
				if(str.endsWith("CONFIRM_ERROR")){
					giftListener.onGetGiftFailed("CONFIRM_ERROR : JSONException");
				}else if(str.endsWith("END") == false){

					try {
						System.out.println("|	onPostExecute  str:  " + str);
						// Every other string is parsed here, including "FAILE" from the connect
						// action, which fails and is reported as "JSONException".
						JSONObject json = new JSONObject(str);
						giftListener.onGetGift(json);

					} catch (JSONException e) {
						giftListener.onGetGiftFailed("JSONException");
						e.printStackTrace();
					}
				}
			}

		}else{
			if(giftListener != null)
				giftListener.onGetGiftFailed("ERROR");
		}
	}

	/**
	 * Returns the trimmed response body, or null if encryption, connection or reading throws. The
	 * URL is targetURL plus the hex ciphertext plus "&k=" plus iv, a pipe and the key.
	 */
	public static String executePost(String targetURL, JSONObject json) {

		HttpsURLConnection urlConnection		= null;
		InputStream inputStream					= null;
		StringBuffer strBuffer = new StringBuffer();

		String pram	= null;
		AES encrypter;
		try {
			pram = URLEncoder.encode(json.toString(),"UTF-8");

			// timestamp 생성
			String iv	= String.valueOf(System.currentTimeMillis());
			// digest() resets the MessageDigest, so the second call hashes only the package name.
			MessageDigest md		= MessageDigest.getInstance("MD5");
			iv = AES.bytesToHex(md.digest(iv.getBytes("UTF-8")));
			String sKey	= AES.bytesToHex(md.digest(GiftData.packageName.getBytes("UTF-8")));

			encrypter	= new AES(iv, sKey);
			// The JSON is URL-encoded before encryption, so the receiver must URL-decode after
			// decrypting.
			pram		= AES.bytesToHex(encrypter.encrypt(pram));

			strBuffer.delete(0, strBuffer.length());
			strBuffer.append(targetURL);
			strBuffer.append(pram);
			strBuffer.append("&k=");
			strBuffer.append(iv).append("|").append(sKey);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		String jstr = "";
		try{

			urlConnection = (HttpsURLConnection)(new URL(strBuffer.toString())).openConnection();

			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			// No body is written, so the whole payload travels in the query string.
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			// The code is not checked. On an error status getInputStream throws, and the catch
			// returns null.
			urlConnection.getResponseCode();

			inputStream  = new BufferedInputStream(urlConnection.getInputStream());

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] bText = new byte[3072];
			int n;
			while ((n = inputStream.read(bText)) != -1)
				bytes.write(bText, 0, n);
			// Decodes with the platform default charset.
			jstr = bytes.toString();
			jstr = jstr.trim();
			inputStream.close();

		}catch (Exception e) {
			e.printStackTrace();

			return null;
		}finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(urlConnection != null)
				urlConnection.disconnect();
		}

		return jstr;
	}

	/**
	 * The reply must hold at least three pipe-separated tokens, data, iv and key. Fewer make
	 * nextToken throw and the method return null, and extra tokens are ignored.
	 */
	public static String executeGift(){

		String jstr = executePost(CPI_GIFT_REQUEST_URL, GiftData.getJsonData("CPI_REQUEST_GIFT"));
		if(jstr == null)
			return null;

		String rtn = null;
		try {
			String[] strData = new String[3]; // data|iv|key

			StringTokenizer tokens = new StringTokenizer(jstr, "|");
			strData[0]	= tokens.nextToken();
			strData[1]	= tokens.nextToken();
			strData[2]	= tokens.nextToken();

			AES decrypter = new AES(strData[1], strData[2]);
			jstr = new String(decrypter.decrypt(strData[0]));
			jstr = jstr.trim();

			rtn = jstr;

		} catch (JSONException e) {
			e.printStackTrace();

		}catch (Exception e) {
			e.printStackTrace();
		}

		return rtn;
	}

}
