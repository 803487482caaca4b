package com.taldatec.statistics.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for the last payment. Values live in the map under fixed keys, and the
 * payment clients copy the whole map into the purchase event.
 */
public class LKPayInfo {

	private static LKPayInfo _instance;

	private LKPayInfo(){

	}

	public static LKPayInfo getInstance(){
		if(_instance == null){
			synchronized (LKPayInfo.class) {
				if(_instance == null){
					_instance = new LKPayInfo();
				}
			}
		}

		return _instance;
	}

	public void setAmount(String amount) {
		this.payInfo.put("amount", amount);
	}

	public void setProductId(String productId) {
		this.payInfo.put("productId", productId);
	}

	public void setProductName(String productName) {
		this.payInfo.put("productName", productName);
	}

	/**
	 * Live map, not a copy.
	 */
	public HashMap<String, String> getPayInfo() {
		return payInfo;
	}

	public Map<String, String> toMap() {
		return payInfo;
	}

	private HashMap<String, String> payInfo = new HashMap<String, String>();
}
