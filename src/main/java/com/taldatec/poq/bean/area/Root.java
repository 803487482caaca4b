/*
 * Top of the area tree: a list of province results.
 */
package com.taldatec.poq.bean.area;

import java.util.List;

public class Root {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
