/*
 * Read-only banner record holding title, url and schema. Having no setters or constructor, its
 * fields get values only by reflection, as a Gson or Java deserializer does.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    private String title;
    private String url;
    private String schema;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSchema() {
        return schema;
    }
}
