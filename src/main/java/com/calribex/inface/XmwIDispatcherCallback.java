package com.calribex.inface;

/**
 * Function: SDK把服务器的应答交给游戏 <br/>
 */
public interface XmwIDispatcherCallback {

	void onFinished(String data);
}
