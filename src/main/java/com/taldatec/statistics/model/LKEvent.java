/*
 * Holds one tracked event's id, JSON value, time, status and message, and turns it into an
 * encrypted string through toString. SDKVersion, status and message start as "1.1.1", "1" and "",
 * while the other fields stay null until set.
 */
package com.taldatec.statistics.model;

import com.taldatec.statistics.util.SecurityUtil;

import org.json.JSONObject;

public class LKEvent {
	private String SDKVersion="1.1.1";   
	private String eventId;           
	private JSONObject eventValue;       
	private String eventTime;	
	private String status="1";
	private String message="";   


	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public JSONObject getEventValue() {
		return eventValue;
	}

	public void setEventValue(JSONObject eventValue) {
		this.eventValue = eventValue;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getSDKVersion() {
		return SDKVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.SDKVersion = sdkVersion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		JSONObject payload=new JSONObject();
		String ret=null;
		try {
			payload.put("SDKVersion", SDKVersion);
			payload.put("eventId", eventId);
			// eventValue is stored as its JSON text rather than a nested object; if it is null
			// this line throws, the catch prints it, and toString returns null.
			payload.put("eventValue", eventValue.toString());
			payload.put("eventTime", eventTime);
			payload.put("status", status);
			payload.put("message", message);
			// The JSON text is encrypted by SecurityUtil.Encrypt with a constant key, and newlines
			// are removed so the result is one line.
			ret= SecurityUtil.Encrypt(payload.toString(), "REPLACE_WITH_KEY").replace("\n", "");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
