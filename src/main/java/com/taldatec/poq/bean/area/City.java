/*
 * One city with its list of districts; neither field is assigned in this class.
 */
package com.taldatec.poq.bean.area;

import java.util.List;

public class City {
    private String city;
    private List<District> district;

    public String getCity() {
        return city;
    }

    public List<District> getDistrict() {
        return district;
    }
}
