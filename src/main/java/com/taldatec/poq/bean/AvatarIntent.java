/*
 * Serializable carrier for an avatar's name, type, int outside value and description.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class AvatarIntent implements Serializable {
    public String avatarName;
    public String avatarType;
    public int avatorOutside;
    public String avatorDescribe;
}
