/*
 * Mutable holder of one user's id, name, avatar string and an int following flag, read and written
 * only through get/set pairs named after the fields.
 */
package com.taldatec.poq.bean.message;

public class From{

  /**
   * Kept as an int rather than a boolean, and no values are checked.
   */
  private int is_following;
  private String user_avatar;
  private int user_id;
  private String user_name;
  public void setIs_following(int is_following){
   this.is_following=is_following;
  }
  public int getIs_following(){
   return is_following;
  }
  public void setUser_id(int user_id){
   this.user_id=user_id;
  }
  public int getUser_id(){
   return user_id;
  }
  public void setUser_avatar(String user_avatar){
   this.user_avatar=user_avatar;
  }
  public String getUser_avatar(){
   return user_avatar;
  }
  public void setUser_name(String user_name){
   this.user_name=user_name;
  }
  public String getUser_name(){
   return user_name;
  }

}
