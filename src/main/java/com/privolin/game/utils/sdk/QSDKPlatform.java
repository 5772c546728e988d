/*
 * Platform ids; QJavaSDK.init builds NitroSDK only for ePlatform_NITRO and logs an error for any
 * other value.
 */
package com.privolin.game.utils.sdk;

public class QSDKPlatform
{
	static public final int ePlatform_Facebook = 10;
	static public final int ePlatform_Gamecenter = 11;
	static public final int ePlatform_YLT = 12;
	static public final int ePlatform_CM51 = 15;
	static public final int ePlatform_GOOGLE = 20;
	static public final int ePlatform_NITRO = 30;
}
