/*
 * Video entry that extends the base file record with a duration and a thumbnail, and can be passed
 * between Android components as a Parcelable. writeToParcel writes the inherited fields and then
 * the duration in a fixed order, and CREATOR reads them back in that same order into a new
 * instance built with setters.
 */
package com.taldatec.poq.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoFile extends BaseFile implements Parcelable {
    private long duration;
    /**
     * The thumbnail is never written to the parcel, so it is null on any copy rebuilt by CREATOR.
     */
    private Bitmap thumbnail;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this write order must match createFromParcel
        // exactly; swapping two reads of the same type would silently mix the values up.
        dest.writeLong(this.getId());
        dest.writeString(this.getName());
        dest.writeString(this.getPath());
        dest.writeLong(this.getSize());
        dest.writeString(this.getBucketId());
        dest.writeString(this.getBucketName());
        dest.writeLong(this.getDate());
        // The flag travels as a byte of 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.isSelected() ? 1 : 0));
        dest.writeLong(this.getDuration());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        public VideoFile createFromParcel(Parcel source) {
            VideoFile videoFile = new VideoFile();
            videoFile.setId(source.readLong());
            videoFile.setName(source.readString());
            videoFile.setPath(source.readString());
            videoFile.setSize(source.readLong());
            videoFile.setBucketId(source.readString());
            videoFile.setBucketName(source.readString());
            videoFile.setDate(source.readLong());
            videoFile.setSelected(source.readByte() != 0);
            videoFile.setDuration(source.readLong());
            return videoFile;
        }

        // Returns an array of the requested size filled with nulls, which Parcel uses when
        // unpacking typed arrays.
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
