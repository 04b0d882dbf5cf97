/*
 * ReadAssets returns the trimmed UTF-8 text of the asset "xmw_agent", or "" when it cannot be
 * opened or read.
 */
package com.calribex.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Function: 工具类 <br/>
 */
public class Tools {

	/**
	 * ReadAssets 读取assets中的渠道号，没有时为"" <br/>
	 */
	public static String ReadAssets(Context con) {
		try (InputStream in = con.getAssets().open("xmw_agent")) {
			// trim drops a trailing newline left in the asset file.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return "";
		}
	}
}
