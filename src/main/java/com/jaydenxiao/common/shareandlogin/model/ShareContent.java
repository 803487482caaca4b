/*
 * Payload that each share subclass supplies: title, text, page, music and image links, plus a
 * share-way code.
 */
package com.jaydenxiao.common.shareandlogin.model;

/**
 * 分享实体类，需要其它应用分享的实体类要继承这个类
 */
public abstract class ShareContent {
    public abstract String getMusicUrl();
    public abstract String getURL();
    public abstract String getTitle();
    public abstract String getContent();
    public abstract String getImageUrl();
    public abstract int getShareWay();
}
