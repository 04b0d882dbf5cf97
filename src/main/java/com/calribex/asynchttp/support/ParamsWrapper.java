/*
 * String map whose toString renders entries as an application/x-www-form-urlencoded body, in
 * insertion order since LinkedHashMap keeps it.
 */
package com.calribex.asynchttp.support;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Function: 请求参数，编码为表单 <br/>
 */
public class ParamsWrapper extends LinkedHashMap<String, String> {

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			// A null value becomes empty, so {a=null, b="x y"} gives "a=&b=x+y".
			String v = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(v, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
