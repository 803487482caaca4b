/*
 * Mutable holder for one video item's state: its category, chosen topic and music, owning user,
 * base video details and several boolean flags. It has only plain getters and setters, with no
 * validation, so nulls are stored and returned as given.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

// video bean
public class VideoBean implements Serializable {

  /**
   * Java serialization of this bean also writes the category, topic, user, music and video objects
   * it references, so each of those types must be serializable too.
   */
  private VideoCategory category;

  /**
   * The field has an is prefix but its accessors are isReload and setReload, so bean-style tools
   * see a property named reload.
   */
  private boolean isReload; // 是否重新加载

  private boolean isStart; // 是否是移动状态（IDLE）

  private boolean hasDraft; // 是不是在草稿箱点击来的

  private TopicBean topic; // 视频 已选的话题

  private BaseUser user; // 视频用户

  private MusicBean music; // 视频 已选的音乐

  private BaseVideoBean video; // 视频基本信息

  /**
   * Unlike the other flags this field has no is prefix, yet its getter still follows the boolean
   * isPlay form.
   */
  private boolean play; // 正在播放，用于 loading

  public VideoCategory getCategory() {
    return category;
  }

  public void setCategory(VideoCategory category) {
    this.category = category;
  }

  public boolean isReload() {
    return isReload;
  }

  public void setReload(boolean reload) {
    isReload = reload;
  }

  public boolean isStart() {
    return isStart;
  }

  public void setStart(boolean start) {
    isStart = start;
  }

  public boolean isHasDraft() {
    return hasDraft;
  }

  public void setHasDraft(boolean hasDraft) {
    this.hasDraft = hasDraft;
  }

  public TopicBean getTopic() {
    return topic;
  }

  public void setTopic(TopicBean topic) {
    this.topic = topic;
  }

  public BaseUser getUser() {
    return user;
  }

  public void setUser(BaseUser user) {
    this.user = user;
  }

  public MusicBean getMusic() {
    return music;
  }

  public void setMusic(MusicBean music) {
    this.music = music;
  }

  public BaseVideoBean getVideo() {
    return video;
  }

  public void setVideo(BaseVideoBean video) {
    this.video = video;
  }

  public boolean isPlay() {
    return play;
  }

  public void setPlay(boolean play) {
    this.play = play;
  }
}
