/*
 * Collects device, SIM, network, location, CPU, memory and storage facts through static helpers,
 * each returning a string or number. Most getters wrap one platform call or one /proc or /sys file
 * read in try/catch, log the value through LogUtil, and return "" or a fixed default such as "0GB"
 * when the call fails. getNetworkType goes through getNetworkClass and then getNetworkClassByType,
 * and getMacAdrr falls back to loadFileAsString, which uses loadReaderAsString. Two groups of
 * static fields hold shared state: latitude and longitude are written by getGPS and by the
 * listener it may register, and percent, current and total are written by BatteryReceiver.
 */
package com.taldatec.statistics.processor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import com.taldatec.sdk.device.DualSimInfo;
import com.taldatec.statistics.log.LogUtil;
import com.taldatec.statistics.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.regex.Pattern;

public class LKDeviceProcessor{
	/**
	 * NETWORK_CLASS_* values are what getNetworkClassByType returns and getNetworkType switches
	 * on; UNAVAILABLE and UNKNOWN have no case there, so both end up as "UNKNOWN".
	 */
	private static final int NETWORK_CLASS_WIFI = -101;
	private static final int NETWORK_CLASS_UNAVAILABLE = -1;
	// Unknown
	private static final int NETWORK_CLASS_UNKNOWN = 0;
	// 2G
	private static final int NETWORK_CLASS_2_G = 1;
	// 3G
	private static final int NETWORK_CLASS_3_G = 2;
	// 4G
	private static final int NETWORK_CLASS_4_G = 3;

	/**
	 * Values 1 to 15 match the codes TelephonyManager.getNetworkType returns for the same
	 * technologies; WIFI and UNAVAILABLE are local markers set by getNetworkClass, and they equal
	 * the matching NETWORK_CLASS values, so they pass through the mapping unchanged.
	 */
	private static final int NETWORK_TYPE_WIFI = -101;
	private static final int NETWORK_TYPE_UNAVAILABLE = -1;
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	/**
	 * Shared by every getGPS call and its listener, these fields are never reset: a fix stored by
	 * one call, including one delivered later to the listener, is what the next call reports if it
	 * finds no newer location; until the first fix both stay 0.0.
	 */
	private static double latitude = 0.0; // 纬度
	private static double longitude = 0.0; // 经度

	/** 获取终端国家代码
	 * @return
	 */
	public static String getCountryCode(){
		String countryCode = "";
		try {
			// The country comes from the default Locale, not from the SIM or network, so it can be
			// "" when the locale has no region.
			countryCode = Locale.getDefault().getCountry();
			LogUtil.i("LKDeviceProcessor getCountryCode = " + countryCode);
		} catch (Exception e) {
			countryCode = "";
		}
		return countryCode;
	}

	/** 获取手机设备语言
	 * @return
	 */
	public static String getLanguage(){
		String language = "";
		try {
			language = Locale.getDefault().getLanguage();
			LogUtil.i("LKDeviceProcessor getLanguage = " + language);
		} catch (Exception e) {
			language = "";
		}
		return language;
	}

	/**获取服务提供商信息
	 * @param context
	 * @return
	 */
	public static String getServiceProvider(Context context){
		String serviceProvider = "";
		try {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// This is the same getSimOperator call as getSimOperator(Context) below, so both
			// methods return the same MCC+MNC string.
			serviceProvider = manager.getSimOperator();
			LogUtil.i("LKDeviceProcessor getServiceProvider = " + serviceProvider);
		} catch (Exception e) {
			e.printStackTrace();
			serviceProvider = "";
		}
		return serviceProvider;
	}

	/** 获取MAC地址
	 * @return
	 */
	public static String getMacAdrr(){
		String macAddress = "";
		try{
			// The first attempt reads the wlan0 address through a shell cat; the loop reads at
			// most one line, since it breaks on a non-null line and the null check ends it
			// otherwise.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != macAddress;) {
				macAddress = input.readLine();
				if (macAddress != null){
					macAddress = macAddress.trim();
					break;
				}
			}
			if (macAddress == null) {
				macAddress = "";
			}
			input.close();
			pp.destroy();
		}catch (Exception e){
			e.printStackTrace();
			macAddress = "";
		}

		// The eth0 fallback runs only when the wlan0 read gave nothing or failed.
		if (null == macAddress || "".equals(macAddress)){
			try {
				// The eth0 value is upper-cased and cut to 17 characters, the length of six hex
				// pairs joined by five colons. An unreadable file makes loadFileAsString return
				// "", substring then throws, and the method returns "". A successful fallback
				// returns before the log line.
				return loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.i("LKDeviceProcessor getMacAdrr = " + macAddress);

		return macAddress;
	}

	/** 获取IMSI号
	 * @return
	 */
	public static String getIMSI(Context context){
		String imsi = "";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId can return null (for example with no SIM) or throw without the
			// phone-state permission; both cases end as "" through the catch and the null check
			// below.
			imsi = mTelephonyManager.getSubscriberId();
			LogUtil.i("LKDeviceProcessor getIMSI = " + imsi);
		} catch (Exception e) {
			e.printStackTrace();
			imsi = "";
		}
		if(imsi == null){
			imsi = "";
        }
		return imsi;
	}

	/** 获取手机型号
	 * @return
	 */
	public static String getPhoneModel(){
		String model = "";
		try {
			model = Build.MODEL;
			LogUtil.i("LKDeviceProcessor getPhoneModel = " + model);
		} catch (Exception e) {
			e.printStackTrace();
			model = "";
		}
		return model;
	}

	/** 获取品牌名称
	 * @return
	 */
	public static String getBrandName(){
		String brandName = "";
		try {
			brandName = Build.BRAND;
			LogUtil.i("LKDeviceProcessor getBrandName = " + brandName);
		} catch (Exception e) {
			e.printStackTrace();
			brandName = "";
		}
		return brandName;
	}

	/** 获取硬件序列号
	 * @return
	 */
	public static String getSerial() {
		// Unlike most getters here, this one returns null rather than "" when the reflection
		// fails.
		String serial = null;
		try {
			// android.os.SystemProperties is a hidden class, so it is looked up by name and its
			// static get(String) is invoked reflectively with the key "ro.serialno"; the receiver
			// passed to invoke is ignored for a static method.
			Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
			Method getMethod = propertiesClass.getMethod("get", new Class[] { String.class });
			Object[] args = new Object[1];
			args[0] = "ro.serialno";
			serial = (String) getMethod.invoke(propertiesClass, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.i("LKDeviceProcessor getSerial = " + serial);
		return serial;
	}

	/** 获取dvid
	 * @return
	 */
	public static String getDvid(Context context) {
		String dvid = "";
		try {
			TelephonyManager telecomManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			dvid = telecomManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
			dvid = "";
		}
		// Callers get null, not "", when no device id is available or the call throws.
		if (dvid == null || dvid.equals("")) {
			return null;
        } else {
            return dvid;
        }
	}
	
	/**
	 * getIdfa and getIdfv have no Android source here and always return "".
	 */
	public static String getIdfa() {
		return "";
	}
	
	public static String getIdfv() {
		return "";
	}
	
	/** 获取AndroidID
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context) {
		String androidId = "";
		try {
			// ANDROID_ID is read from the secure settings through the caller's ContentResolver; on
			// failure the result is "".
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			LogUtil.i("LKDeviceProcessor androidId = " + androidId);
		} catch (Exception e) {
			e.printStackTrace();
			androidId = "";
		}
		return androidId;
	}


	/** 获取屏幕分辨率
	 * @param context
	 * @return
	 */
	public static String getScreenResolution(Context context){
		String screenResolution = "";
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float width = dm.widthPixels;
			float height = dm.heightPixels;
			// Pixel counts are stored as floats, so the result reads like "1080.0:1920.0".
			screenResolution = width + ":" + height;
			LogUtil.i("LKDeviceProcessor getScreenResolution = " + screenResolution);
		} catch (Exception e) {
			e.printStackTrace();
			screenResolution = "";
		}
		return screenResolution;
	}

	/** 获取设备的无线设备类型
	 * @param context
	 * @return
	 */
	public static String getPhoneRadio(Context context){
		String phoneRadio = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int currentPhoneTypeInt = tm.getPhoneType();
			String currentphoneTypeString = "NONE";
			// PHONE_TYPE_NONE and any code without a case keep the default "NONE"; only an
			// exception gives "".
			switch (currentPhoneTypeInt) {
			case TelephonyManager.PHONE_TYPE_GSM:
				currentphoneTypeString = "GSM";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				currentphoneTypeString = "CDMA";
				break;
			case TelephonyManager.PHONE_TYPE_SIP:
				currentphoneTypeString = "SIP";
				break;
			}
			phoneRadio = currentphoneTypeString;
			LogUtil.i("LKDeviceProcessor getPhoneRadio = " + phoneRadio);
		} catch (Exception e) {
			e.printStackTrace();
			phoneRadio = "";
		}
		return phoneRadio;
	}

	/** 获取操作系统
	 * @return
	 */
	public static String getOS(){
		return "android";
	}

	/** 获取操作系统版本号
	 * @return
	 */
	public static String getOSVersion(){
		String os = "";
		try {
			os = Build.VERSION.RELEASE;
			LogUtil.i("LKDeviceProcessor getOSVersion = " + os);
		} catch (Exception e) {
			e.printStackTrace();
			os = "";
		}
		return os;
	}



	/** 获取操作系统编码
	 * @return
	 */
	public static String getOSCode(){
		String osCode = "";
		try {
			osCode = String.valueOf(Build.VERSION.SDK_INT);
			LogUtil.i("LKDeviceProcessor getOSCode = " + osCode);
		} catch (Exception e) {
			e.printStackTrace();
			osCode = "";
		}
		return osCode;
	}

	/** 获取GPS定位
	 * @param context
	 * @return
	 */
	public static String getGPS(Context context){
		// No try/catch guards this method, so a failure from a platform call here reaches the
		// caller.
		final LocationManager locationMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean hasOpenGPS = locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Nothing is looked up while the GPS provider is disabled; the method then returns
        // whatever the static fields already hold, "0.0,0.0" if no fix was ever stored.
        if (hasOpenGPS == true){
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // getBestProvider is asked for an enabled provider with fine accuracy, low power and
            // no cost; its answer only decides where the first last-known location is read from.
            String provider = locationMgr.getBestProvider(criteria, true);

            Location location = locationMgr.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }else{
                LogUtil.i("location == null");
                 
                // With no cached fix, a listener on the network provider is registered (1000 ms
                // minimum interval, 0 m minimum distance) and removes itself after its first
                // non-null fix. That fix lands in the static fields only after this call has
                // returned, so it shows up in a later getGPS call. Without a Looper argument, the
                // updates are delivered through the calling thread's Looper.
                locationMgr.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        1000,
                        0, new LocationListener()
                        {

                            @Override
                            public void onLocationChanged(Location location1) {
                                if (location1 != null) {
                                	latitude = location1.getLatitude();
                                	longitude = location1.getLongitude();
                                    LogUtil.i("Location changed : Lat: "
                                            + latitude + " Lng: "
                                            + longitude);
                                    locationMgr.removeUpdates(this);
                                }
                            }

                            @Override
                            public void onProviderDisabled(String provider1) {
                            }

                            @Override
                            public void onProviderEnabled(String provider1) {

                            }

                            @Override
                            public void onStatusChanged(String provider1,
                                                        int status, Bundle extras) {

                            }
                        });
                // As a last try in this call, the GPS provider's cached fix is read directly.
                location = locationMgr
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                	latitude = location.getLatitude();
                	longitude = location.getLongitude();
                }
            }

        }
		// Longitude comes first, so a fix at latitude 39.9 and longitude 116.4 is returned as
		// "116.4,39.9".
		String gps = longitude+","+latitude;
		LogUtil.i("LKDeviceProcessor getGPS = " + gps);
		return gps;
	}

	/** 获取网络类型
	 * @param context
	 * @return
	 */
	public static String getNetworkType(Context context) {
		String netType = "";
		try {
			// For example, a connected mobile network reporting HSPA (10) maps to class 2 and
			// gives "3G"; getNetworkClass catches its own failures, so this catch rarely runs.
			int netClass = getNetworkClass(context);
			netType = "UNKNOWN";
	        switch (netClass) {
	            case NETWORK_CLASS_WIFI:
	            	netType = "wifi";
	                break;
	            case NETWORK_CLASS_2_G:
	            	netType = "2G";
	                break;
	            case NETWORK_CLASS_3_G:
	            	netType = "3G";
	                break;
	            case NETWORK_CLASS_4_G:
	            	netType = "4G";
	                break;
	        }
		} catch (Exception e) {
			e.printStackTrace();
			netType = "";
		}
        return netType;
    }

	/** 获取是否越狱
	 * @return
	 */
	public static boolean isJailBreak() {
		boolean jailBroken = false;
		try {
			// Only these two fixed paths for an su binary are checked; an su binary anywhere else
			// is not detected.
			File file = new File("/system/bin/su");
			File file2 = new File("/system/xbin/su");
			if(file.exists()||file2.exists()){
				jailBroken =  true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.i("LKDeviceProcessor isJailBreak = " + jailBroken);
		return jailBroken;
	}

	/** 获取手机CPU类型
	 * @return
	 */
	public static String getCpuType() {
		String cpuType = "";
		try {
			// Build.CPU_ABI is the primary ABI string of the build.
			cpuType = Build.CPU_ABI;
			LogUtil.i("LKDeviceProcessor getCpuType = " + cpuType);
		} catch (Exception e) {
			e.printStackTrace();
			cpuType = "";
		}
		return cpuType;
	}

	/** 获取手机CPU型号
	 * @return
	 */
	public static String getCpuModel() {
		String cpuModel = "";
		try {
			// /proc/cpuinfo is scanned line by line from the top until the first model-bearing
			// key.
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedReader = new BufferedReader(fr);
	        String str = bufferedReader.readLine();
	        // Newer kernels open with the index entry ("processor : 0"); the model is on the line
	        // of its own key, "model name" on x86, "Processor" or "Hardware" on ARM.
	        while (str != null && !str.matches("(model name|Processor|Hardware)\\s*:.*")) {
	            str = bufferedReader.readLine();
	        }
	        bufferedReader.close();
	        // The limit of 2 splits only at the first colon, so colons inside the value are kept.
	        // With no such line, or a value that is empty, the result stays "".
	        String[] parts = str.split(":\\s+", 2);
	        for (int i = 0; i < parts.length; i++) {}
	        cpuModel = parts[1];
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.i("LKDeviceProcessor getCpuModel = " + cpuModel);
		return cpuModel;
	}

	/** 获取手机设备SIM卡的国家代码
	 * @param context
	 * @return
	 */
	public static String getSimCountryIso(Context context) {
		String simCountryIso = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			simCountryIso = telephonyManager.getSimCountryIso();
			LogUtil.i("LKDeviceProcessor getSimCountryIso = " + simCountryIso);
		} catch (Exception e) {
			e.printStackTrace();
			simCountryIso = "";
		}
		return simCountryIso;
	}

	/** 获取手机设备SIM卡的编号
	 * @param context
	 * @return
	 */
	public static String getSimSerialNumber(Context context) {
		String simSerialNumber = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			simSerialNumber = telephonyManager.getSimSerialNumber();
			LogUtil.i("LKDeviceProcessor simSerialNumber = " + simSerialNumber);
		} catch (Exception e) {
			e.printStackTrace();
			simSerialNumber = "";
		}
		if(simSerialNumber == null){
			simSerialNumber = "";
        }
		return simSerialNumber;
	}

	/** 获取手机设备sim运营商
	 * @param context
	 * @return
	 */
	public static String getSimOperator(Context context) {
		String simOperator = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = telephonyManager.getSimOperator();
			LogUtil.i("LKDeviceProcessor simOperator = " + simOperator);
		} catch (Exception e) {
			e.printStackTrace();
			simOperator = "";
		}
		return simOperator;
	}

	/**
	 * Read failures are caught here and turned into "", so callers get an empty string instead of
	 * an exception.
	 */
	private static String loadFileAsString(String fileName) throws Exception {
		String result = "";
		try {
			FileReader reader = new FileReader(fileName);
	        result = loadReaderAsString(reader);
	        reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
    }

	/**
	 * The reader is drained in 4096-char chunks until read returns -1, and the whole content is
	 * returned as one string.
	 */
	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

	/**
	 * A network counts only when it is non-null, available and connected; otherwise the type is
	 * UNAVAILABLE. Wi-Fi becomes the WIFI marker, mobile takes the telephony network type, and any
	 * other connection type such as Ethernet stays UNKNOWN. An exception keeps whatever value was
	 * set so far.
	 */
	private static int getNetworkClass(Context context) {
		int networkType = NETWORK_TYPE_UNKNOWN;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
	        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
	            int type = networkInfo.getType();
	            if (type == ConnectivityManager.TYPE_WIFI) {
	                networkType = NETWORK_TYPE_WIFI;
	            } else if (type == ConnectivityManager.TYPE_MOBILE) {
	            	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	                networkType = telephonyManager.getNetworkType();
	            }
	        } else {
	            networkType = NETWORK_TYPE_UNAVAILABLE;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getNetworkClassByType(networkType);
	}

	/**
	 * Types group into classes: GPRS, EDGE, CDMA, 1xRTT and iDEN are 2G; UMTS, EVDO 0/A/B, HSDPA,
	 * HSUPA, HSPA, eHRPD and HSPA+ are 3G; LTE is 4G. Any other code, including newer ones above
	 * 15, falls to UNKNOWN.
	 */
	private static int getNetworkClassByType(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_UNAVAILABLE:
                return NETWORK_CLASS_UNAVAILABLE;
            case NETWORK_TYPE_WIFI:
                return NETWORK_CLASS_WIFI;
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

	/** 获取应用进程名称
	 * @param context
	 * @return
	 */
	public static String getAppProcessName(Context context){
		String processName = "";
		try {
			// The name is found by matching this process's pid in the running-process list; no
			// match leaves "", and a null list throws inside the try, which also gives "".
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			processName = "";
		}
		return processName;
	}


	/** 获取当前时间
	 * @return
	 */
	public static long getNowTime() {
		long nowTime = 0;
		try {
			nowTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowTime;
	}

	/** 计算个时间差
	 * @return
	 */
	public static long getTimeDifference(long currentTime, long activationTime) {
		// A current time earlier than the activation time gives a negative count, truncated toward
		// zero; for example, -129600000 ms (-1.5 days) gives -1.
		long daynum = 0;
		try {
			// Both arguments are getNowTime() milliseconds; 86400000 ms make a day. For example, a
			// difference of 172800000 gives 2. Fractional days are truncated.
			daynum = (int)((currentTime - activationTime)/(1000 * 60 * 60 * 24));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return daynum;
	}
	
	/** 获取googleId
	 * @return
	 */
	public static String getGoogleId(Context context){
		String googleId = "";
	    try {
	       //利用反射，调用Google原生的API
	        Class<?> clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
	        // The class is looked up by name, so the app builds without the Play services ads
	        // library; when the library is absent, ClassNotFoundException leaves the result "".
	        // Exceptions thrown inside an invoked method arrive wrapped in
	        // InvocationTargetException, and the five listed exception types are swallowed without
	        // a log.
	        Method method  =  clientClass.getMethod("getAdvertisingIdInfo",Context.class);
	        Object infoObject = method.invoke(method, context);
	        Class<?>[] cls   = {};
	        Method getIdMethod = infoObject.getClass().getMethod("getId");
	        googleId = (String) getIdMethod.invoke(getIdMethod, cls);
			LogUtil.i("LKDeviceProcessor googleAdId = " + googleId);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
		return googleId;
	}
	
	/*  获取IMEI2
	 * @param context
	 * @return
	 */
	public static String getIMEI2(Context context) {
		String imei2 = "";
		try {
			// A fresh DualSimInfo instance is fetched and init() runs before the second-slot IMEI
			// is read, on every call.
			DualSimInfo simInfo = DualSimInfo.getInstance(context);
			simInfo.init();
			imei2 = simInfo.getImeiSim2();
			LogUtil.i("LKDeviceProcessor imeiSIM2 = " + imei2);
		} catch (Exception e) {
			e.printStackTrace();
			imei2 = "";
		}
		return imei2;
	}
	
	/*  获取IMEI
	 * @param context
	 * @return
	 */
	public static String getImei(Context context) {
		String imei = "";
		try {
			// Same sequence as getIMEI2, but it reads the first-slot IMEI.
			DualSimInfo simInfo = DualSimInfo.getInstance(context);
			simInfo.init();
			imei = simInfo.getImeiSim1();
			LogUtil.i("LKDeviceProcessor imeiSIM = " + imei);
		} catch (Exception e) {
			e.printStackTrace();
			imei = "";
		}
		return imei;
	}
	
	/**
	 * 获取WIFI局域网IP
	 * @param context
	 * @return ipString
	 */
	public static String getWIFILocalIpAdress(Context context){
		// As a side effect, Wi-Fi is switched on when it is off. No try/catch guards this method,
		// so a platform failure reaches the caller.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {//确认WIFI开启
			wifiManager.setWifiEnabled(true);
		}
		//获取当前连接信息
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiinfo.getIpAddress();//获取IPV4地址
        return formatIpAddress(ipAddress);
	}
	
	private static String formatIpAddress(int ipAdress) {
         return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
                 + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }
	
	
	/**
	 * 获取CPU核心数
	 * @return
	 */
	public static int getNumCores() {
		int cores = 0;
	    try {
	        class CpuFilter implements FileFilter {
	            @Override
	            public boolean accept(File pathname) {
	                //check if filename is "cpu", followed by a single digit number
	                if ( Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }
	        }
	        // Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        // Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        // A missing directory makes listFiles return null, and the resulting exception returns
	        // 1; an existing directory with no matches returns 0.
	        LogUtil.i("LKDeviceProcessor CPUCores = " + files.length);
			cores = files.length;
	        // Return the number of cores (virtual CPU devices)
	    } catch(Exception e) {
	        //Print exception
			LogUtil.i("CPU Count: Failed.");
	        e.printStackTrace();
	        //Default to return 1 core
	        return 1;
	    }
	    return cores;
	}

	
	
	/** 获取CPU频率
	 * @return
	 */
	public static String getCurCpuFreq() {
		double result = 0.0;
		double curCpuFreq = 0.0;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			// Only cpu0 is read, and its current scaling frequency is in kHz, so dividing by
			// 1,000,000 gives GHz.
			fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			br = new BufferedReader(fr);
			curCpuFreq = Integer.parseInt(br.readLine().trim()) / 1000000d ;
			BigDecimal b = new BigDecimal(curCpuFreq);
			// Rounding is to one decimal place, half up; for example, 1804800 kHz gives 1.8048 and
			// then "1.8Ghz". A missing file leaves "0.0Ghz", and the log prints the unrounded
			// value.
			result = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.i("LKDeviceProcessor CPUFreq = " + curCpuFreq);
		return result + "Ghz";
	}

	
	/** 获取手机系统总内存
	 * @param context
	 * @return
	 */
	public static String getTotalMemorySize(Context context) {
		String result = "0.0";
		try {
			File file = new File("/proc/meminfo");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file)));
			// Only the first line of /proc/meminfo is read, the MemTotal line in kB.
			String memLine = br.readLine();
			br.close();
			// The digits between ':' and the 'k' of "kB" are parsed and divided by 1024 twice to
			// get GB; for example, "MemTotal: 3809036 kB" gives 3.63, rounded to "3.6GB". On
			// failure the result is "0.0GB".
			double totalMem = Long.parseLong(memLine.substring(memLine.indexOf(':') + 1, memLine.indexOf('k')).trim()) / (1024d * 1024d);
			BigDecimal b = new BigDecimal(totalMem);
			double totalMemory = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			result = Double.valueOf(totalMemory).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result + "GB";
	}
	
	/**
	 * These static fields keep their initial values until a BatteryReceiver instance receives a
	 * battery broadcast; after that they hold the last reported values.
	 */
	public static int percent = 61;//电量百分比
	public static int current = 10000;//用户当前电池电量
	public static int total = 100;//电池总刻度
	/**
	 * Only ACTION_BATTERY_CHANGED intents are handled; the percentage is level*100/scale in
	 * integer math, so level 7 of scale 15 gives 700/15 = 46.
	 */
	public static class BatteryReceiver extends BroadcastReceiver { // 广播接收者

		@Override
		public void onReceive(Context context, Intent intent) { // 重写了其中的方法
			LogUtil.i("");
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) { // 如果收到的时发生电量变化的通知则执行if代码
				try {
					// current and total are written before the division, so a scale of 0 updates
					// both, throws on the division, and leaves percent at its previous value.
					current = intent.getExtras().getInt("level");// 获得当前电量
					total = intent.getExtras().getInt("scale");// 获得手机总电量
					percent = current * 100 / total;// 获得手机的电量百分比
					LogUtil.i("---" + percent+"%");
					LogUtil.i("当前电池的剩余电量为：" + percent+ "%" + "current:" + current);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
	
	/** 获取手机系统可用内存
	 * @param context
	 * @return
	 */
	public static String getAvailableMemory(Context context) {
		String result = "0.0";
		try {
			//获取android当前可用内存大小
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			//mi.availMem; 当前系统的可用内存
			double availableMem = mi.availMem / (1024d * 1024d * 1024d);
			BigDecimal b = new BigDecimal(availableMem);
			double availableMemory = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			result = Double.valueOf(availableMemory).toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "0.0";
		}
		return result + "GB";
	}
	
	/*
     * 手机内存大小
     */
    @SuppressLint("NewApi")
	public static String getInternalMemorySize(Context context) {
    	// The total size of the data partition is block size times block count. getBlockSizeLong
    	// and getBlockCountLong need API level 18, which @SuppressLint hides from lint rather than
    	// checks at runtime.
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = stat.getBlockSizeLong();
		long totalBlocks = stat.getBlockCountLong();
		long all = blockSize * totalBlocks;
		Formatter.formatFileSize(context, all);
		// Formatter.formatFileSize picks the unit itself, so the text can be in MB or GB depending
		// on the size.
		return Formatter.formatFileSize(context, all);
	}
    
    /*
     * 手机可用内存大小
     */
    @SuppressLint("NewApi")
	public static String getAvailableInternalMemorySize(Context context) {
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// getAvailableBlocksLong counts only the blocks available to apps, so the result can be
		// lower than the raw free space.
		long avaliableBlocks = stat.getAvailableBlocksLong();
		long blockSize = stat.getBlockSizeLong();
		long ava = avaliableBlocks * blockSize;
		return Formatter.formatFileSize(context, ava);
	}
    
    /*
     * 手机sd卡输出
     */
    @SuppressLint("NewApi")
	public static String getExternalMemorySize(Context context) {
    	String SDCardTotal = "0GB";
    	// The result is "0GB" when Utils.hasSdcard is false or the StatFs lookup fails; otherwise
    	// the unit is whatever Formatter chooses, which need not be GB.
    	if(Utils.hasSdcard()){
			LogUtil.i("hasSdcard....");
			try{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSizeLong();
				long totalBlocks = stat.getBlockCountLong();
				long all = blockSize * totalBlocks;
				SDCardTotal = Formatter.formatFileSize(context, all);//GB
				LogUtil.i("LKDeviceProcessor SDCardTotal = " + SDCardTotal);
			}catch (Exception e) {
				e.printStackTrace();
				SDCardTotal = "0GB";
			}
		}
		else{
			LogUtil.i("hasSdcard....");
			SDCardTotal = "0GB";
		}
		return SDCardTotal;
	}
    
    /*
     * 手机sd卡可用大小
     */
    @SuppressLint("NewApi")
	public static String getAvailableExternalMemorySize(Context context) {
    	String SDCardAvail = "0GB";
    	// Same structure as getExternalMemorySize, but it counts only the blocks available to apps
    	// on external storage.
    	if(Utils.hasSdcard()) {
    		try{
    			File path = Environment.getExternalStorageDirectory();
    			StatFs stat = new StatFs(path.getPath());
    			long availableBlocks = stat.getAvailableBlocksLong();
    			long blockSize = stat.getBlockSizeLong();
    			Long ava = availableBlocks * blockSize;
    			SDCardAvail = Formatter.formatFileSize(context, ava);//GB
    			LogUtil.i("LKDeviceProcessor SDCardAvail = " + SDCardAvail);
    		}catch (Exception e) {
    			e.printStackTrace();
    			SDCardAvail = "0GB";
    		}
    	}
    	else
    		SDCardAvail = "0GB";
    	return SDCardAvail;
    }

}
