package com.rentevo.circle;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request and result codes plus JSON key names. Key names start with a one-letter type prefix,
 * e.g. "iGid", "sFlurryKey", "aDisableOptions".
 */
public class CircleStatic {
	//---------- Intent Value Request Code ----------//
	/** 인증 요청 코드 */
	public static final int REQUEST_AUTH = 44448;
	
	/** 인증 결과 요청 코드 */
	public static final int REQUEST_AUTH_RESULT = 44449;
	
	/** 업데이트 요청 코드 */
	public static final int REQUEST_TO_UPDATE = 22229;
	
	/** 확장 다운로드 요청 코드 */
	public static final int REQUEST_EXTEND_DOWNLOAD = 33339;

	/** 종료 결과 코드 */
	public static final int RESULT_TO_CLOSE = 11119;
	
	//---------- Json Key ----------//
	/** CIH 인증 서버 타입 */
	public static final String JKEY_AUTHSERVER_TYPE = "iAuthServerType";
	
	/** CIH 키 값 */
	public static final String JKEY_CIH_KEY = "sCihEmbers";
	
	/** Circle 모드 */
	public static final String JKEY_CIRCLE_MODE = "iCircleMode";
	
	/** 업체(회사) 코드 */
	public static final String JKEY_COMPANY = "iCompany";
	
	/** 게임 액티비티 컴포넌트 이름 */
	public static final String JKEY_COMPONENT_NAME = "sComponentName";
	
	/** 제휴사 코드 */
	public static final String JKEY_COOPERATION_CODE = "iCooperationCode";
	
	/** CPI 앱 키 값 */
	public static final String JKEY_CPI_APP_KEY = "sCpiAppKey";
	
	/** disable option key */
	public static final String JKEY_DISABLE_OPTION = "aDisableOptions";
	
	/** APK의 확장 파일명 */
	public static final String JKEY_EXPANSION_FILENAME = "sExpansionFileName";
	
	/** APK의 확장 파일 사이즈 */
	public static final String JKEY_EXPANSION_FILESIZE = "lExpansionfileSize";
	
	/** APK의 확장 파일 URL */
	public static final String JKEY_EXPANSION_URL = "sExpansionUrl";
	
	/** Flurry 키 값 */
	public static final String JKEY_FLURRY_KEY = "sFlurryKey";
	
	/** GCM ProjectNumber */
	public static final String JKEY_GCM_SENDER_ID = "sGcmSenderId";
	
	/** 게임 아이디 */
	public static final String JKEY_GID = "iGid";
	
	/** 테스트 서버 사용 여부 */
	public static final String JKEY_IS_TEST_SERVER = "bIsTestServer";
	
	/** KT Application Identifier */
	public static final String JKEY_KT_AID = "sKtAid";
	
	/** KT Content Identifier */
	public static final String JKEY_KT_CID = "sKtCid";
	
	/** LGT APP ID */
	public static final String JKEY_LGU_APPID = "sLguAppId";
	
	/** LGT ARM ID */
	public static final String JKEY_LGU_ARMID = "sLguArmId";
	
	/** 멤버쉽 코드 */
	public static final String JKEY_MEMBERSHIP_CODE = "iMembershipCode";
	
	/** 네트워크 데이터 암호화 여부 */
	public static final String JKEY_NET_ENCRYPT = "bIsNetEncrypt";
	
	/** News APP_KEY */
	public static final String JKEY_NEWS_APP_KEY = "sNewsAppKey";
	
	/** News 배너의 정보들이 들어있는 키 값 */
	public static final String JKEY_NEWS_BANNER_INFO = "aNewsBannerInfo";
	
	/** CIH의 Push 서버 타입 */
	public static final String JKEY_PUSHSERVER_TYPE = "iPushServerType";
	
	/** 판매 코드 */
	public static final String JKEY_SALE_CODE = "iSaleCode";
	
	/** SKT Application Identifier */
	public static final String JKEY_SKT_AID = "sSktAid";
	
	/** cih disable option (배열 인덱스가 비트 위치) */
	private static String[] circleDisableId = {
		"OPT_GV_AUTH",
		"OPT_GV_AUTH_SMS",
		"OPT_ROOTING_CHECK",
		"OPT_PHONE_NUMBER",
		"OPT_CIH_CHECK",
		"OPT_SERVER_PUSH_MESSAGE",
		"OPT_LOCAL_PUSH_MESSAGE",
		"OPT_PROCESS_KILL",
		"OPT_GV_COMMON_AUTH",
		"OPT_CIH_NETCHECK_PASS"
	};
	
	
	/**
	 * disable option 이름 배열을 비트 플래그로 변환한다.
	 * @param _array
	 */
	public static int readCircleDisableOption(JSONArray _array) {
		// A null array gives 0. Unknown names add no bit, and a name listed twice sets the same
		// bit once.
		int rtnOpt = 0;
		
		if(_array != null) {
			int size = _array.length();
			for(int i = 0; i < size; i++) {
				try {
					rtnOpt |= getCircleDisableValue(_array.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
					// Stops at the first element that cannot be read as a string. Bits gathered
					// before it are still returned.
					break;
				}
			}
		}
		
		return rtnOpt;
	}
	
	/**
	 * Returns 0 when no entry matches. _name must be non-null.
	 */
	private static int getCircleDisableValue(String _name) {
		int _size = circleDisableId.length;
		int value = 0;
		
		for(int i=0; i<_size; i++) {
			if(_name.equals(circleDisableId[i])) {
				// The bit position is the array index. For example, "OPT_PHONE_NUMBER" (index 3)
				// gives 0x08 and "OPT_CIH_NETCHECK_PASS" (index 9) gives 0x200. Reordering or
				// inserting entries changes every later flag value.
				value = 0x01<<i;
				break;
			}
		}
		
		return value;
	}
}
