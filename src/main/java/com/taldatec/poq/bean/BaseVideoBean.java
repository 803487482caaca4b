/*
 * Serializable video record whose cover and gif getters decorate the stored address, while every
 * other accessor passes its field through unchanged.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class BaseVideoBean implements Serializable{
    private int vid;           //视频ID
    private String cover;      //视频封面
    private String title;      //视频标题
    private String play_time;

    private int friendship;    //是否关注
    private int islike;        //是否喜欢
    private int comments;      //评论数量
    private int favorite_times;    //收藏次数

    private int stick;         //是否置顶
    private String gif;        //gif 地址
    private String play_url;   //视频地址
    private int is_del;
    private int is_handpick;
    private String download_addr;

    /**
     * Kept apart from the suffix that getCover and getGif add; its own getter returns the field
     * unchanged.
     */
    private String webp;

    public String getWebp() {
        return webp;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public String getDownload_addr() {
        return download_addr;
    }

    public void setDownload_addr(String download_addr) {
        this.download_addr = download_addr;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    /**
     * Returns the stored gif address with an image-processing query appended that asks for WebP
     * output; a null gif yields the text "null" followed by that query.
     */
    public String getGif() {
        return gif + "?x-oss-process=image/format,webp";
    }

    /**
     * Stores the address exactly as given, so passing getGif()'s result back in here doubles the
     * query on the next read.
     */
    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    /**
     * Same decoration as getGif: after setCover("a.jpg") this returns
     * "a.jpg?x-oss-process=image/format,webp", and the suffix is added even when the stored
     * address already has a query string.
     */
    public String getCover() {
        return cover + "?x-oss-process=image/format,webp";
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getFavorite_times() {
        return favorite_times;
    }

    public int getIs_handpick() {
        return is_handpick;
    }

    public void setIs_handpick(int is_handpick) {
        this.is_handpick = is_handpick;
    }

    public void setFavorite_times(int favorite_times) {
        this.favorite_times = favorite_times;
    }
}
