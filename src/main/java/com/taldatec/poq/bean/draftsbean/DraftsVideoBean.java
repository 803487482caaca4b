/*
 * One recorded clip of a draft: its path, length, audio file, speed and frame rate.
 */
package com.taldatec.poq.bean.draftsbean;

import java.io.Serializable;

public class DraftsVideoBean implements Serializable {

    public String path;
    public long   duration;
    public String audioPath;
    public float  speed;
    public float  vFrameRate;
}
