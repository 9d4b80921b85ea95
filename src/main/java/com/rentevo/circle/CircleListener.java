package com.rentevo.circle;

/**
 * Callbacks from the Circle layer to the game. Every method must be implemented.
 */
public interface CircleListener {
	/**
	 * 게임이 시작될 때 호출됨.
	 */
	abstract public void onCircleGameStart();
	
	/**
	 * Logo가 화면에서 제거될 때 호출됨.
	 */
	abstract public void onCircleLogoEnd();
	
	/**
	 * Circle News의 배너를 클릭했을 때 호출됨.
	 * @param _url 링크된 URL정보
	 */
	abstract public void onCircleNewsClickEvent(String _url);
	
	/**
	 * 게임이 다시 시작(resume)될 때 호출됨.
	 */
	abstract public void onCircleGameResume();
}
