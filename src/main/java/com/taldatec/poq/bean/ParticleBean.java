/*
 * Mutable record of an int type, a long time, a particleId, a PointF position and a Particles
 * object.
 */
package com.taldatec.poq.bean;

import android.graphics.PointF;
import com.alnenia.GLRenderLayout.graphics.ParticleNode.Particles;

public class ParticleBean {
    private int type;
    private long time;
    private int particleId;
    /**
     * setPoint stores the caller's PointF itself, so later changes to that object show up here.
     */
    private PointF point;
    private Particles particles;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getParticleId() {
        return particleId;
    }

    public void setParticleId(int particleId) {
        this.particleId = particleId;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    /**
     * particles can be set but has no getter in this class.
     */
    public void setParticles(Particles particles) {
        this.particles = particles;
    }
}
