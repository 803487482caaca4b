/*
 * Reads this app's package name, version code, version name and first install time from
 * PackageManager once, and keeps them in a shared instance. getInstance builds the instance from
 * the given Context on first use, and later calls return the stored one. toMap copies the four
 * values into one map that each call reuses and returns.
 */
package com.taldatec.statistics.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class LKPackageInfo {

	private String packageName;// PackageName
	private String versionCode;// VersionCode
	private String versionName;// VersionName
	private String firstInstallTime;// FirstInstallTime

	private static LKPackageInfo _instance = null;

	public static LKPackageInfo getInstance(Context context) {
		if (_instance == null) {
			if (_instance == null) {
				synchronized (LKPackageInfo.class) {
					_instance = new LKPackageInfo(context);
				}
			}
		}
		return _instance;
	}

	private LKPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			// Flag 0 asks only for basic package data; if the lookup fails, the exception is
			// printed and packageInfo stays null for the lines below.
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionCode = String.valueOf(packageInfo.versionCode);
		versionName = packageInfo.versionName;
		packageName = packageInfo.packageName;
		// The install time is kept as its millisecond count in text form.
		firstInstallTime = String.valueOf(packageInfo.firstInstallTime);
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getFirstInstallTime() {
		return firstInstallTime;
	}

	@Override
	public String toString() {
		return "LKPackageInfo [packageName=" + packageName + ", versionCode="
				+ versionCode + ", versionName=" + versionName
				+ ", firstInstallTime=" + firstInstallTime + "]";
	}

	/**
	 * Reused by every toMap call, so callers share one map instance.
	 */
	Map<String,String> packageInfo = new HashMap<String,String>();

	public Map<String,String> toMap(){
		packageInfo.put("packageName", packageName);
		packageInfo.put("versionCode", versionCode);
		packageInfo.put("versionName", versionName);
		packageInfo.put("firstInstallTime", firstInstallTime);
		return packageInfo;
	}
}
