/*
 * Holds a single district name string, which stays null until it is set.
 */
package com.taldatec.poq.bean.area;

public class District {

	private String district;

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrict() {
		return district;
	}

}
