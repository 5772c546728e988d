/*
 * Routes share requests for text, images, links and stories by platform number, and reports
 * failures through a native callback on a lazily created singleton. Each share method does nothing
 * for the Facebook constant. Any other value, including the WeChat constant, reports code 2 with a
 * not-supported message. A helper encodes a Bitmap as PNG bytes.
 */
package com.privolin.game.utils.shareSDK;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class QShareSDK {
	
	//enum
	public static final int PLATFORM_WECHAT = 1;
	public static final int PLATFORM_FB = 2;
	
	private static QShareSDK _instance = null;
	
	public static QShareSDK getInstance()
	{
		if (_instance == null) {
			 _instance = new QShareSDK();
		}
		return _instance;
	}
	
	/**
	 * Static entry point that forwards to the native method on the singleton, creating the
	 * instance first if needed.
	 */
	public static void callback(int code, String msg) {
		getInstance().callbackShare(code, msg);
	}
	
	//type: 1-wechat  2-fb
	public static void shareTextTo(final int platform, final String text)
	{
		switch(platform){
			case PLATFORM_FB:
			{
				break;
			}
			default:
			{
				// Reached for every value except PLATFORM_FB, so WeChat requests are rejected here
				// too.
				callback(2,"platform not support");
			}
		}
	}
	
	public static void shareImageTo(final int platform, final String imgFileUrl)
	{
		switch(platform){
			case PLATFORM_FB:
			{
				break;
			}
			default:
			{
				callback(2,"platform not support");
			}
		}
	}
	
	public static void shareLinkTo(final int platform, final String url, 
			final String iconFileUrl, final String title, final String description)
	{
		switch(platform){
		case PLATFORM_FB:
		{
			break;
		}
		default:
		{
			callback(2,"platform not support");
		}
	}
	}
	
	public static void shareStoryTo(final int platform, String name, 
			String caption, String description,
			String link, String picture)
	{
		switch(platform){
		case PLATFORM_FB:
		{
			break;
		}
		default:
		{
			callback(2,"platform not support");
		}
	}
	}
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the image into the stream, so the
        // returned bytes stay valid.
        if (needRecycle) {
          bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
          output.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
        return result;
}
	// JNI
	public native void callbackShare(int code, String msg);
}
