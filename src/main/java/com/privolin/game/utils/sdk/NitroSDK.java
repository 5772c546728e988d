/*
 * Adapts the Nitro pay SDK to the QJavaSDK.JavaSDKInterface calls. Construction starts SDK init on
 * the UI thread, and the login, payment, role, logout and exit requests each hop to the UI thread
 * to call NitroPlaySDKManager. Results the game must see (login success, logout, quit) go back by
 * posting to Q2.instance.runOnGLThread and calling QSDKObserver. Init finishes asynchronously, so
 * hasInit and isLogin, guarded by this object's lock, let a login requested before init succeeds
 * run once the init callback reports success.
 */
package com.privolin.game.utils.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.mellaren.of.gods.Q2;
import com.soldaro.paysdk.NitroPlaySDKManager;
import com.soldaro.paysdk.config.NitroInitSimpleParams;
import com.soldaro.paysdk.interfaces.InitCallbackListener;
import com.soldaro.paysdk.interfaces.LoginCallbackListener;
import com.soldaro.paysdk.interfaces.OrderCallbackListener;
import com.soldaro.paysdk.interfaces.QuitGameCallback;
import com.soldaro.paysdk.interfaces.RoleLoadedCallbackListener;
import com.soldaro.paysdk.model.NitroPayInfo;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class NitroSDK implements QJavaSDK.JavaSDKInterface {
	/**
	 * Set at the end of the constructor, and QJavaSDK.exitGame reaches nitroExit through it, so it
	 * stays null until a NitroSDK has been built.
	 */
	public static NitroSDK instance = null;
	
	private final String TAG = "NitroSDK";
	
	/**
	 * Becomes true only when the init callback reports error code 0; it is read and written under
	 * this object's lock.
	 */
	private boolean hasInit = false;
	
	/**
	 * Pending-login flag: set when login() is called before init succeeds, and cleared when the
	 * init callback replays that login.
	 */
	private boolean isLogin = false;
	
	/**
	 * Filled by a successful login callback and returned by getOpenId; empty until then, like
	 * accessToken.
	 */
	private String userName = "";
	
	private String accessToken = "";
	
	public NitroSDK(){
		Log.i(TAG, "init sdk start");
		
		// The context must be an Activity set earlier through QJavaSDK.initialized, since both the
		// cast and runOnUiThread depend on it.
		Activity context = (Activity)QJavaSDK.getContext();
		// SDK init is only posted here, so the constructor returns before init has run;
		// mInitCallbackListener is already assigned because field initializers run before the
		// constructor body.
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.i(TAG, "init sdk run");
				
				NitroInitSimpleParams initSimpleParams = new NitroInitSimpleParams();
				initSimpleParams.setFacebookAppid("YOUR_FACEBOOK_APP_ID");
				initSimpleParams.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				NitroPlaySDKManager.initSDK(Q2.instance, mInitCallbackListener, initSimpleParams);
			}
		});
		
		NitroSDK.instance = this;
		
		Log.i(TAG, "init sdk end");
	}
	
	@Override
    public synchronized void login(){
    	Log.i(TAG, "login start");
    	
    	// SDK not ready yet: remember the request and log in once init finishes. The init callback
    	// takes the same lock, so it can't check the pending flag between this check and this set.
    	if(hasInit == false){
    		isLogin = true;
    		return;
    	}
		
		Activity context = (Activity)QJavaSDK.getContext();
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The login view is shown on the UI thread, and the callback stores the
				// credentials before it notifies the game.
				NitroPlaySDKManager.showLoginView(Q2.instance, new LoginCallbackListener(){
                    @Override
                    public void onLoginCallback(int status, String userName, String accessToken) {
                        Log.i(TAG, "login callback");
                        // Status 0 is success and 1 is failure or cancel; any other status matches
                        // no case and is ignored.
                        switch (status) {
                        case 0:
                        	NitroSDK.this.userName = userName;
                            NitroSDK.this.accessToken = accessToken;
                            
                            Log.i(TAG, "login success ->userName:" + NitroSDK.this.userName);
                            
                            // The game hears of success on the GL thread through onLoginNotify(1,
                            // ""); failure sends no notification.
                            Q2.instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i(TAG, "login ok call lua");
                                    
                                    QSDKObserver.sharedQSDKObserver().onLoginNotify( 1, "" );
                                }
                            });
                            
                            break;
                        case 1:
                        	Log.i(TAG, "login fail or cancel");
                        	
                            break;
                        }
                    }
                });
			}
		});
		
    	Log.i(TAG, "login end");
    }

	@Override
    public void logout(){
		// Both the SDK account logout and onLogoutNotify(1) are posted from the UI thread to the
		// GL thread in that order, so they run there one after the other; the stored user name and
		// token are not cleared.
		Activity context = (Activity)QJavaSDK.getContext();
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.i(TAG, "logout");
				
				Q2.instance.runOnGLThread(new Runnable() {
	                @Override
	                public void run() {
	                	Log.i(TAG, "logout nitro sdk");
	                    NitroPlaySDKManager.logoutCurrentAccount(Q2.instance);
	                }
	            });
				
				Q2.instance.runOnGLThread(new Runnable() {
	                @Override
	                public void run() {
	                	Log.i(TAG, "logout qsdk");
	                	QSDKObserver.sharedQSDKObserver().onLogoutNotify( 1 );
	                }
	            });
			}
		});
    }

	/**
	 * Not part of JavaSDKInterface; it is reached only through QJavaSDK.exitGame. The game gets
	 * onExitGame(2) on the GL thread only when the quit view's OnQuit callback fires.
	 */
	public void nitroExit(){
		Log.i(TAG, "nitroExit");
		
		Activity context = (Activity)QJavaSDK.getContext();
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				NitroPlaySDKManager.showQuitGameView(Q2.instance, new QuitGameCallback() {
		            @Override
		            public void OnQuit() {
		            	Q2.instance.runOnGLThread(new Runnable() {
			                @Override
			                public void run() {
			                	Log.i(TAG, "nitroExit callback");
			                	QSDKObserver.sharedQSDKObserver().onExitGame( 2 );
			                }
			            });
		            }
		        });
			}
		});
    }

	@Override
    public void usercenter(){

    }

	@Override
    public String getOpenId(){
		return userName;
    }

	@Override
    public String getAccessToken(){
		return accessToken;
    }

	/**
	 * getUid, getUdid and getTime return fixed values (0, an empty string, 0); this class keeps no
	 * such data.
	 */
	@Override
    public long getUid(){
		return 0;
    }

	@Override
    public String getUdid(){
        return "";
    }

	@Override
    public long getTime(){
		return 0;
    }
	
	@Override
    public void pay(int uid, String orderId, String productId, String productName, float cash, String desc){
		Log.i(TAG, "pay start");
		Log.i(TAG, "pay orderId:" + orderId + " productId:" + productId + " cash:" + cash + " desc:" + desc);
		
		String roleName = "";
		int roleLevel = 1;
		// desc must be a JSON object holding a string roleName and an int roleLevel; a parse error
		// or a missing key logs and returns without opening the pay view.
		try {
			JSONObject jsonObj = new JSONObject(desc);
			roleName = jsonObj.getString("roleName");
			roleLevel = jsonObj.getInt("roleLevel");
		} catch (JSONException e1) {
			Log.e(TAG, "json parse error");
			return;
		}
		
		final String f_roleName = roleName;
		final int f_roleLevel = roleLevel;
		
		Activity context = (Activity)QJavaSDK.getContext();
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				NitroPayInfo payInfo = new NitroPayInfo();
				// Server id and name are fixed values. ext is null, the price is fixed, and the
				// game's orderId becomes the SDK's cp order id.
				payInfo.setServerid("1");
				payInfo.setServername("aws");
				payInfo.setRolename(f_roleName);
				payInfo.setRolelevel(f_roleLevel);
				
				// price is passed to the SDK in hundredths of the currency unit
				BigDecimal bigdecimal_cash = new BigDecimal(String.valueOf(cash));  
				BigDecimal bigdecimal_hundred = new BigDecimal(100);  
				BigDecimal bigdecimal_result = bigdecimal_cash.multiply(bigdecimal_hundred); 
				int price = bigdecimal_result.intValue();
				Log.i(TAG, "pay price:" + price);
				
				payInfo.setPrice(price);
				
				payInfo.setExt(null);
				payInfo.setPriceFixed(true);
				payInfo.setCporderid(orderId);
				
				NitroPlaySDKManager.showPayView(Q2.instance, payInfo, productId, new OrderCallbackListener() {
	                @Override
	                public void onOrderCallback(String cporderid, int statusCode, String msg) {
	                   // Outcomes are only logged: 3 success, 4 fail or cancel, 5 exception, 10
	                   // retry. Other codes are ignored, and nothing is passed back to the game
	                   // here.
	                   switch (statusCode) {
	                   case 3:
	                	   Log.i(TAG, "pay success");
	                       break;
	                   case 4:
	                	   Log.i(TAG, "pay fail or cancel");
	                       break;
	                   case 5:
	                	   Log.i(TAG, "pay exception");
	                       break;
	                   case 10:
	                	   Log.i(TAG, "pay need retry");
	                       break;
	                   }
	                }
	            });
			}
		});
    }
	
	@Override
    public void createRole(String serverId, String roleId, String roleDesc){
		Activity context = (Activity)QJavaSDK.getContext();
		context.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// These locals shadow the serverId parameter, so the SDK always receives server
				// "1" named "aws".
				String serverId= "1";
				String serverName = "aws";
				
				JSONObject data;
				String roleName = "";
				int roleLevel = 1;
				// roleDesc uses the same JSON shape as pay's desc; a parse failure logs and skips
				// onRoleLoaded.
				try {
					data = new JSONObject(roleDesc);
					roleName = data.getString("roleName");
					roleLevel = data.getInt("roleLevel");
				} catch (JSONException e) {
					Log.e(TAG, "json parse error");
					return;
				}
				
				Log.i(TAG, "role name:" + roleName);
				Log.i(TAG, "role level:" + roleLevel);
				
				NitroPlaySDKManager.onRoleLoaded(Q2.instance, serverId, serverName, roleName, roleLevel, roleId, new RoleLoadedCallbackListener() {
                    @Override
                    public void onRoleLoadedFinished(int statusCode, String msg) {
                        // Status 0 is logged as success and 12 as failure; other codes are
                        // ignored.
                        switch (statusCode) {
                        case 0:
                        	Log.i(TAG, "role load success");
                            break;
                        case 12:
                        	Log.i(TAG, "role load fail");
                            break;
                        }
                    }
                });
			}
		});
    }
	
	@Override
    public void binduser(){

    }
    
	@Override
    public String getCurrency()
    {
		// Always the string "CNY".
		return QJavaSDK.CNY;
	}
	
	@Override
	public void unlockAchievement(String achievementId) {

	}

	@Override
	public void incrementAchievement(String achievementId) {

	}
	
	/**
	 * On error code 0 this sets hasInit and, if a login was requested early, clears the flag and
	 * calls login(). Java's reentrant monitor lets login(), which is itself synchronized, run
	 * inside this block. A non-zero code leaves hasInit false, so later login() calls only set the
	 * pending flag again.
	 */
	private InitCallbackListener mInitCallbackListener  = new InitCallbackListener() {
		@Override
        public void onSdkInitFinished(int errorCode, String msg) {
			Log.i(TAG, "init finish");
			
            if (errorCode == 0) {
            	Log.i(TAG, "init success");
            	
            	synchronized (NitroSDK.this) {
            		hasInit = true;
            		
            		if(isLogin == true){
            			isLogin = false;
            			login();
            		}
            	}

            } else {
            	Log.i(TAG, "init fail");
            }
        }
    };
}
