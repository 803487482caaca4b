/*
 * Public-field audio clip record stored inside a serialized draft.
 */
package com.taldatec.poq.bean.draftsbean;

import java.io.Serializable;

public class DraftsAudioBean implements Serializable{
    public String path;
    public long duration;
    public long startTime;
}
