/*
 * Wraps each private static native method in a public handle_ method that passes its arguments
 * through unchanged and in the same order, so Java callers reach native code only through these
 * wrappers. The class has no fields, so instances carry no state and any instance forwards the
 * same way. Each call runs synchronously on the caller's thread, and if no native implementation
 * is linked the call throws UnsatisfiedLinkError.
 */
package com.rensabex;

// Forwards Java-side events and queries to the native game code.
public class JNISend {
    private static native void nativeBackKey();

    private static native void nativeConfirmGCM(String token);

    private static native void nativeEditboxReceive(String text);

    private static native void nativeEndCheckPayment();

    private static native void nativeExit();

    private static native void nativeFacebookConnectReceive(String userId, String name);

    private static native void nativeFacebookFeedReceive(boolean isSuccess);

    private static native void nativeFacebookPermissionReceive(boolean isSuccess);

    private static native void nativeFacebookRequestReceive(String friendId);

    private static native int nativeFreeGemEnd(int gem);

    private static native void nativeGameServiceAchievementAllComplete();

    private static native int nativeGetHellbossTime();

    private static native String nativeGetLocalization(String key, String defaultValue);

    private static native int nativeGetStaminaTime();

    private static native void nativeIsFacebookLikeReceive(boolean isLike);

    private static native void nativeIsLowMemory(boolean isLow);

    private static native void nativeOnResume();

    private static native void nativePurchasItemResult(int purchaseId, String verifyString, boolean isSuccess);

    private static native void nativeReceiveHttps(String data, int target, int callback);

    public void handle_facebookConnectReceive(String strId, String strName) {
        nativeFacebookConnectReceive(strId, strName);
    }

    public void handle_facebookFeedReceive(boolean isSuccess) {
        nativeFacebookFeedReceive(isSuccess);
    }

    public void handle_facebookLikeReceive(boolean isLike) {
        nativeIsFacebookLikeReceive(isLike);
    }

    public void handle_facebookRequestReceive(String strTxt) {
        nativeFacebookRequestReceive(strTxt);
    }

    public void handle_facebookPermissionReceive(boolean isSuccess) {
        nativeFacebookPermissionReceive(isSuccess);
    }

    public void handle_backKey() {
        nativeBackKey();
    }

    public void handle_exit() {
        nativeExit();
    }

    /**
     * Arguments reach the native method by position: the response code becomes purchaseId, the key
     * string becomes verifyString, and the continue flag becomes isSuccess.
     */
    public void handle_purchasItem_result(int nResponseCode, String keyString, boolean isProcessContinue) {
        nativePurchasItemResult(nResponseCode, keyString, isProcessContinue);
    }

    /**
     * Unlike the other wrappers, this one is static, so it can be called without a JNISend
     * instance.
     */
    public static void handle_editboxReceive(String strTxt) {
        nativeEditboxReceive(strTxt);
    }

    public void handle_onResume() {
        nativeOnResume();
    }

    /**
     * The native result is returned as is, and strRet is passed as the native defaultValue
     * argument; this side adds no fallback of its own.
     */
    public String handle_getLocalization(String code, String strRet) {
        return nativeGetLocalization(code, strRet);
    }

    public void handle_nativeConfirmGCM(String strRegId) {
        nativeConfirmGCM(strRegId);
    }

    /**
     * Both timer getters return the native int directly with no conversion or range check, so
     * units and special values come from the native side.
     */
    public int handle_getStaminaTimer() {
        return nativeGetStaminaTime();
    }

    public int handle_getHellbossTimer() {
        return nativeGetHellbossTime();
    }

    public void handle_endCheckPayment() {
        nativeEndCheckPayment();
    }

    public void handle_freeGemEnd(int gem) {
        nativeFreeGemEnd(gem);
    }

    public void handle_isLowMemory(boolean bIsLowMemory) {
        nativeIsLowMemory(bIsLowMemory);
    }

    /**
     * The three values pass through untouched, and target and callback are plain ints that nothing
     * on this side interprets.
     */
    public void handle_receiveHttps(String data, int target, int callback) {
        nativeReceiveHttps(data, target, callback);
    }
}
