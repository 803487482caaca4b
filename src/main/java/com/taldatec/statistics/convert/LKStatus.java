/*
 * String codes for an event's outcome, passed unchanged to the login and payment clients.
 */
package com.taldatec.statistics.convert;

public class LKStatus {

	public static final String SUCCESS = "1";  //성공
	public static final String FAILED = "0";   //실패
	public static final String CANCEL = "2";   //취소
	
}
