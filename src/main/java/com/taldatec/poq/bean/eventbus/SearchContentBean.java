/*
 * Event carrying the active tab index and the current search text. Content is stored exactly as
 * passed, including null or empty.
 */
package com.taldatec.poq.bean.eventbus;

/**
 * description : 搜索框内容变化时的通知
 */
public class SearchContentBean {
    private int currentTab;
    private String content;

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Both values are required at construction, since no default constructor exists.
     */
    public SearchContentBean(int currentTab, String content) {
        this.currentTab = currentTab;
        this.content = content;
    }
}
