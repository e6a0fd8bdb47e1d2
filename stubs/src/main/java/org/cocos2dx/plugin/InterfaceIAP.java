/*
 * Stand-in for plugin-x, Cocos2d-x's plug-in framework: the interface of an IAP plug-in,
 * with the methods that the framework calls on it.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {

	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void payForProduct(Hashtable<String, String> cpInfo);

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();
}
