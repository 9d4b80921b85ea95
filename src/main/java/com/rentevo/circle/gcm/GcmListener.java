package com.rentevo.circle.gcm;

/**
 * GCM 등록이 완료되면 onCircleGcmRegistered()가 호출됨.
 * 사용자 정의 interface.
 */
public interface GcmListener {
	/**
	 * Called with the registration id once GCM registration finishes.
	 */
	public void onCircleGcmRegistered(String _registrationId);
}
