/*
 * Carries the title, text, link and image of a web page to share, returned unchanged through the
 * ShareContent getters.
 */
package com.jaydenxiao.common.shareandlogin.model;

/**
 * 网页分享内容
 */
public class ShareContentWebpage extends ShareContent {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getMusicUrl() {
        // A web page has no music, so this stays null.
        return null;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getShareWay() {
        // Always 0, which WechatShareManager treats as a chat share; its share method takes the
        // way as a separate argument.
        return 0;
    }
}
