/*
 * Collects a one-time snapshot of device, SIM, hardware, storage and network details into a
 * process-wide singleton, and exposes it through getters, a text dump and a string map. The first
 * getInstance call runs the constructor. The constructor starts a background thread to fetch the
 * public IP, then fills the other fields synchronously from LKDeviceProcessor and CameraUtils.
 * Later calls return the same instance whatever Activity they pass. After construction, only ip
 * (filled when the request finishes) and the three GPU fields (set from outside) change. toMap
 * copies the current values into one shared map on each call.
 */
package com.taldatec.statistics.model;

import android.app.Activity;

import com.taldatec.statistics.config.UrlConfig;
import com.taldatec.statistics.util.CameraUtils;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LKDeviceInfo {

	private String countryCode;// CountryCode

	private String language;// Language
	private String serviceProvider;// ServiceProvider 运营商
	private String macAddr;// MacAddr mac地址
	private String imei;// IMEI
	private String imei2;// IMEI2
	private String IMSI;// IMSI
	private String phoneModel;// PhoneModel
	private String brandName;// BrandName
	private String serial;// Serial
	private String dvid;// DVID
	private String androidId;// AndroidID

	private String idfa;// idfa ios平台指定
	private String idfv;// idfv ios平台指定
	private String screenResolution;// ScreenResolution
	private String phoneRadio;// PhoneRadio

	private String OS;// operation system 操作系统
	private String OSVersion;// OSVersion 操作系统版本
	private String OSCode;// OSCode 操作系统内部编码

	private String GPS;// GPS (String) 状态
	private String networkType;// NetWorkType 网络类型
	private String jailbreak;// jailbreak 是否越狱
	private String cpuType;// cpuType CPU类型
	private String cpuModel;// cpuModel CPU模型
	private String simCountry;// simCountry 运营商所属地国家
	private String simOperator;// simOperator 运营商编码
	private String simSerialNumber;// simSerialNumber 运营商序列号
	private String googleAdId;// googleAdId google平台指定

	private String CPUCores;// CPUCores (String) CPU核心数
	private String CPUFreq;// CPUFreq (String) CPU频率
	private String batteryCapacity;// batteryCapacity (String) 电池容量
	private String batteryLevel;// batteryLevel (String) 电池电量
	private String frontCamera;// frontCamera (String) 前置摄像头
	private String backCamera;// backCamera (String) 后置摄像头
	private String RAMTotal;// RAMTotal (String) 物理内存总量
	private String RAMAvail;// RAMAvail (String) 物理内存可用
	private String ROMTotal;// ROMTotal (String) 内置空间总量
	private String ROMAvail;// ROMAvail (String) 内置空间可用
	private String SDCardTotal;// SDCardTotal (String) 外存空间总量
	private String SDCardAvail;// SDCardAvail (String) 外存空间可用
	// 通过sohu cip获取的ip
	private String ip;
	
	// 显卡信息
	private String GPUModle;
	/**
	 * The three GPU fields stay null until their setters are called, since the constructor never
	 * assigns them, so toMap and toString show null for any not yet set.
	 */
	private String GPUMemorySize;
	private String GPUVersion;

	/**
	 * Single shared instance, created by getInstance using double-checked locking on the class
	 * object.
	 */
	private static LKDeviceInfo _instance;

	/**
	 * Only the first call's activity is used to read values; every later call ignores its argument
	 * and returns the instance built then.
	 */
	public static LKDeviceInfo getInstance(Activity activity) {
		if (_instance == null) {
			synchronized (LKDeviceInfo.class) {
				if (_instance == null) {
					_instance = new LKDeviceInfo(activity);
				}
			}
		}
		return _instance;
	}

	/**
	 * Reads each value once, in this order, so the fields hold what the device reported at first
	 * use rather than at the time they are read.
	 */
	private LKDeviceInfo(Activity activity) {

		// Called first so the IP request runs on its own thread while the remaining fields are
		// gathered; ip is null until that request finishes, so a toMap call made right after
		// construction can lack it.
		getip();
		countryCode = LKDeviceProcessor.getCountryCode();
		language = LKDeviceProcessor.getLanguage();
		serviceProvider = LKDeviceProcessor.getServiceProvider(activity);
		macAddr = LKDeviceProcessor.getMacAdrr();
		imei = LKDeviceProcessor.getImei(activity);
		imei2 = LKDeviceProcessor.getIMEI2(activity);
		IMSI = LKDeviceProcessor.getIMSI(activity);
		phoneModel = LKDeviceProcessor.getPhoneModel();
		brandName = LKDeviceProcessor.getBrandName();
		serial = LKDeviceProcessor.getSerial();
		dvid = LKDeviceProcessor.getDvid(activity);
		androidId = LKDeviceProcessor.getAndroidId(activity);
		// Set to empty strings instead of being read, so both keys are present but empty in toMap
		// and toString.
		idfa = "";
		idfv = "";
		screenResolution = LKDeviceProcessor.getScreenResolution(activity);
		phoneRadio = LKDeviceProcessor.getPhoneRadio(activity);
		OS = LKDeviceProcessor.getOS();
		OSVersion = LKDeviceProcessor.getOSVersion();
		OSCode = LKDeviceProcessor.getOSCode();
		GPS = LKDeviceProcessor.getGPS(activity);
		networkType = LKDeviceProcessor.getNetworkType(activity);
		// Stored as the text form of the check's result, because every field is a String.
		jailbreak = String.valueOf(LKDeviceProcessor.isJailBreak());
		cpuType = LKDeviceProcessor.getCpuType();
		cpuModel = LKDeviceProcessor.getCpuModel();
		simCountry = LKDeviceProcessor.getSimCountryIso(activity);
		simOperator = LKDeviceProcessor.getSimOperator(activity);
		simSerialNumber = LKDeviceProcessor.getSimSerialNumber(activity);
		googleAdId = LKDeviceProcessor.getGoogleId(activity);
		// Concatenating with an empty string turns the core count into text, e.g. 4 becomes "4".
		CPUCores = LKDeviceProcessor.getNumCores() + "";
		CPUFreq = LKDeviceProcessor.getCurCpuFreq();
		// Reads two static values from LKDeviceProcessor as they stand at construction and appends
		// units, e.g. a total of 3000 gives "3000mAh" and a percent of 85 gives "85%"; later
		// battery changes are not reflected here.
		batteryCapacity = LKDeviceProcessor.total + "mAh";
		batteryLevel = LKDeviceProcessor.percent + "%";
		// Each camera's pixel text comes from passing the result of its presence check to
		// getCameraPixels.
		frontCamera = CameraUtils.getCameraPixels(CameraUtils
				.hasFrontCamera());
		backCamera = CameraUtils.getCameraPixels(CameraUtils
				.hasBackCamera());
		RAMTotal = LKDeviceProcessor.getTotalMemorySize(activity);
		RAMAvail = LKDeviceProcessor.getAvailableMemory(activity);
		ROMTotal = LKDeviceProcessor.getInternalMemorySize(activity);
		ROMAvail = LKDeviceProcessor.getAvailableInternalMemorySize(activity);
		SDCardTotal = LKDeviceProcessor.getExternalMemorySize(activity);
		SDCardAvail = LKDeviceProcessor.getAvailableExternalMemorySize(activity);
	}

	/**
	 * Fetches the device's public IP on a new thread and stores it in ip; the method returns at
	 * once, and each call starts another request.
	 */
	public void getip() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request URL is UrlConfig.URL with the cityjson path and a utf-8 query
					// appended.
					URL infoUrl = new URL(UrlConfig.URL + "cityjson?ie=utf-8");
					URLConnection connection = infoUrl.openConnection();
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					// Reading the response code sends the request; only HTTP 200 is read further,
					// otherwise the connection is closed and ip keeps its previous value.
					int responseCode = httpConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream inStream = httpConnection.getInputStream();
						StringBuilder response = new StringBuilder();
						try {
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(inStream, "utf-8"));
							String line = null;
							// Lines are rejoined with newline separators; the breaks do not affect
							// the brace search below.
							while ((line = reader.readLine()) != null)
								response.append(line + "\n");
						} finally {
							// Nested finally blocks make disconnect run even if closing the stream
							// throws.
							try {
								inStream.close();
							} finally {
								httpConnection.disconnect();
							}
						}
						// the response wraps a JSON object in script text
						int start = response.indexOf("{");
						// Keeps the text from the first '{' through the first '}' in the response,
						// e.g. with '{' at index 8 and '}' at 30 it keeps characters 8 to 30
						// inclusive; if either brace is missing or the '}' comes first, jsonString
						// is null.
						int end = response.indexOf("}");
						String jsonString = (start >= 0 && end > start)
								? response.substring(start, end + 1) : null;
						String cip = null;
						if (jsonString != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										jsonString);

								// optString gives an empty string when the object has no cip key,
								// so ip can end up empty rather than null.
								cip = jsonObject.optString("cip");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// ip becomes null when no braces were found or the JSON failed to parse.
						ip = cip;
						Logger.i("ip--------------------:"+ip);
					} else {
						httpConnection.disconnect();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getLanguage() {
		return language;
	}

	public String getServiceProvider() {
		return serviceProvider;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public String getImei() {
		return imei;
	}

	public String getImei2() {
		return imei2;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getSerial() {
		return serial;
	}

	public String getDvid() {
		return dvid;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getIdfv() {
		return idfv;
	}

	public String getScreenResolution() {
		return screenResolution;
	}

	public String getPhoneRadio() {
		return phoneRadio;
	}

	public String getOS() {
		return OS;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public String getOSCode() {
		return OSCode;
	}

	public String getGPS() {
		return GPS;
	}

	public String getNetworkType() {
		return networkType;
	}

	public String getJailbreak() {
		return jailbreak;
	}

	public String getCpuType() {
		return cpuType;
	}

	public String getCpuModel() {
		return cpuModel;
	}

	public String getSimCountry() {
		return simCountry;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public String getGoogleAdId() {
		return googleAdId;
	}

	public String getCPUCores() {
		return CPUCores;
	}

	public String getCPUFreq() {
		return CPUFreq;
	}

	public String getBatteryCapacity() {
		return batteryCapacity;
	}

	public String getBatteryLevel() {
		return batteryLevel;
	}

	public String getFrontCamera() {
		return frontCamera;
	}

	public String getBackCamera() {
		return backCamera;
	}

	public String getRAMTotal() {
		return RAMTotal;
	}

	public String getRAMAvail() {
		return RAMAvail;
	}

	public String getROMTotal() {
		return ROMTotal;
	}

	public String getROMAvail() {
		return ROMAvail;
	}

	public String getSDCardTotal() {
		return SDCardTotal;
	}

	public String getSDCardAvail() {
		return SDCardAvail;
	}

	public String getIp() {
		return ip;
	}

	
	public String getGPUModle() {
		return GPUModle;
	}

	public void setGPUModle(String gPUModle) {
		GPUModle = gPUModle;
	}

	public String getGPUMemorySize() {
		return GPUMemorySize;
	}

	public void setGPUMemorySize(String gPUMemorySize) {
		GPUMemorySize = gPUMemorySize;
	}

	public String getGPUVersion() {
		return GPUVersion;
	}

	public void setGPUVersion(String gPUVersion) {
		GPUVersion = gPUVersion;
	}

	/**
	 * Lists every field in declaration order, with unset ones shown as the text null.
	 */
	@Override
	public String toString() {
		return "LKDeviceInfo [countryCode=" + countryCode + ", language="+ language + ", serviceProvider=" + serviceProvider
				+ ", macAddr=" + macAddr + ", imei=" + imei + ", imei2="+ imei2 + ", IMSI=" + IMSI + ", phoneModel="+ phoneModel + ", brandName=" + brandName
				+ ", serial=" + serial + ", dvid=" + dvid + ", androidId="+ androidId + ", idfa=" + idfa + ", idfv=" + idfv
				+ ", screenResolution=" + screenResolution + ", phoneRadio="+ phoneRadio + ", OS=" + OS + ", OSVersion="+ OSVersion + ", OSCode=" + OSCode
				+ ", GPS=" + GPS + ", networkType=" + networkType+ ", jailbreak=" + jailbreak + ", cpuType="+ cpuType + ", cpuModel=" + cpuModel
				+ ", simCountry=" + simCountry + ", simOperator="+ simOperator + ", simSerialNumber=" + simSerialNumber
				+ ", googleAdId=" + googleAdId + ", CPUCores=" + CPUCores+ ", CPUFreq=" + CPUFreq + ", batteryCapacity="+ batteryCapacity + ", batteryLevel="
				+ batteryLevel + ", frontCamera=" + frontCamera+ ", backCamera=" + backCamera + ", RAMTotal="+ RAMTotal + ", RAMAvail=" + RAMAvail+ ", ROMTotal=" 
				+ ROMTotal + ", ROMAvail="+ ROMAvail + ", SDCardTotal=" + SDCardTotal+ ", SDCardAvail=" + SDCardAvail + ", ip=" 
				+ ip	+ ", GPUModle=" + GPUModle + ", GPUMemorySize="+ GPUMemorySize + ", GPUVersion=" + GPUVersion + "]";
	}
	/**
	 * One map reused by every toMap call, so all callers receive the same instance and see it
	 * overwritten by the next call.
	 */
	private Map<String, String> deviceInfo=new HashMap<String,String>();
	/**
	 * Writes every field under a key spelled like the field; null fields are kept as null values,
	 * which HashMap accepts.
	 */
	public Map<String,String> toMap(){
		
		deviceInfo.put("countryCode", countryCode);
		deviceInfo.put("language", language);
		deviceInfo.put("serviceProvider", serviceProvider);
		deviceInfo.put("macAddr", macAddr);
		deviceInfo.put("imei", imei);
		deviceInfo.put("imei2", imei2);
		deviceInfo.put("IMSI", IMSI);
		deviceInfo.put("phoneModel", phoneModel);
		deviceInfo.put("brandName", brandName);
		deviceInfo.put("serial", serial);
		deviceInfo.put("dvid", dvid);
		deviceInfo.put("androidId", androidId);
		deviceInfo.put("idfa", idfa);
		deviceInfo.put("idfv", idfv);
		deviceInfo.put("screenResolution", screenResolution);
		deviceInfo.put("phoneRadio", phoneRadio);
		deviceInfo.put("OS", OS);
		deviceInfo.put("OSVersion", OSVersion);
		deviceInfo.put("OSCode", OSCode);
		deviceInfo.put("GPS", GPS);
		deviceInfo.put("networkType", networkType);
		deviceInfo.put("jailbreak", jailbreak);
		deviceInfo.put("cpuType", cpuType);
		deviceInfo.put("cpuModel", cpuModel);
		deviceInfo.put("simCountry", simCountry);
		deviceInfo.put("simOperator", simOperator);
		deviceInfo.put("simSerialNumber", simSerialNumber);
		deviceInfo.put("googleAdId", googleAdId);
		deviceInfo.put("CPUCores", CPUCores);
		deviceInfo.put("CPUFreq", CPUFreq);
		deviceInfo.put("batteryCapacity", batteryCapacity);
		deviceInfo.put("batteryLevel", batteryLevel);
		deviceInfo.put("frontCamera", frontCamera);
		deviceInfo.put("backCamera", backCamera);
		deviceInfo.put("RAMTotal", RAMTotal);
		deviceInfo.put("RAMAvail", RAMAvail);
		deviceInfo.put("ROMTotal", ROMTotal);
		deviceInfo.put("ROMAvail", ROMAvail);
		deviceInfo.put("SDCardTotal", SDCardTotal);
		deviceInfo.put("SDCardAvail", SDCardAvail);
		deviceInfo.put("ip", ip);
		deviceInfo.put("GPUModle", GPUModle);
		deviceInfo.put("GPUMemorySize", GPUMemorySize);
		deviceInfo.put("GPUVersion", GPUVersion);
		return deviceInfo;
	}

	/**
	 * Same result as toMap, including the shared map instance.
	 */
	public Map<String,String> getDeviceInfo(){
		return toMap();
	}

}
