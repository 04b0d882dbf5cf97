/*
 * Callback base class whose onResponse AsyncHttpConnection runs on the main thread.
 */
package com.calribex.asynchttp;

import java.net.URL;

/**
 * Function: 请求结果回调，在主线程执行 <br/>
 */
public abstract class StringResponseHandler {

	protected abstract void onResponse(String result, URL requestUrl, int respondCode);
}
