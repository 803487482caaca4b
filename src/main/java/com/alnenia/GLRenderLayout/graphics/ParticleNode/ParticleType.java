/*
 * Fills caller-supplied particle arrays with starting values for one mode. Positions use four
 * floats per particle (x, y, z and a fourth value), and velocities use three, all set to zero.
 * caInitPosition picks a layout from the mode's string id, writes the arrays in place and returns
 * them in a map under "speed" and "points".
 */
package com.alnenia.GLRenderLayout.graphics.ParticleNode;

import java.util.HashMap;

/**
 * 粒子初始化
 *
 */
public class ParticleType {
    private Particles mParticles;
    private PTypeModel mModel;
    /**
     * Kept as a field, so each call overwrites the same two keys and returns the same map
     * instance.
     */
    private HashMap<String,float[]> initMap = new HashMap<>();

    private float[] mPoints;//粒子位置
    private float[] mPointsV;//粒子速度

    public ParticleType(PTypeModel mode, Particles p){
        mModel = mode;
        mParticles = p ;
    }

    //粒子模式枚举
    public enum PTypeModel{
        FINGER_RAIN("rain"),
        FINGER_FIRE("fire"),
        FINGER_TOUCH_TRAIL("trail"),
        FINGER_HEART("heart"),
        FINGER_SE_FRAME("frame"),
        FINGER_CIRCLE("circle"),
        FINGER_666("psix"),
        FINGER_SNOE("sone"),
        FINGER_THCIRLE("thcircle"),
        FINGER_HAHA("haha"),
        FINGER_BUBBLE("bubble");

        private String id;
        PTypeModel(String type){
            id = type;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * The speed array needs three floats for every four position floats; for example, 400
     * positions (100 particles) need 300 speeds. getEruptionCount() must not exceed
     * position.length / 4, or indexing past the array throws.
     */
    public HashMap<String,float[]> caInitPosition(float[] speed, float[] position){
        mPoints = position;
        mPointsV = speed;

        // Every enum id reaches exactly one case below.
        switch (mModel.getId()){
            case "circle":
            case "thcircle":
            case "frame":
            case "heart":
            case "trail":
            case "haha":
            case "fire":
            case "bubble":
                initData();
                initMap.put("speed",mPointsV);
                initMap.put("points", mPoints);
                break;
            case "rain":
            case "sone":
                initRain();
                initMap.put("speed",mPointsV);
                initMap.put("points", mPoints);
                break;
            case "psix":
                // psix: x is fixed at 0.7, y is random in [-1, 1) and z is 2.
                for(int j=0;j< mPoints.length/4;j++)
                {
                    mPoints[j*4] = 0.7f;
                    // This runs only for i = 0, so only y is randomized.
                    for (int i = 0; i < 1; i++) {
                        mPoints[j * 4 + i + 1] = (float) (Math.random() * 2 - 1);
                    }
                    mPoints[j*4+2] = 2;
                    mPoints[j*4+3] = 10;
                    mPointsV[j*3] = 0 ;
                    mPointsV[j*3+1] = 0;
                    mPointsV[j*3+2] = 0;
                }
                // The first getEruptionCount() particles get the life step in place of 10.
                for(int j=0;j<mParticles.getEruptionCount();j++) {
                    mPoints[j * 4 + 3] = mParticles.getLifeStep();
                }
                initMap.put("speed",mPointsV);
                initMap.put("points", mPoints);
                break;
        }
        return initMap;
    }

    //粒子位置随机初始化，用于rain模式
    public void initRain()
    {
        // Rain: x is random in [-1, 1), y starts at 1 and z is random in [0, 1).
        for(int j=0;j< mPoints.length/4;j++)
        {
            for (int i = 0; i < 1; i++) {
                mPoints[j * 4 + i] = (float) (Math.random() * 2 - 1);
            }
            mPoints[j*4+1] = 1;
            //i==2就是z坐标
            mPoints[j*4+2] = (float) (Math.random());
            mPoints[j*4+3] = 10;
            mPointsV[j*3] = 0 ;
            mPointsV[j*3+1] = 0;
            mPointsV[j*3+2] = 0;
        }
        for(int j=0;j<mParticles.getEruptionCount();j++) {
            mPoints[j * 4 + 3] = mParticles.getLifeStep();
        }
    }

    //粒子位置随机初始化
    public void initData(){
        for(int j=0;j< mPoints.length/4;j++)
        {
            // Scales a value in [-1, 1) by the range. With range[0] = 0.5 and Math.random() = 0.8,
            // x = 0.5 * (1.6 - 1) = 0.3.
            mPoints[j*4] = (float) (mParticles.getInitialRange()[0]* (Math.random() * 2 - 1));
            mPoints[j*4+1] = (float) (mParticles.getInitialRange()[1]* (Math.random() * 2 - 1));
            mPoints[j*4+2] = (float) (Math.random());
            mPoints[j*4+3] = 10;
            mPointsV[j*3] = 0 ;
            mPointsV[j*3+1] = 0;
            mPointsV[j*3+2] = 0;
        }

        // This overrides the fourth value of the first particles, as in the other layouts.
        for(int j=0;j<mParticles.getEruptionCount();j++) {
            mPoints[j * 4 + 3] = mParticles.getLifeStep();
        }
    }
}
