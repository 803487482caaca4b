/*
 * Row model for a saved video draft, mapped by ORMLite to the Drafts table. Flags, title, image
 * and video paths and the user id are plain columns. Music, type, topic, the clip list and both
 * audio tracks are stored as Java-serialized blobs. Three further flags for edit, chosen and shown
 * state have no column annotation, so they live only in memory and read false after a row is
 * loaded again.
 */
package com.taldatec.poq.bean.draftsbean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taldatec.poq.bean.MusicBean;
import com.taldatec.poq.bean.VideoType;
import com.taldatec.poq.bean.eventbus.ChooseTopic;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "Drafts")
public class DraftsBean implements Serializable {

    /**
     * The database assigns this on insert, and there is no setter. A new draft reads 0 until
     * ORMLite fills the field after create.
     */
    @DatabaseField(generatedId = true)
    private int   id;
    @DatabaseField(columnName = "is_big")   //是大屏模式吗？
    public boolean        isBig;
    /**
     * DataType.SERIALIZABLE stores the object as a byte blob, so VideoType must implement
     * Serializable, and changing its serialized form can break reading rows already saved.
     */
    @DatabaseField(columnName = "video_type_bean", dataType = DataType.SERIALIZABLE)   //类型
    public VideoType      videoType;
    @DatabaseField(columnName = "music_bean", dataType = DataType.SERIALIZABLE)   //music
    public MusicBean      musicBean;
    /**
     * The whole list is saved as one blob, which works because both ArrayList and DraftsVideoBean
     * are Serializable. A null list is stored as null.
     */
    @DatabaseField(columnName = "videos", dataType = DataType.SERIALIZABLE)   //视频
    public ArrayList<DraftsVideoBean> videos;
    /**
     * The two audio slots share one type but are serialized independently, and either may be null.
     */
    @DatabaseField(columnName = "audio", dataType = DataType.SERIALIZABLE)   //音频
    public DraftsAudioBean audioBean;
    @DatabaseField(columnName = "user_audio", dataType = DataType.SERIALIZABLE)   //用户音频
    public DraftsAudioBean userAudioBean;

    @DatabaseField(columnName = "ty_bitmap") //T-X处理的图片
    public  String               tyBitmap;
    @DatabaseField(columnName = "title") //标题
    public  String               title;
    @DatabaseField(columnName = "topic_bean", dataType = DataType.SERIALIZABLE)       //话题
    public  ChooseTopic          topicBean;
    @DatabaseField(columnName = "is_import") //是导入的么
    public  boolean              isImport;
    @DatabaseField(columnName = "first_bitmap") //原始的图片
    public  String               firstBitmap;
    @DatabaseField(columnName = "video_path") //合成的视频路径
    public  String               videoPath;
    /**
     * Defaults to 0 when never set.
     */
    @DatabaseField(columnName = "uid") //用户id
    public  int                  uid;

    private boolean isEdit;

    private boolean chooseed;

    private boolean isShow;


    /**
     * Only ORMLite writes the id, through reflection on the annotated field.
     */
    public int getId() {
        return id;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isChooseed() {
        return chooseed;
    }

    public void setChooseed(boolean chooseed) {
        this.chooseed = chooseed;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public void setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
    }

    public ArrayList<DraftsVideoBean> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<DraftsVideoBean> videos) {
        this.videos = videos;
    }

    public DraftsAudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(DraftsAudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public DraftsAudioBean getUserAudioBean() {
        return userAudioBean;
    }

    public void setUserAudioBean(DraftsAudioBean userAudioBean) {
        this.userAudioBean = userAudioBean;
    }

    public String getTyBitmap() {
        return tyBitmap;
    }

    public ChooseTopic getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(ChooseTopic topicBean) {
        this.topicBean = topicBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTyBitmap(String tyBitmap) {
        this.tyBitmap = tyBitmap;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public String getFirstBitmap() {
        return firstBitmap;
    }

    public void setFirstBitmap(String firstBitmap) {
        this.firstBitmap = firstBitmap;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public boolean isBig() {
        return isBig;
    }

    public void setBig(boolean big) {
        isBig = big;
    }
}
