/*
 * Serializable music record that keeps track fields (mid, musicer, name, addresses, lyric,
 * g_start/g_end, timestamps, all stored as given) next to selection, local and upload state. Every
 * accessor passes its field straight through, and toString is the only method that does more.
 * Pivott nests a song sheet id and a music id.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class MusicBean implements Serializable {
    private int mid;
    private String musicer;
    private String music_name;
    private String music_url;
    private String music_cover;
    private String music_lyric;
    private String g_start;
    private String g_end;

    private String music_len;
    /**
     * Exposed as the bean property start through isStart/setStart, just as isChoose, isLocal and
     * isUpload become choose, local and upload, so property-based tools and field-based
     * serializers see different names.
     */
    private boolean isStart;
    private String music_type_id;
    /**
     * Kept as a String, whereas BaseVideoBean stores its is_del as an int.
     */
    private String is_del;
    private int share_times;
    private int islike;

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    private String create_at;
    private String updated_at;
    /**
     * Typed as the private inner class Pivott, so code outside MusicBean cannot name that type and
     * can treat getPivot's result only as an Object.
     */
    private Pivott pivot;

    //选中状态
    private boolean isChoose;
    //本地状态
    private boolean isLocal;
    //上传进度
    private int uploadProgress;
    //上传状态
    private boolean isUpload;
    //是否上传中
    private boolean uploading;

    public boolean isUploading() {
        return uploading;
    }

    /**
     * uploading and isUpload are separate flags, and setting one leaves the other unchanged.
     */
    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Leaves every field at its Java default: ints 0, booleans false, strings and pivot null.
     */
    public MusicBean() {
    }

    /**
     * Fills only the eight track fields; music_len, music_type_id, is_del, share_times, islike,
     * the timestamps, pivot and all state flags keep their defaults, for example isStart false and
     * share_times 0.
     */
    public MusicBean(int mid, String musicer, String music_name, String music_url, String music_cover, String music_lyric, String g_start, String g_end) {
        super();
        this.mid = mid;
        this.musicer = musicer;
        this.music_name = music_name;
        this.music_url = music_url;
        this.music_cover = music_cover;
        this.music_lyric = music_lyric;
        this.g_start = g_start;
        this.g_end = g_end;
    }

    public String getMusic_type_id() {
        return music_type_id;
    }

    public void setMusic_type_id(String music_type_id) {
        this.music_type_id = music_type_id;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public int getShare_times() {
        return share_times;
    }

    public void setShare_times(int share_times) {
        this.share_times = share_times;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Pivott getPivot() {
        return pivot;
    }

    public void setPivot(Pivott pivot) {
        this.pivot = pivot;
    }

    /**
     * A non-static inner class, so each Pivott holds a hidden reference to its enclosing
     * MusicBean, and Java serialization writes that reference too; when the pivot is serialized as
     * part of its MusicBean, the reference resolves to that same object.
     */
    private class Pivott implements Serializable {

        private int song_sheet_id;
        private int music_id;

        public int getSong_sheet_id() {
            return song_sheet_id;
        }

        public void setSong_sheet_id(int song_sheet_id) {
            this.song_sheet_id = song_sheet_id;
        }

        public int getMusic_id() {
            return music_id;
        }

        public void setMusic_id(int music_id) {
            this.music_id = music_id;
        }
    }


    public String getG_start() {
        return g_start;
    }

    public void setG_start(String g_start) {
        this.g_start = g_start;
    }

    public String getG_end() {
        return g_end;
    }

    public void setG_end(String g_end) {
        this.g_end = g_end;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public String getMusic_lyric() {
        return music_lyric;
    }

    public void setMusic_lyric(String music_lyric) {
        this.music_lyric = music_lyric;
    }


    public String getMusic_len() {
        return music_len;
    }

    public void setMusic_len(String music_len) {
        this.music_len = music_len;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getMusicer() {
        return musicer;
    }

    public void setMusicer(String musicer) {
        this.musicer = musicer;
    }

    public String getMusic_name() {
        return music_name;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public String getMusic_cover() {
        return music_cover;
    }

    public void setMusic_cover(String music_cover) {
        this.music_cover = music_cover;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    /**
     * Omits islike, uploadProgress, isUpload and uploading; pivot prints as "null" when unset,
     * otherwise through Object.toString (class name and hash), because Pivott defines no toString.
     */
    @Override
    public String toString() {
        return "MusicBean{" +
                "mid=" + mid +
                ", musicer='" + musicer + '\'' +
                ", music_name='" + music_name + '\'' +
                ", music_url='" + music_url + '\'' +
                ", music_cover='" + music_cover + '\'' +
                ", music_lyric='" + music_lyric + '\'' +
                ", music_len='" + music_len + '\'' +
                ", g_start='" + g_start + '\'' +
                ", g_end='" + g_end + '\'' +
                ", isStart=" + isStart +
                ", music_type_id='" + music_type_id + '\'' +
                ", is_del='" + is_del + '\'' +
                ", share_times=" + share_times +
                ", create_at='" + create_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", pivot=" + pivot +
                ", isLocal=" + isLocal +
                ", isChoose=" + isChoose +
                '}';
    }
}
