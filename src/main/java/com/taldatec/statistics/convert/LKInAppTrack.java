/*
 * Turns named tracking events into updates of shared static records (app, device, account, pay,
 * role, package) and hands them to per-topic network clients. runInBackground matches the event
 * name against a fixed set of strings and calls one handler, which parses the JSON value with
 * optString, so missing keys become empty strings. lk_sdk_active must come first: onInit creates
 * every record, the context and the database name, and registers a battery receiver; before that
 * the records are null. Later events overwrite fields of the same records, so each field keeps its
 * last value until an event carrying it arrives again.
 */
package com.taldatec.statistics.convert;

import static com.taldatec.statistics.LKEventParamName.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.taldatec.statistics.model.LKAccountInfo;
import com.taldatec.statistics.model.LKAppInfo;
import com.taldatec.statistics.model.LKDeviceInfo;
import com.taldatec.statistics.model.LKPackageInfo;
import com.taldatec.statistics.model.LKPayInfo;
import com.taldatec.statistics.model.LKRoleInfo;
import com.taldatec.statistics.net.warp.LKAccountClient;
import com.taldatec.statistics.net.warp.LKActiveClient;
import com.taldatec.statistics.net.warp.LKActivityClient;
import com.taldatec.statistics.net.warp.LKCustomEventClient;
import com.taldatec.statistics.net.warp.LKGameRoleClient;
import com.taldatec.statistics.net.warp.LKPassClient;
import com.taldatec.statistics.net.warp.LKPayClient;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;
import com.taldatec.statistics.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKInAppTrack {

	/**
	 * Set by onInit and cleared by onDestory; while non-null it is registered with mActivity.
	 */
	private static LKDeviceProcessor.BatteryReceiver receiver;
	/**
	 * The application context stored by onInit. It is used to register and unregister the
	 * receiver, is passed to the activation client, and is returned by getContext.
	 */
	private static Context mActivity;
	
	public static void onDestory(Activity act){
		// Unregisters only if onInit has registered the receiver, and only once.
		if(receiver != null && mActivity != null) {
			mActivity.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Restamps the login time when the app returns to the foreground. Before lk_sdk_active the
	 * account record is null and nothing happens.
	 */
	public static void onResume(Activity act) {
		 if(null != accountInfo) {
			 accountInfo.setLoginTime(LKDeviceProcessor.getNowTime() + "");
		 }
	}
	
	/**
	 * Treats going to the background as a logout: it stamps the logout time and sends the account
	 * with an empty value, so the stored money and experience stay unchanged.
	 */
	public static void onPause(Activity act) {
		if(null != accountInfo) {
			 accountInfo.setLogoutTime(LKDeviceProcessor.getNowTime() + "");
			 onSDKLogout("");
		 }
	}

	/**
	 * 이벤트 이름에 따라 해당 처리로 분배한다
	 */
	public static void runInBackground(Activity act, String eventName,
			String eventValues) {

		// A chain of string comparisons: an unknown name matches no branch and is ignored. A null
		// name throws here, and LKTrack.eventTrack catches it.
		if (eventName.equals("lk_sdk_active")) { //SDK초기화
			// Init runs before activation because onActivation writes into the appInfo and
			// deviceInfo that onInit creates.
			onInit(act);
			onActivation(eventValues);

		} else if (eventName.equals("lk_sdk_login_success")) { //로그인 성공
			onSDKLogin(LKStatus.SUCCESS, eventValues);

		} else if (eventName.equals("lk_sdk_login_fail")) { //로그인 실패
			onSDKLogin(LKStatus.FAILED, eventValues);

		} else if (eventName.equals("lk_sdk_login_cancel")) { //로그인 취소
			onSDKLogin(LKStatus.CANCEL, eventValues);

		} else if (eventName.equals("lk_sdk_logout")) { //로그아웃
			onSDKLogout(eventValues);

		} else if (eventName.equals("lk_sdk_create_role")){ //역할 생성
			onCreateRole(eventValues);

		}else if(eventName.equals("lk_sdk_enter_game")) { //게임 진입
			onEnterGame(eventValues);

		} else if (eventName.equals("lk_sdk_role_upgrade")) { //역할 업그레이드
			onRoleUpgrade(eventValues);

		}else if(eventName.equals("lk_sdk_purchase_success")) { //지불 성공
			onPayment(LKStatus.SUCCESS, eventValues);

		}else if (eventName.equals("lk_sdk_purchase_fail")) { //지불 실패
			onPayment(LKStatus.FAILED, eventValues);

		}else if (eventName.equals("lk_sdk_purchase_cancel")){ //지불 취소
			onPayment(LKStatus.CANCEL, eventValues);

		} else if(eventName.equals("lk_sdk_custom")) { //사용자 정의 데이터
			onCustomEvent(eventValues);

		} else if(eventName.equals("lk_sdk_pass_enter")) { //스테이지 진입
			passEnter(eventValues);

		} else if(eventName.equals("lk_sdk_pass_result")) {//스테이지 결과
			passResult(eventValues);

		} else if (eventName.equals("lk_sdk_fixed_event")) { //고정 이벤트
			fixedEvent(eventValues);

		} else if (eventName.equals("lk_sdk_activity")) { //활동
			activity(eventValues);

		}

	}
	
	private static void onInit(Activity act) { //초기화
		// A repeated lk_sdk_active first unregisters the previous receiver, so only one receiver
		// is registered at a time.
		if(receiver != null && mActivity != null) {
			mActivity.unregisterReceiver(receiver);
		}
		// The application context, so the static field never holds a destroyed Activity.
		mActivity = act.getApplicationContext();
		accountInfo = LKAccountInfo.getInstance();
		appInfo = LKAppInfo.getInstance();

		payInfo = LKPayInfo.getInstance();
		roleInfo = LKRoleInfo.getInstance();

		// The database name built below comes from the package name; for example, com.example.app
		// becomes com_example_app_statistics.
		packageInfo = LKPackageInfo.getInstance(act);
		//获取当前包的名字
 		String packageName = Utils.getPackgeName(act);
 		//通过得到的包名，建一个数据库名字
 		databaseName = packageName.replace(".", "_") + "_statistics";
 		Utils.deleteExpiredCache();
 		//初始化电量广播接收器
 		receiver=new LKDeviceProcessor.BatteryReceiver();
 		//注册广播
 		IntentFilter iFilter = new IntentFilter(
 				Intent.ACTION_BATTERY_CHANGED);
 		// Registered on the application context, the same context that onDestory and the
 		// repeated-init path unregister from.
 		mActivity.registerReceiver(receiver, iFilter);
 		
 		deviceInfo = LKDeviceInfo.getInstance(act);
		
	}
	
	private static void onActivation(String eventValues) { //활성화
		try {
			JSONObject json = new JSONObject(eventValues);

			appInfo.setLkAdId(json.optString(LKEventParamAdId));
			appInfo.setGameId(json.optString(LKEventParamGameId));
			appInfo.setCompanyId(json.optString(LKEventParamCompanyId));
			appInfo.setChannelId(json.optString(LKEventParamChannelId));
			appInfo.setAppId(json.optString(LKEventParamAppId));
			// GPU fields change only when at least one GPU key is present, so a later activation
			// without GPU keys keeps the earlier values.
			if(json.has(LKEventParamGPUModle) || json.has(LKEventParamGPUMemorySize) || json.has(LKEventParamGPUVersion)) {
				deviceInfo.setGPUModle(json.optString(LKEventParamGPUModle));
				deviceInfo.setGPUMemorySize(json.optString(LKEventParamGPUMemorySize));
				deviceInfo.setGPUVersion(json.optString(LKEventParamGPUVersion));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when the JSON fails to parse, carrying whatever appInfo already holds.
		LKActiveClient.onActive(mActivity,appInfo);
	}
	
	private static void onSDKLogin(String status, String eventValues) { //SDK로그인
		
		try {
			String message = "";
			// On an empty value nothing is parsed and the message stays empty, but the login time
			// is still stamped and the status is still sent.
			if(!TextUtils.isEmpty(eventValues)) {
				JSONObject json = new JSONObject(eventValues);

				// Example: lk_sdk_login_fail with {"lk_track_message":"timeout"} takes the else
				// branch and sends status "0" with message "timeout". The passport fields keep
				// their earlier values.
				if(status.equals(LKStatus.SUCCESS)) {
					accountInfo.setPassportId(json.optString(LKEventParamPassportId));
					accountInfo.setPassportName(json.optString(LKEventParamPassportName));
					accountInfo.setPassportType(json.optString(LKEventParamPassportType));
					accountInfo.setPassportBalance(json.optString(LKEventParamPassportBalance));
				} else {
					message = json.optString(LKEventParamMessage);
				}
			}
			accountInfo.setLoginTime(LKDeviceProcessor.getNowTime() + "");
			Logger.i(("status=" + status + ", message=" + message));
			LKAccountClient.onSDKLogin(status, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private static void onSDKLogout(String eventValues) { //SDK로그아웃
		
		try {
			// Stamped before parsing, so a malformed value still updates the logout time even
			// though the parse error skips the send below.
			accountInfo.setLogoutTime(LKDeviceProcessor.getNowTime() + "");
			
			if(!TextUtils.isEmpty(eventValues)) {
				JSONObject json = new JSONObject(eventValues);
				
				accountInfo.setMoney1(json.optString(LKEventParamMoney1));
				accountInfo.setMoney2(json.optString(LKEventParamMoney2));
				accountInfo.setExperience(json.optString(LKEventParamExperience));
				
			}
			LKAccountClient.onSDKLogout(accountInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	private static void onCreateRole(String eventValues) { //역할 생성
		
		try {
			JSONObject json = new JSONObject(eventValues);

			roleInfo.setServerId(json.optString(LKEventParamServerId));  
			roleInfo.setServerName(json.optString(LKEventParamServerName));
			
			roleInfo.setRoleId(json.optString(LKEventParamRoleId));
			roleInfo.setRoleName(json.optString(LKEventParamRoleName));
			roleInfo.setCreateRoleTime(json.optString(LKEventParamCreateRoleTime));
			roleInfo.setRoleCareer(json.optString(LKEventParamRoleCareer));
			roleInfo.setRoleGender(json.optString(LKEventParamRoleGender));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even after a parse failure, with the role record as it stood before.
		LKGameRoleClient.onCreateRole(roleInfo);
	}
	
	private static void onEnterGame(String eventValues) { //게임 진입
		
		try {
			JSONObject json = new JSONObject(eventValues);

			roleInfo.setServerId(json.optString(LKEventParamServerId));
			roleInfo.setServerName(json.optString(LKEventParamServerName));
			
			roleInfo.setRoleId(json.optString(LKEventParamRoleId));
			roleInfo.setRoleName(json.optString(LKEventParamRoleName));
			roleInfo.setRoleLevel(json.optString(LKEvetnParamRoleLevel));
			roleInfo.setCreateRoleTime(json.optString(LKEventParamCreateRoleTime));
			roleInfo.setRoleUnion(json.optString(LKEventParamRoleUnion));
			roleInfo.setRoleBalance(json.optString(LKEventParamRoleBalance));
			roleInfo.setRoleCareer(json.optString(LKEventParamRoleCareer));
			roleInfo.setRoleGender(json.optString(LKEventParamRoleGender));
			roleInfo.setRoleFaction(json.optString(LKEventParamRoleFaction));
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		LKGameRoleClient.onEnterGame(roleInfo);
	}
	
	private static void onRoleUpgrade(String eventValues) { //역할 업그레이드
		
		try {
			JSONObject json = new JSONObject(eventValues);

			roleInfo.setRoleLevel(json.optString(LKEvetnParamRoleLevel));
			roleInfo.setRoleBalance(json.optString(LKEventParamRoleBalance));
			roleInfo.setRoleUnion(json.optString(LKEventParamRoleUnion));
			roleInfo.setRoleFaction(json.optString(LKEventParamRoleFaction));

			// Unlike role creation and game entry, the upgrade is sent only when parsing succeeds.
			LKGameRoleClient.onRoleUpgrade(roleInfo);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private static void onPayment(String status, String eventValues) { //지불
		
		try {

			String message = "";
			if(!TextUtils.isEmpty(eventValues)) {
				JSONObject json = new JSONObject(eventValues);


				// Only success updates the product fields. Other statuses pass the record
				// unchanged, together with the failure message.
				if(status.equals(LKStatus.SUCCESS)) {
					payInfo.setAmount(json.optString(LKEventParamMoneyAmount));
					payInfo.setProductId(json.optString(LKEventParamProductId)); 
			     	payInfo.setProductName(json.optString(LKEventParamProductName));
				} else {
					message = json.optString(LKEventParamMessage);
				}
			}
			Logger.i(("status=" + status + ", message=" + message));
			LKPayClient.onPayment(status, message,payInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	/**
	 * Reads the plain key customInfo, not the LKEventParamCustomInfo key; if it is missing, an
	 * empty string is sent.
	 */
	public static void onCustomEvent(String eventValues) { //사용자 정의 이벤트

		JSONObject newJson = null;

		try {
			newJson = new JSONObject(eventValues);
			LKCustomEventClient.onEvent(newJson.optString("customInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}
	
	private static void passEnter(String eventValues) { //스테이지 진입
		// Empty values are skipped here without logging, whereas fixedEvent and activity log an
		// error.
		if(!TextUtils.isEmpty(eventValues)) {
			try {
				JSONObject json = new JSONObject(eventValues);
				
                // Keys are renamed to short names, so lk_track_pass_id, for example, reaches the
                // pass client as passId.
                Map<String,String> map = new HashMap<String,String>();
                map.put("enterTime", json.optString(LKEventParamEnterTime));
                map.put("passId",json.optString(LKEventParamPassId));
                map.put("key1", json.optString(LKEventParamKey1));
                map.put("key2",json.optString(LKEventParamKey2));
                map.put("key3", json.optString(LKEventParamKey3));

                LKPassClient.passEnter(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void passResult(String eventValues) { //스테이지 결과
		if(!TextUtils.isEmpty(eventValues)) {
			try {
				JSONObject json = new JSONObject(eventValues);

                Map<String,String> map = new HashMap<String,String>();
                map.put("enterTime", json.optString(LKEventParamEnterTime));
                map.put("passId",json.optString(LKEventParamPassId));
                map.put("resultId", json.optString(LKEventParamResultId));
				map.put("resultTime", json.optString(LKEventParamResultTime));
                map.put("key1", json.optString(LKEventParamKey1));
                map.put("key2",json.optString(LKEventParamKey2));
                map.put("key3", json.optString(LKEventParamKey3));

				LKPassClient.passResult(map);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	private static void fixedEvent(String eventValues) { //고정 이벤트

		if(TextUtils.isEmpty(eventValues)) {
			Logger.e("fixedEvent eventValues is empty !");
		}else {
			try {
				 JSONObject json = new JSONObject(eventValues);
				 
				 // The description is read under the literal key LKEventParamEventDesc, which is
				 // that constant's own value.
				 Map<String,String> map = new HashMap<String,String>();
				 map.put("eventPid", json.optString(LKEventParamEventPid));
				 map.put("eventGid", json.optString(LKEventParamEventGid));
				 map.put("eventDesc", json.optString(LKEventParamEventDesc));

				LKCustomEventClient.fixedEventInfo(map);
			 } catch (Exception e) {
				e.printStackTrace();
			 }
		  }
		}
	
	private static void activity(String eventValues) { //활동
		if(TextUtils.isEmpty(eventValues)) {
			Logger.e("Activity eventValues is empty !");
		}else {
			try {
				 JSONObject json = new JSONObject(eventValues);
				 
				 Map<String,String> map = new HashMap<String,String>();
				 map.put("activityId", json.optString(LKEventParamActivityId));
				 map.put("activityTime", json.optString(LKEventParamActivityTime));
				 map.put("operationType",json.optString(LKEventParamOperationType));
				 map.put("activityType1", json.optString(LKEventParamActivityType1));
				 map.put("activityType2", json.optString(LKEventParamActivityType2));
				 map.put("activityType3", json.optString(LKEventParamActivityType3));
				 map.put("key1", json.optString(LKEventParamKey1));
				 map.put("key2", json.optString(LKEventParamKey2));
				 map.put("key3", json.optString(LKEventParamKey3));

				LKActivityClient.activity(map);
			 } catch (Exception e) {
				e.printStackTrace();
			 }
		  }
		}
	
	/**
	 * These getters expose the shared records to other classes. Each returns null until
	 * lk_sdk_active has run.
	 */
	public static LKAppInfo getAppInfo() {
		return appInfo;
	}
	

    public static LKDeviceInfo getDeviceInfo() {  //获取设备信息
    	
    	return deviceInfo;
    }
    
    public static LKAccountInfo getAccountInfo() {  //获取账号信息
    	
    	return accountInfo;
    }
    
    public static LKRoleInfo getRoleInfo() {  //获取角色信息
    	
    	return roleInfo;
    }
    
    public static LKPackageInfo getPackageInfo() {  //获取包信息
    	
    	return packageInfo;
    }
    
    //获取Context
    public static Context getContext() {
    	
    	// Null until lk_sdk_active has run.
    	return mActivity;
    }
    
    //获取数据库名
    public static String getDataBaseName() {
    	
    	return databaseName;
    }
    
	/**
	 * Shared state created by onInit and updated by each handler.
	 */
	private static LKAppInfo appInfo;
	private static LKDeviceInfo deviceInfo;
	private static LKAccountInfo accountInfo;
	private static LKPayInfo payInfo;
	private static LKRoleInfo roleInfo;
	private static LKPackageInfo packageInfo;
	private static String databaseName;
}
