/*
 * Lazily created holder for process-wide SDK settings, shared through getInstance. Other classes
 * read and write its public fields directly. The constructor sets defaults, including a
 * placeholder app id and the service hosts. The first getInstance call creates the single
 * instance.
 */
package com.calribex.data;

import android.os.Handler;

/**
 * ClassName: XmwTimeData.java文件 <br/>
 * Function: 全局信息，游戏相关信息存储 <br/>
 */
public class XmwTimeData {

	/**
	 * Stays null until the first getInstance call.
	 */
	private static XmwTimeData instance = null;
	
	// 应用APPID
	public String OAppId;
	
	// 应用版本
	public String GameVersion;
	// 包名
	public String PackageName;
	
	// 应用类名 
	
	public String ActivityClassName;
	
	// 是否横屏
	public boolean islandscape;
	
	// 应用超时间
	public int timecontinu;
	
	//应用的版本号
	public int versionCode ;
	
	//hints 显示hints
	public int hints ;
	
	public String access_token ;
	
	// 服务器域名
	public String ahost;
	
	public String ohost;
	
	public String ahostv3;
	
	public String agent_id ;
	
	//论坛链接
	public String bbslink;
	
	public Handler handler;
	
	//背景颜色
	
	public String bgColor;
	
	/**
	 * The defaults are an app id placeholder that initxmw or invokeLogin replaces from the
	 * manifest, a timecontinu of 23, empty strings for tokens and links, and isonekey set to true.
	 */
	private XmwTimeData() {
		
		OAppId = "XMWSDKV1.0";
		GameVersion = "";
		PackageName = "";
		ActivityClassName = "";
		islandscape = false;
		timecontinu = 23;
		versionCode = 0;
		hints = 0;
		access_token = "";
		ahost="https://api.sdkvendor.example/v2";
		ohost="http://open.sdkvendor.example/v2";
		ahostv3="http://api.sdkvendor.example/v3";
		agent_id = "";
		bbslink = "";
		libaolink ="";
		isonekey = true;
	}
	/**
	 * 推广礼包链接
	 */
	public String libaolink;
	
	
	/**
	 * account:(用户名). <br/> 
	 * 
	 */
	public String  account;
	/**
	 * isonekey:(是否是一键登陆).  <br/> 
	 */
	public boolean isonekey;
	
	/**
	 * Creates the instance on the first call and then returns that same object, so every caller
	 * shares one set of fields.
	 */
	public static XmwTimeData getInstance() {
		if (instance == null) {
			instance = new XmwTimeData();
		}
		return instance;
	}
	
}
