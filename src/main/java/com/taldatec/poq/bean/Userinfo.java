/*
 * Plain holder of a user's profile values that does not implement Serializable; the six
 * constructor fields have no getters, so only reflection, such as a serializer's, can read them.
 */
package com.taldatec.poq.bean;

public class Userinfo {
    private String headimg;
    private String nickname;
    private String  sex;
    private String open_id;
    private String address;
    private String province;
    private String verifiedReason;
    private String weibo_homepage;

    public String getWeibo_homepage() {
        return weibo_homepage;
    }

    public void setWeibo_homepage(String weibo_homepage) {
        this.weibo_homepage = weibo_homepage;
    }

    /**
     * The accessors spelled Verified_reason work on the field verifiedReason.
     */
    public String getVerified_reason() {
        return verifiedReason;
    }

    public void setVerified_reason(String verifiedReason) {
        this.verifiedReason = verifiedReason;
    }

    /**
     * Takes nickname before headimg, the reverse of the field order, and leaves verifiedReason and
     * weibo_homepage null.
     */
    public Userinfo(String nickname, String headimg, String sex, String open_id, String address, String province) {
        this.nickname = nickname;
        this.headimg = headimg;
        this.sex = sex;
        this.open_id = open_id;
        this.address = address;
        this.province = province;
    }
}
