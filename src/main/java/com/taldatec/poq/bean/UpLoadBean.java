/*
 * Serializable bundle of video settings: flags, title, tuYaPath, video path, filter, topic, video
 * type, draft, music and a video key. The constructor fills most fields, while videoKey, hasGrain
 * and isLandscape are set only through their setters.
 */
package com.taldatec.poq.bean;

import com.taldatec.poq.bean.draftsbean.DraftsBean;
import com.taldatec.poq.bean.eventbus.ChooseTopic;

import java.io.Serializable;

/**
 * Java serialization of this object also writes topic, videoType, draftsBean and musicBean, so
 * each of them that is non-null must itself be serializable.
 */
public class UpLoadBean implements Serializable {

    private boolean saveLoc;// 是否保存到本地
    private boolean hasGrain;
    private String title;
    private String tuYaPath;
    private String curFilter;
    private boolean isFromLoad;
    //是否是横屏
    private boolean isLandscape;
    private String mVideoPath;
    private ChooseTopic topic;
    private VideoType videoType;
    private DraftsBean draftsBean;
    private String videoKey;
    private MusicBean musicBean;
    private boolean isBig;

    /**
     * Parameters run isBig, isFromLoad, saveLoc, then title, tuYaPath, mVideoPath, curFilter; the
     * three booleans share one type and the four strings another, so swapped arguments compile
     * without error.
     */
    public UpLoadBean(boolean isBig, boolean isFromLoad, boolean saveLoc, String title, String tuYaPath, String mVideoPath,
                      String curFilter, ChooseTopic topic, VideoType videoType, DraftsBean draftsBean,
                      MusicBean musicBean) {
        this.isBig = isBig;
        this.isFromLoad = isFromLoad;
        this.saveLoc = saveLoc;
        this.title = title;
        this.tuYaPath = tuYaPath;
        this.mVideoPath = mVideoPath;
        this.curFilter = curFilter;
        this.topic = topic;
        this.videoType = videoType;
        this.draftsBean = draftsBean;
        // Fields not set here keep their defaults until their setters run: videoKey null, hasGrain
        // false and isLandscape false.
        this.musicBean = musicBean;
    }

    public boolean isFromLoad() {
        return isFromLoad;
    }

    public void setFromLoad(boolean fromLoad) {
        isFromLoad = fromLoad;
    }

    public boolean isSaveLoc() {
        return saveLoc;
    }

    public void setSaveLoc(boolean saveLoc) {
        this.saveLoc = saveLoc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTuYaPath() {
        return tuYaPath;
    }

    public void setTuYaPath(String tuYaPath) {
        this.tuYaPath = tuYaPath;
    }

    public String getCurFilter() {
        return curFilter;
    }

    public void setCurFilter(String curFilter) {
        this.curFilter = curFilter;
    }

    public ChooseTopic getTopic() {
        return topic;
    }

    public void setTopic(ChooseTopic topic) {
        this.topic = topic;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public void setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    /**
     * The videoPath accessors read and write the field mVideoPath, so property-based tools see
     * videoPath.
     */
    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public DraftsBean getDraftsBean() {
        return draftsBean;
    }

    public void setDraftsBean(DraftsBean draftsBean) {
        this.draftsBean = draftsBean;
    }

    /**
     * Named getIsBig and not isBig, so bean tools see a property called isBig.
     */
    public boolean getIsBig() {
        return isBig;
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
    }

    public boolean isHasGrain() {
        return hasGrain;
    }

    public void setHasGrain(boolean hasGrain) {
        this.hasGrain = hasGrain;
    }

    /**
     * Leaves isBig, isFromLoad and hasGrain out of the output.
     */
    @Override
    public String toString() {
        return "UpLoadBean{" +
                "saveLoc=" + saveLoc +
                ", title='" + title + '\'' +
                ", tuYaPath='" + tuYaPath + '\'' +
                ", curFilter='" + curFilter + '\'' +
                ", mVideoPath='" + mVideoPath + '\'' +
                ", topic=" + topic +
                ", videoType=" + videoType +
                ", draftsBean=" + draftsBean +
                ", videoKey='" + videoKey + '\'' +
                ", musicBean=" + musicBean +
                ", isLandscape=" + isLandscape +
                '}';
    }

}
