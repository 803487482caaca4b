/*
 * One province with its cities, the middle level of Root, Result, City.
 */
package com.taldatec.poq.bean.area;

import java.util.List;

public class Result {
    private String province;
    private List<City> city;

    public String getProvince() {
        return province;
    }

    public List<City> getCity() {
        return city;
    }
}
