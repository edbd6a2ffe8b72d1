/*
 * Static bridge between native game code and Android. The constructor builds the billing helper
 * and initializes Umeng game analytics, and static methods called from native code dispatch ad,
 * purchase, tracking and analytics events. Work that touches the UI or billing is posted onto the
 * UI thread. Because sIAPCNhelper and mainAct are static and set only by the constructor, one
 * instance must exist before any static entry point is called. The instance lifecycle methods
 * forward activity callbacks to both SDKs.
 */
package org;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.billing.sdkplus.plus.BillingPlus;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameJavaHelper {
	
	/**
	 * Static so that native callers reach the single helper; constructing another instance
	 * replaces it.
	 */
	public static GameIAPCNHelper sIAPCNhelper;
	public static Activity mainAct;
	/**
	 * Gates most diagnostic toasts in both classes; the constructor sets it to false.
	 */
	protected static boolean showToast;
	protected static boolean hasFinishWin;
	
	public GameJavaHelper(Cocos2dxActivity act) 
	{	
		// The billing helper receives act directly, so its setup does not depend on mainAct being
		// assigned yet.
		sIAPCNhelper = new GameIAPCNHelper(act);
		
		mainAct = act;
		showToast = false;
		hasFinishWin = false;		
		
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(mainAct);		
	}
	
	/**
	 * Key 5 starts the SDK exit flow, key 15 opens its more-games page and key 16 opens a dialer
	 * intent, each posted to the UI thread; other keys are ignored.
	 */
	public static void onAdEvent(final int key) {
		if (key == 5) {
			Log.e("onAdEvent", "cancel pressed!!");				
			mainAct.runOnUiThread(new Runnable() 
			{
				public void run() {                                                                
					sIAPCNhelper.exitIAP();
				}
			});
		} else if (key == 15) {
			Log.e("onAdEvent", "moregame pressed!!");	
			mainAct.runOnUiThread(new Runnable() 
			{
				public void run() {                                                                
					sIAPCNhelper.IAPmoreGame();
				}
			});
		} else if (key == 16) {
			mainAct.runOnUiThread(new Runnable() 
			{
				public void run() {  

					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
					try
					{
						// On a device with no dialer, ActivityNotFoundException is swallowed, so
						// the request does nothing.
						mainAct.startActivity(intent);
					}
					catch(ActivityNotFoundException localActivityNotFoundException)
					{

					}       							
				}
			});
		} 
	}
	
	//-----购买事件
	public static void onIAPEvent(final int key, final String product, final int price) 
	{
		
		// Posting to the UI thread means GameIAPCNHelper.onIAPEvent, and its mIsRequest check, run
		// on that thread for calls made through here.
		mainAct.runOnUiThread(new Runnable() 
		{
			public void run() {   
                
                sIAPCNhelper.onIAPEvent(key, product, price);
                
			}
		});		
	}
	
	// Reports a tracking event to the billing SDK; id is 1-based into idlist
	public static void onCNTracking(final int id, final int para) 
	{
		final String[] idlist = {
				"1120",
				"1121",
				"1122",
				"1123",
				"1124",
				"1125",
				"1126",
				"1127",
				"1128",
				"1129",
				"1130",
				"1131",
				"1132",
				"1133",
				"1134",
				"1138",
				"1135",
				"1136",
				"1137",
		};
		
		// The range check keeps the 1-based id inside the table; for example, id 1 reads idlist[0]
		// and id 16 reads idlist[15], while 0, negative values and ids past the end are dropped
		// silently.
		if (id > 0 && id <= idlist.length) {
			final String eventid = idlist[id - 1];
			
			
			
			// The SDK call runs on the calling thread; only the toast is posted to the UI thread.
			BillingPlus.getInstance().staticsExtrasEvents(mainAct, eventid, "" + para);
			
			mainAct.runOnUiThread(new Runnable() 
			{
				public void run() {   
		            if (GameJavaHelper.showToast)
		            	Toast.makeText(mainAct, eventid + "  " + para, Toast.LENGTH_SHORT).show();	                
		            
				}
			});
		}
	}
	
	/**
	 * Accepts calls from native code but records nothing.
	 */
	public static void onStatisticsEvent(int key, String product, int price) 
	{
		
	}
	
	
	public static void onPlayEvent(int key, String name, int level)
	{
	}	
	
	/**
	 * Dispatches on eid. Ids 1 to 5 send a named event with key as the name, 6 and 7 record a prop
	 * purchase or use, and 8/10 and 9/11 track IAP requests and successes. Ids 12 and 15 send key
	 * under their own attribute, 16, 18, 19 and 21 mark a level start, finish or fail, and unknown
	 * ids are only logged.
	 */
	public static void onUmengEvent(int eid, String key, int val2, int val3, int val4)
	{
        Log.e("umengtracking", "eid=" + eid + " key=" + key +" val2=" + val2+ " val3=" + val3 + " val4=" + val4);	
		switch (eid) 
		{		
		case 1: //unlock_actor
            MobclickAgent.onEvent(mainAct,"UNLOCK_ACTOR",new HashMap<String, String>(){{put("name",key);}});
			break;
		case 2: //actor_level_up
            MobclickAgent.onEvent(mainAct,"ACTOR_LEVEL_UP",new HashMap<String, String>(){{put("name",key);}});
			break;
		case 3: //actor_use_skill
            MobclickAgent.onEvent(mainAct,"ACTOR_USE_SKILL",new HashMap<String, String>(){{put("name",key);}});
			break;
		case 4: //unlock_pet
            MobclickAgent.onEvent(mainAct,"UNLOCK_PET",new HashMap<String, String>(){{put("name",key);}});
			break;
		case 5: //pet_level_up
            MobclickAgent.onEvent(mainAct,"PET_LEVEL_UP",new HashMap<String, String>(){{put("name",key);}});
			break;
		case 6: //道具消费
        	// val4 picks the API: 1 records a buy with count val2 and price val3, 2 sends an event
        	// carrying val2 as its value, and any other val4 records nothing.
        	if (val4 == 1) {
                UMGameAgent.buy(key, val2, val3); 
        	} else if (val4 == 2) {
        		MobclickAgent.onEventValue(mainAct, "BUY_PROP",new HashMap<String, String>(){{put("name",key);}}, val2);
        	}
			break;
		case 7: //使用道具
			UMGameAgent.use(key, val2, val3);
			break;
			
		case 8: //IAP请求
		case 10:
        	// An empty key suppresses the request event.
        	if (!"".equals(key)) {
        		MobclickAgent.onEvent(mainAct,"IAP_REQUEST",new HashMap<String, String>(){{put("name",key);}});	
        	}
			break;
		case 9: //IAP成功
		case 11:
			if (eid == 9) {
				// For eid 9, val4 of 0 records a plain pay of val2 with val3, -1 records a buy
				// named key followed by val2, and any other value uses the five-argument pay. Eid
				// 11 always uses the five-argument form, and both then send IAP_SUCCESS.
				if (val4 == 0) {
					UMGameAgent.pay(val2, val3, 5);
				} else if (val4 == -1) {
					UMGameAgent.buy(key + val2, 1, val3);
				} else {
					UMGameAgent.pay(val2, key, val3, val4, 5);
				}
			}
			if (eid == 11) {
				UMGameAgent.pay(val2, key, val3, val4, 5);
			}
        	
        	MobclickAgent.onEvent(mainAct,"IAP_SUCCESS",new HashMap<String, String>(){{put("name",key);}});
			break;
			
		case 12:
            MobclickAgent.onEvent(mainAct,"PAY_PLAYER_LEVEL",new HashMap<String, String>(){{put("paylevel",key);}});
			break;	
			
		case 15:
            MobclickAgent.onEvent(mainAct,"CONTINUE_GAME", new HashMap<String, String>(){{put("continueLevel",key);}});
            break;
           			
		case 16:	
			   UMGameAgent.startLevel(key);
			break;	      
		case 18:
        	UMGameAgent.finishLevel(key);	        
			break;		
		case 19:
        	UMGameAgent.failLevel(key);
			break;
		case 20:
			UMGameAgent.use(key, val2, val3);
			break;
		case 21:
			UMGameAgent.failLevel(key);
			break;
		default:
			break;
		}	
	}
	
	
	public void onStart()
	{	
		sIAPCNhelper.onStart();		
	}
	
	public void onResume() {
		Log.e("onResume", "onResume call!!");
		
		UMGameAgent.onResume(mainAct);			
		
		BillingPlus.getInstance().onResume(mainAct);
	}

	public void onPause() {
		Log.e("onPause", "onPause call!!");
		
		UMGameAgent.onPause(mainAct);		
		
		BillingPlus.getInstance().onPause(mainAct);
	}
	public void onStop() {
	}

	public void onRestart() {
		BillingPlus.getInstance().onRestart(mainAct);
	}
	
	public void onNewIntent(Intent intent) {
		BillingPlus.getInstance().onNewIntent(mainAct, intent);
	}
	
	public void onDestroy() {
		BillingPlus.getInstance().onDestroy(mainAct);
		
	    Log.e("AppActivity", "onDestroyend!!");
	    // Ends the whole process right after the SDK cleanup, so nothing runs after this call.
	    System.exit(0);  
	}
	
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
	
	public boolean onBackPressed() {
		// Returning false leaves back handling to the caller.
		return false;
	}
	

}
