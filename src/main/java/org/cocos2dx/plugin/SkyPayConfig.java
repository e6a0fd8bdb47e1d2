/*
 * Holds the SkyPay merchant and app settings as static strings, each starting empty, filled by
 * IAPSkypay.configDeveloperInfo and read when building a payment.
 */
package org.cocos2dx.plugin;

public class SkyPayConfig
{
	public static String MERCHANTPASSWD = "";

	public static String MERCHANTID ="";
	
	public static String APPID ="";

	public static  String APPVERSION = "";
	
	public static String APPNAME = "";
	
	public static String SYSTEMID = "";
	
	public static String CHANNELID = "";

	public static  String GAMETYPE = "";
	
	public static String PAYMETHOD = "";
	
	public static String NOTIFYADDRESS  = "";
}
