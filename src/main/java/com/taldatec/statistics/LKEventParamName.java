/*
 * Holds the JSON key names that LKInAppTrack reads from the value string an app passes to
 * LKTrack.eventTrack. The keys are grouped by the event that carries them. Each key is read with
 * optString, so a key missing from the JSON is read as an empty string. One key differs from the
 * lk_track_ pattern: the fixed-event description key's value is the constant's own name,
 * LKEventParamEventDesc, and that literal text must appear in the JSON.
 */
package com.taldatec.statistics;

public class LKEventParamName {

	/**
	 * Read only by the lk_sdk_active handler, together with the ad, app, company and channel ids.
	 */
	public static final String LKEventParamGameId = "lk_track_game_id";

	/******************************************* 광고 ****************************************/
	
	public static final String LKEventParamAdId = "lk_track_ad_id";
	
	public static final String LKEventParamAppId = "lk_track_app_id";
	
	public static final String LKEventParamCompanyId = "lk_track_company_id";
	
	public static final String LKEventParamChannelId = "lk_track_channel_id";
	
	/******************************** GPU정보 ******************************************/
	
	public static final String LKEventParamGPUModle = "lk_track_gpu_model";
	
	/**
	 * The three GPU keys are applied together. If any one of them is present, all three device
	 * fields are overwritten, and any missing one becomes an empty string.
	 */
	public static final String LKEventParamGPUMemorySize = "lk_track_gpu_memory_size";
	
	public static final String LKEventParamGPUVersion = "lk_track_gpu_version";
	
	
	/********************************** 개발자가 자신의 데이터를 기록 ***********************************************/
	
	public static final String LKEventParamKey1 = "lk_track_key1";
	
	/**
	 * Key1 to Key3 are free values that the stage-enter, stage-result and activity events forward
	 * under the names key1, key2 and key3.
	 */
	public static final String LKEventParamKey2 = "lk_track_key2";
	
	public static final String LKEventParamKey3 = "lk_track_key3";
	
	//에러정보
	public static final String LKEventParamMessage = "lk_track_message";
	
	/**************************************SDK로그인**************************************/
	
	public static final String LKEventParamPassportId = "lk_track_passport_id";
	
	/**
	 * The passport keys are read only on lk_sdk_login_success. The failed and cancelled login
	 * events read the message key instead.
	 */
	public static final String LKEventParamPassportName = "lk_track_passport_name";
	
	public static final String LKEventParamPassportType = "lk_track_passport_type";
	
	public static final String LKEventParamPassportBalance = "lk_track_passport_balance";
	
	
	/**********************************SDK로그아웃**************************************/
	
	public static final String LKEventParamMoney1 = "lk_track_money1";
	
	/**
	 * Read by lk_sdk_logout. They update the stored account record before it is sent.
	 */
	public static final String LKEventParamMoney2 = "lk_track_money2";
	
	public static final String LKEventParamExperience = "lk_track_exprience";
	
	/******************************************* 역할 생성 ****************************************/

	public static final String LKEventParamServerId = "lk_track_server_id";
			
	/**
	 * The server and role keys are shared by role creation and game entry. Role upgrade reads only
	 * level, balance, union and faction.
	 */
	public static final String LKEventParamServerName = "lk_track_server_name";
	
	public static final String LKEventParamRoleId = "lk_track_role_id";
	
	public static final String LKEventParamRoleName = "lk_track_role_name";
	
	/**
	 * The value is copied as given; no creation time is computed from it.
	 */
	public static final String LKEventParamCreateRoleTime = "lk_track_role_create_time";
	
	public static final String LKEventParamRoleCareer = "lk_track_role_career";
	
	public static final String LKEventParamRoleGender = "lk_track_role_gender";
	
	/******************************游戏进入事件**********************************/
	
	public static final String LKEvetnParamRoleLevel = "lk_track_role_level";
	
	public static final String LKEventParamRoleUnion = "lk_track_role_union";
	
	public static final String LKEventParamRoleBalance = "lk_track_role_balance";

	public static final String LKEventParamRoleFaction = "lk_track_role_faction";
	
	/*****************************************지불 정보***********************************/
	
	public static final String LKEventParamMoneyAmount = "lk_track_money_amount";
	
	/**
	 * The product fields are read only for a successful purchase. Failed or cancelled purchases
	 * read the message key.
	 */
	public static final String LKEventParamProductId = "lk_track_product_id";
	
	public static final String LKEventParamProductName = "lk_track_product_name";

	
	/*******************************스테이지 정보***********************************/
	public static final String LKEventParamEnterTime = "lk_track_enter_time";
	/**
	 * The enter time and pass id go with both stage events. The result id and result time are read
	 * only for lk_sdk_pass_result.
	 */
	public static final String LKEventParamPassId = "lk_track_pass_id";
	public static final String LKEventParamResultId = "lk_track_result_id";
	public static final String LKEventParamResultTime = "lk_track_result_time";
	
	/*******************************固定事件***********************************/
	public static final String LKEventParamEventPid = "lk_track_event_pid";
	/**
	 * lk_sdk_fixed_event sends these under the names eventPid, eventGid and eventDesc.
	 */
	public static final String LKEventParamEventGid = "lk_track_event_gid";
	//설명
	public static final String LKEventParamEventDesc = "LKEventParamEventDesc";
	
	
	/******************************************사용자 정의 정보******************************/
	
    public static final String LKEventParamCustomInfo = "lk_track_customInfo";
	
    
    /************************Activity************************/
    
    public static final String LKEventParamActivityId = "lk_track_product_activity_id";
    
    /**
     * The activity keys and key1 to key3 are renamed to short map keys, such as activityId, before
     * they reach the activity client.
     */
    public static final String LKEventParamActivityTime = "lk_track_product_activity_time";
    
    public static final String LKEventParamOperationType = "lk_track_operation_type";
    
    public static final String LKEventParamActivityType1 = "lk_track_product_activity_type1";
    
    public static final String LKEventParamActivityType2 = "lk_track_product_activity_type2";
    
    public static final String LKEventParamActivityType3 = "lk_track_product_activity_type3";
}
