/*
 * Runs a CPU-side particle simulation for an Object3D and hands the vertex data to a
 * ParticlesModel for drawing. play builds the initial positions through ParticleType and the
 * colours through caInitColor, creates the ParticlesModel, and starts a thread running a
 * ParticleAsyncUpdate that receives this object as both source and listener. onSuccess then adopts
 * the new points array and pushes it to the model, and drawView renders it with mTextureId. update
 * ages every point, moves live ones by a per-type rule in caNextPosition, and reseeds one batch of
 * dead points per call through caRain or caTrail. Setters that size or colour the arrays must run
 * before play.
 */
package com.alnenia.GLRenderLayout.graphics.ParticleNode;

import android.content.Context;

import com.alnenia.GLRenderLayout.Materials.Texture.Texture;
import com.alnenia.GLRenderLayout.Object3D;

import java.util.HashMap;

public class Particles extends Object3D implements ParticleAsyncUpdate.onUpdateListener{

    private ParticleType mParticleType;//将用户设定的粒子属性传入进来
    private ParticleType.PTypeModel mModelType;
    private ParticlesModel mParticlesModel;
    protected ParticleAsyncUpdate mThread; // 粒子异步更新
    private Thread mParticleThread;  // 粒子异步更新子线程

    // 粒子渲染所用
    protected int mTextureId;
    private Texture texture;
    private Context mContext;

    /**
     * caTrail scales the x and z launch speed by elements 0 and 2; setVelocity multiplies these in
     * place.
     */
    private float[] mVelocity = {0.005f, 0.005f , 0.005f}; // 发射随机速度的参数，也可以理解成爆发力

    private float[] mInitColor1; // 覆写Shader中的颜色，多色时第一种颜色
    private float[] mInitColor2; // 覆写Shader中的颜色，多色时第二种颜色
    private float[] mInitColor3; // 覆写Shader中的颜色，多色时第三种颜色
    private float[] mInitColor4; // 覆写Shader中的颜色，多色时第四种颜色
    private float[] mInitialColor = {0.7569f,0.2471f,0.1176f,1.0f}; // 覆写Shader中的颜色  大红
    private float[] mLastColor = {0,0,0,1.0f};
    /**
     * A life value of exactly 10.0f marks a dead point: update skips it, and caRain and caTrail
     * reseed only points holding that value.
     */
    private float[] mPoints; // 所有粒子点的坐标信息，每4个float值（x,y,z,life）表示一个点，第0、1、2位表示点的坐标，第3位表示点的生命周期
    private float[] mPointV; // 所有粒子点的运动速度信息，每3个float值表示一个点，分别表示每个点沿3个轴的速度
    private float[] mPointsColors;
    private int mPointCount = 200; // 总粒子数
    private float mPointRadis = 15;//默认15，控制粒子散开的范围
    private float mRecordRadis = 15; //记录点的初始大小
    private float mRecordRadisCount = 1.0f; //手指动画扩展的系数，在haha中
    private float[] mInitialRange = {0.04f, 0.04f, 0.04f}; // 粒子群开始的坐标的随机参数，，也可以理解成爆发力
    /**
     * With the default 200 points this gives 200 / 4 = 50 batches of 4 points each.
     */
    private int mEruptionCount = 4; // 粒子群分为不同批次
    private float mMaxLife = 6.0f; // 粒子群生命周期上限
    private float mLifeStep = 0.15f; // 每次循环，点的生命增长值
    private int mThreadSleepTime = 30; //线程休眠时间
    private boolean mIsMutiInitColor = false;
    /**
     * Starts at 1, so with the default batch size the first pass reseeds points 4 to 7, and batch
     * 0 is reached only after the wrap in update.
     */
    int count = 1; // 粒子群批次计数
    private boolean isAddPoints = false; // 是否添加新点（手指动画）
    /**
     * Fallback position used by removeAddPosition and stopAddParticles; caTrail reads mAddPosition
     * only while isAddPoints is true, and every method that sets that flag also sets mAddPosition.
     */
    float[] tempPos = new float[]{3.0f,3.0f,1.0f}; // 临时初始点坐标
    private float[] mRowAndCol = {3,3}; // 纹理序列，默认3*3网格
    private HashMap<String, float[]> initMap; // 存储返回的坐标与速度
    protected float[] mAddPosition; // 手指点击屏幕的当前坐标
    private boolean mIsRightTouch = false; // 右键划过
    private boolean mIsLeftTouch = false;
    private int mDrawableId;


    public Particles(Context context,ParticleType.PTypeModel type) {
        this.mModelType = type;
        this.mContext = context;
    }

    /**
     * 粒子初始化
     */
    private float[] initPoints() {
        // 粒子的坐标信息
        mPoints = new float[mPointCount * 4];
        // 粒子的速度信息
        mPointV = new float[mPointCount * 3];
        // 粒子的颜色信息
        mPointsColors = new float[mPointCount * 4];
        // Colours are filled before positions, so mPointsColors must already be sized to
        // mPointCount * 4 here.
        caInitColor();
        // The arrays returned under the keys points and speed replace the fields, and the map is
        // then cleared so it no longer refers to them.
        initMap = mParticleType.caInitPosition(mPointV, mPoints);
        mPoints = initMap.get("points");
        mPointV = initMap.get("speed");
        initMap.clear();

        return mPoints;
    }

    /**
     * 设置颜色信息
     */
    private void caInitColor() {
        // Ids with no case here, such as frame, keep the all-zero colours from initPoints. For
        // heart with multiple colours, point i takes colour 1, 2 or 3 by i % 3 (points 0, 3, 6 get
        // colour 1), so setMultiInitColor must run before play; mInitColor4 is not read.
        switch(mModelType.getId()){
            case "rain":
            case "sone":
                for(int i = 0; i < mPointCount; i ++) {
                    // Rain and sone points get only a red channel in [0.3, 0.8); green, blue and
                    // alpha stay zero.
                    mPointsColors[i * 4 ] = 0.3f + (float)Math.random()/2;
                    mPointsColors[i * 4 + 1] = 0.0f;
                    mPointsColors[i * 4 + 2] = 0.0f;
                    mPointsColors[i * 4 + 3] = 0.0f;
                }
                break;
            case "circle":
            case "thcircle":
            case "psix":
                for(int i = 0; i < mPointCount; i ++) {
                    mPointsColors[i * 4 ] = (float)Math.random();
                    mPointsColors[i * 4 + 1] = (float)Math.random()/2;
                    mPointsColors[i * 4 + 2] = (float)Math.random()/5;
                    mPointsColors[i * 4 + 3] = (float)Math.random();
                }
                break;
            case "fire":
                for(int i = 0; i < mPointCount; i ++) {
                    mPointsColors[i * 4 ] = (float)Math.random();
                    mPointsColors[i * 4 + 1] = (float)Math.random()/2;
                    mPointsColors[i * 4 + 2] = (float)Math.random()/5;
                    mPointsColors[i * 4 + 3] = (float)Math.random();
                }
                break;
            case "heart":
                for(int i = 0; i < mPointCount; i ++) {
                    if(mIsMutiInitColor) {//多种颜色时
                        if(i%3==0){
                        mPointsColors[i * 4 ] = mInitColor1[0];
                        mPointsColors[i * 4 + 1] = mInitColor1[1];
                        mPointsColors[i * 4 + 2] = mInitColor1[2];
                        mPointsColors[i * 4 + 3] = mInitColor1[3];
                        }else if(i%3==1){
                            mPointsColors[i * 4 ] = mInitColor2[0];
                            mPointsColors[i * 4 + 1] = mInitColor2[1];
                            mPointsColors[i * 4 + 2] = mInitColor2[2];
                            mPointsColors[i * 4 + 3] = mInitColor2[3];
                        }else if(i%3==2){
                            mPointsColors[i * 4 ] = mInitColor3[0];
                            mPointsColors[i * 4 + 1] = mInitColor3[1];
                            mPointsColors[i * 4 + 2] = mInitColor3[2];
                            mPointsColors[i * 4 + 3] = mInitColor3[3];
                        }
                    }else {//默认情况
                        mPointsColors[i * 4 ] = 0.0f;
                        mPointsColors[i * 4 + 1] = 0.0f;
                        mPointsColors[i * 4 + 2] = 0.0f;
                        mPointsColors[i * 4 + 3] = 0.0f;
                    }
                }
                break;
            case "trail":
            case "bubble":
            case "haha":
                for(int i = 0; i < mPointCount; i ++) {
                    mPointsColors[i * 4 ] = (float)Math.random();
                    mPointsColors[i * 4 + 1] = (float)Math.random()/2;
                    mPointsColors[i * 4 + 2] = (float)Math.random()/5;
                    mPointsColors[i * 4 + 3] = (float)Math.random();
                }
                break;
        }
    }

    /**
     * Must run before drawView, stopParticles or resumParticles, since it creates mParticlesModel
     * and mThread; mPointCount and the colour settings are read at this point.
     */
    public void play(){
        //开始动画
        // 可以定制类型，使得类型被本类调用
        mParticleType= new ParticleType(mModelType,this);
        mPoints = initPoints();//粒子坐标
        // 设置粒子点数据
        mParticlesModel = new ParticlesModel(mContext,mPoints, mPointsColors,this);//绑定节点
        mThread = new ParticleAsyncUpdate(this);
        mThread.setonUpdateListener(this);
        mParticleThread = new Thread(mThread, "updateparticle");
        mParticleThread.start();
    }

    /**
     * 销毁
     */
    public void destroy(){

        // The worker is interrupted only if its interrupt flag is not already set. Both references
        // are then dropped, so stopParticles and resumParticles, which dereference mThread, must
        // not be called after this.
        if (mParticleThread != null && !mParticleThread.isInterrupted()) {

            mParticleThread.interrupt();
        }
        mThread = null;
        mParticleThread = null;
    }

    /**
     * 停止粒子动画
     */
    public void stopParticles(){
        mThread.stopWorker();
    }

    /**
     * 重开动画
     */
    public void resumParticles(){
        mThread.resumeWorker();
    }
    /**
     * 更新点位置信息, 返回粒子点坐标, 每次循环为每一个点的x,y,z坐标和它的life赋值
     *
     * @return float[]
     */
    protected float[] update(){
        // 爆发规则,把总的粒子数分成几批次
        if(count >= (mPoints.length / mEruptionCount / 4)){
            // Wraps the batch index once it reaches the number of full batches. With 200 points
            // and 4 per batch that is 800 / 4 / 4 = 50, so count runs 0 to 49; with 202 points the
            // division still gives 50, and the last two points are never reseeded.
            count = 0;
        }
        // 计算每个点的新位置
        for(int i = 0; i < mPoints.length / 4; i ++) {
            // 点状态为消亡状态，跳过
            if(mPoints[i * 4 + 3] == 10.0){
                // Dead points are neither aged nor moved; they wait for their batch to be
                // reseeded.
                continue;
            }
            // 点未超过存活周期，其位置进行更新
            mPoints[i * 4 + 3] += mLifeStep;
            // 当前点超过存活上线，设为消亡状态，不绘制
            if(mPoints[i * 4 + 3] > mMaxLife) {
                // A reseeded point starts at mLifeStep, so with the defaults it begins at 0.15 and
                // gains 0.15 per call, living about 40 calls before exceeding 6.0.
                mPoints[i * 4 + 3] = 10.0f;
            } else {// 点继续活动,进入下一个更新位置
                caNextPosition(i);
            }
        }
        // Reseeding runs after all points have moved, so a point reseeded now keeps its new start
        // position until the next call; ids in neither group are never reseeded.
        switch (mModelType.getId()){
            case "rain":
            case "sone":
            case "psix":
                caRain();
                break;
            case "heart":
            case "fire":
            case "trail":
            case "circle":
            case "thcircle":
            case "frame":
            case "haha":
            case "bubble":
                caTrail();
                break;
        }

        count++;
        return mPoints;
    }
    /**
     * 设置手指触摸坐标
     */
    public void addParticlePosition(float[] position){
        // Stores the array reference itself and turns reseeding on; caTrail places new points at
        // its x and y.
        mAddPosition = position;
        isAddPoints  = true;
    }

    /**
     * 将触摸坐标恢复为临时坐标
     */
    public void removeAddPosition(){
        // Unlike stopAddParticles, this keeps reseeding on but sends new points to tempPos (3, 3)
        // instead of the touch position.
        mAddPosition = tempPos;
        isAddPoints  = true;
    }

    public boolean getAddFlag(){
        return isAddPoints;
    }

    /**
     * Stops reseeding: live points keep moving until they die, and after that they stay dead.
     */
    public void stopAddParticles(){
        mAddPosition = tempPos;
        isAddPoints  = false;
    }
    public ParticleType.PTypeModel getParticleType(){
        return mModelType;
    }

    /**
     * render each frame
     */
    @Override
    public void drawView() {
        // The model draws the current vertex data with mTextureId, which stays 0 until setTexture
        // runs.
        super.drawView();
        // render model
        mParticlesModel.show(mTextureId, mMVPMatrix, mModelType);
    }

    /**
     *更新数据
     */
    @Override
    public void onSuccess(float[] points) {
        // The delivered array becomes mPoints and is re-uploaded to the model, so later updates
        // work on that array.
        mPoints = points;
        mParticlesModel.updataVertexData(mPoints);
    }

    @Override
    public void onFailure() {
    }

    /**
     * 设置异步线程休眠时间
     */
    public void setThreadSleep(int time){
        mThreadSleepTime = time;
    }
    /**
     * 返回线程休眠时间
     */
    public int getThreadSleep(){
        return mThreadSleepTime;
    }

    /**
     * 设置粒子单次生命周期增长步长
     */
    public void setLifeStep(float lifeStep){
        // Also sets the life a reseeded point starts with, and for rain, sone and psix the ratio
        // mMaxLife / mLifeStep, the number of steps in a life, divides into the launch speed.
        mLifeStep = lifeStep;
    }
    /**
     * 返回粒子单次生命周期增长步长
     */
    public float getLifeStep(){
        return mLifeStep;
    }
    /**
     * 设置粒子的生命周期上限
     */
    public void setMaxLife(float maxLife) {
        mMaxLife = maxLife;
    }
    /**
     * 返回粒子的生命周期上限
     */
    public float getMaxLift() {
        return mMaxLife;
    }
    /**
     * 设置粒子迸发批次数
     */
    public void setEruptionCount(int eruptionCount){
        // Read on every update call, so a change after play alters batch size and the number of
        // batches at once.
        mEruptionCount = eruptionCount;
    }
    /**
     * 返回粒子迸发批次数
     */
    public int getEruptionCount(){
        return mEruptionCount;
    }
    /**
     * 设置粒子迸发初始坐标的随机范围系数
     */
    public void setInitialRange(float x,float y,float z){
        mInitialRange[0] = x;
        mInitialRange[1] = y;
        mInitialRange[2] = z;
    }
    /**
     * 设置纹理行列
     */
    public void setTextureRowAndCol(float[] rowAndCol){
        mRowAndCol[0] = rowAndCol[0];
        mRowAndCol[1] = rowAndCol[1];
    }
    /**
     * 返回纹理行列
     */
    public float[] getRowAndCol(){
        return mRowAndCol;
    }
    /**
     * 返回粒子迸发初始坐标的随机范围系数
     */
    public float[] getInitialRange(){
        return mInitialRange;
    }
    /**
     * 设置fingerhaha粒子的扩散规则
     */
    public void setPointRadis(float radis){
        // Sets both the live radius and the base that the haha growth factor multiplies, and
        // resets that factor to 1.
        mPointRadis = radis;
        mRecordRadis = mPointRadis;
        mRecordRadisCount = 1;
    }
    /**
     * Returns the haha spread to its base radius at the start of a touch.
     */
    public void touchDown(){
        mPointRadis = mRecordRadis;
        mRecordRadisCount = 1;
    }
    /**
     * 返回扩散的有效范围
     */
    public float getPointRadis(){
        return mPointRadis;
    }
    /**
     * 重新设置粒子总数
     */
    public void setPointCount(int pointCount){
        // Takes effect only at the next play, where initPoints sizes the arrays from it.
        mPointCount = pointCount;
    }
    /**
     * 设置运动速度
     */
    public void setVelocity(float velocity){
        // Scales the current values, so calling setVelocity(2) twice leaves 4 times the original
        // 0.005.
        mVelocity[0] = mVelocity[0] * velocity;
        mVelocity[1] = mVelocity[1] * velocity;
        mVelocity[2] = mVelocity[2] * velocity;
    }

    /**
     * 设置多种颜色
     */
    public void setMultiInitColor(float[]c1,float[]c2,float[]c3){
        // Stores the array references; caInitColor reads four elements from each when a heart type
        // is built in play.
        mInitColor1 = c1;
        mInitColor2 = c2;
        mInitColor3 = c3;
        mIsMutiInitColor = true;
    }

    public void setMultiInitColor(float[]c1,float[]c2,float[]c3,float[]c4){
        mInitColor1 = c1;
        mInitColor2 = c2;
        mInitColor3 = c3;
        mInitColor4 = c4;
        mIsMutiInitColor = true;
    }
    /**
     * 返回颜色1
     */
    public float[] getColor1(){return mInitColor1;}
    public float[] getColor2(){return mInitColor2;}
    public float[] getColor3(){return mInitColor3;}
    public float[] getColor4(){return mInitColor4;}
    public void setInitialColor(float r,float g,float b,float a){
        mInitialColor[0] = r;
        mInitialColor[1] = g;
        mInitialColor[2] = b;
        mInitialColor[3] = a;
    }
    public void setInitialColor(float r,float g,float b){
        mInitialColor[0] = r;
        mInitialColor[1] = g;
        mInitialColor[2] = b;
    }
    /**
     * Red comes from bits 16 to 23, green from 8 to 15 and blue from 0 to 7, each divided by 255,
     * and alpha is left unchanged. For 0xFF8000: r = 1.0, g = 128 / 255 ≈ 0.502, b = 0.
     */
    public void setInitialColor(int rgba){
        mInitialColor[0] = ((rgba >> 16)& 0xff) /255f;
        mInitialColor[1] = ((rgba >> 8)& 0xff)  /255f;
        mInitialColor[2] = (rgba& 0xff)  /255f;
    }
    public float[] getInitialColor(){
        return mInitialColor;
    }
    public void setInitialAlpha(float a){
        mInitialColor[3] = a;
    }

    public void setLastColor(float r,float g,float b,float a){
        mLastColor[0] = r;
        mLastColor[1] = g;
        mLastColor[2] = b;
        mLastColor[3] = a;
    }
    public void setLastColor(float r,float g,float b){
        mLastColor[0] = r;
        mLastColor[1] = g;
        mLastColor[2] = b;
    }
    /**
     * Uses the same channel unpacking as setInitialColor(int), so the top byte of rgba is ignored
     * and the alpha stays as it was.
     */
    public void setLastColor(int rgba){
        mLastColor[0] = ((rgba >> 16)& 0xff) /255f;
        mLastColor[1] = ((rgba >> 8)& 0xff)  /255f;
        mLastColor[2] = ((rgba)& 0xff)/255f;
    }
    public float[] getLastColor(){
        return mLastColor;
    }
    /**
     * Creates a Texture with the name sTexture and keeps its id for drawView.
     */
    public void setTexture(int id){
        mDrawableId = id;
        texture = new Texture("sTexture",id);
        mTextureId = texture.getTextureId();
    }

    public void touchRight(){
        mIsRightTouch = true;
    }

    public void touchLeft(){
        mIsLeftTouch = true;
    }
    /**
     * 计算每个点的下一步位置信息,根据点的速度和位置
     */
    private void caNextPosition(int i) {
        // z is unchanged except for bubble. For trail, frame, heart and circle, y moves by (vy * 2
        // - 1) * 0.01 with vy in [0, 1) from caTrail, so it shifts by at most 0.01 either way: vy
        // = 0.75 lowers y by 0.005. haha points stay where they were seeded.
        switch (mModelType.getId())    {
            case "sone":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0];
                // Sone falls by vy each call; with the default 40-step life, vy is below 2.4 / 40
                // = 0.06, so a point drops less than 2.4 in total, from 1.2 to above -1.2.
                mPoints[i * 4 + 1] = mPoints[i * 4 + 1] - mPointV[i * 3 + 1];
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "rain":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0];
                // Rain falls by 4.9 * vy²; with the defaults vy is below 0.2, so the drop per call
                // stays under 4.9 * 0.04 = 0.196.
                mPoints[i * 4 + 1] = mPoints[i * 4 + 1] - 4.9f*mPointV[i * 3 + 1]*mPointV[i * 3 + 1];
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "frame":
            case "trail":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0] - mPointV[i * 3 + 0];
                mPoints[i * 4 + 1] = (float) (mPoints[i * 4 + 1]-  (mPointV[i * 3 + 1]*2 - 1)*0.01);
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "heart":
            case "circle":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0] - mPointV[i * 3 + 0];
                mPoints[i * 4 + 1] = (float) (mPoints[i * 4 + 1]-  (mPointV[i * 3 + 1]*2 - 1)*0.01);
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];

                break;
            case "fire":
                // caTrail gives vy a value in [0, 1), so fire points never move down.
                mPoints[i * 4 + 0] = (float) (mPoints[i * 4 + 0] + mPointV[i * 3 + 0]*0.5);
                mPoints[i * 4 + 1] = (float) (mPoints[i * 4 + 1] + mPointV[i * 3 + 1]*0.045);
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "psix":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0] - mPointV[i * 3 + 0];
                mPoints[i * 4 + 1] = mPoints[i * 4 + 1];
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "thcircle":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0] - mPointV[i * 3 + 0]*0.5f;
                mPoints[i * 4 + 1] = (float) (mPoints[i * 4 + 1]-  (mPointV[i * 3 + 1]*2 - 1)*0.01);
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case "haha":
                mPoints[i * 4 + 0] = mPoints[i * 4 + 0];
                mPoints[i * 4 + 1] = mPoints[i * 4 + 1];
                mPoints[i * 4 + 2] = mPoints[i * 4 + 2];
                break;
            case"bubble":
                mPoints[i * 4 + 0] = (float) (mPoints[i * 4 + 0] - mPointV[i * 3 + 0] * 0.5);
                mPoints[i * 4 + 1] = (float) (mPoints[i * 4 + 1] + 0.01);
                // Bubble depth cycles: once z passes 3.1 it restarts at 0.1.
                mPoints[i * 4 + 2] = (float) (mPoints[i * 4 + 2] + 0.2);
                if( mPoints[i * 4 + 2] > 3.1)
                    mPoints[i * 4 + 2] = 0.1f;
                break;
        }
    }

    /**
     * 粒子初始化坐标转换
     */
    private void caTrail(){
        // Each slot j in the current batch is reused only if its point is dead and isAddPoints is
        // set. New positions come from mAddPosition, plus a random offset in [-mInitialRange,
        // mInitialRange] on x and y, except for finger heart, haha and bubble.
        for(int j = 0; j < mEruptionCount; j++){
            // 判断是否超过存活周期，超过之后再激活，否则不做计算
            if(mPoints[mEruptionCount * count * 4 + j * 4 + 3] != 10.0f|| !isAddPoints)
                continue;
            float randomX = 0;
            float randomY = 0;
            if(mModelType == ParticleType.PTypeModel.FINGER_HEART ||mModelType == ParticleType.PTypeModel.FINGER_HAHA || mModelType ==ParticleType.PTypeModel.FINGER_BUBBLE)  {//手指爱心、手指haha与手指泡泡垂直平面没有随机范围
                randomX = 0;
                randomY = 0;
                if(mModelType == ParticleType.PTypeModel.FINGER_HAHA ){//哈哈点特殊处理其大小
                    // Each reseeded haha point raises the growth factor by 0.01, up to 10; with
                    // radius 15, after 100 reseeds mPointRadis is 15 * 2 = 30, and it stops at
                    // 150.
                    mRecordRadisCount += 0.01f;
                    if(mRecordRadisCount > 10){//最大十倍
                        mRecordRadisCount = 10;
                    }
                    mPointRadis = mRecordRadis*mRecordRadisCount;
                }
            }else{
                randomX = (float)(Math.random() * 2 - 1) * mInitialRange[0];
                randomY = (float)(Math.random() * 2 - 1) * mInitialRange[1];
            }
            // 在随机范围内更新粒子的初始坐标
            mPoints[mEruptionCount * count * 4 + j * 4 + 0] = mAddPosition[0] + randomX;
            mPoints[mEruptionCount * count * 4 + j * 4 + 1] = mAddPosition[1] + randomY;
            mPoints[mEruptionCount * count * 4 + j * 4 + 2] = mPoints[mEruptionCount * count * 4 + j * 4 + 2];
            // Finger bubble points start at a random depth in [0, 1).
            if( mModelType ==ParticleType.PTypeModel.FINGER_BUBBLE)
                mPoints[mEruptionCount * count * 4 + j * 4 + 2] = (float)Math.random();
            // 设置新的点初始位置信息
            mPoints[mEruptionCount * count * 4 + j * 4 + 3] = mLifeStep;
            // 设置点运动方向上的初始随机速度
            double angDegree = Math.random() * 180/12*Math.PI/180  + 30 * Math.PI/180;//粒子群广度
            // The elevation is 30° plus up to 15° and this azimuth is up to 360°, both in radians.
            // The x and z speeds together reach at most 2 * cos 30° ≈ 1.73 before mVelocity scales
            // them, while vy stays unscaled in [0, 1).
            double hudu = (Math.random() * 180)*2*Math.PI/180;
            float radiusForCos = 2;
            float vx = (float) (radiusForCos*Math.cos(angDegree)*Math.cos(hudu));
            float vy = (float) (Math.random());
            float vz = (float) (radiusForCos*Math.cos(angDegree)*Math.sin(hudu));
            // 设置已知点的运动速度信息

            mPointV[mEruptionCount * count * 3 + j * 3 + 0] = vx*mVelocity[0];
            mPointV[mEruptionCount * count * 3 + j * 3 + 1] = vy;
            mPointV[mEruptionCount * count * 3 + j * 3 + 2] = vz*mVelocity[2];
        }
    }

    /**
     * 设置粒子初始坐标
     */
    private void caRain() {
        // Reseeds the current batch for rain, sone and psix. As in caTrail, this happens only
        // while isAddPoints is set, though these types do not read mAddPosition.
        for(int j = 0; j < mEruptionCount; j++){
            // 判断是否超过存活周期，超过之后再激活，否则不做计算
            if(mPoints[mEruptionCount * count * 4 + j * 4 + 3] != 10.0f|| !isAddPoints)
                continue;
            switch (mModelType.getId()) {
                case "sone":
                    mPoints[mEruptionCount * count * 4 + j * 4 + 0] = (float) (Math.random() * 2 - 1)*0.59f;
                    mPoints[mEruptionCount * count * 4 + j * 4 + 1] = 1.2f;//default 1.2
                    mPoints[mEruptionCount * count * 4 + j * 4 + 2] = mPoints[mEruptionCount * count * 4 + j * 4 + 2];
                    mPoints[mEruptionCount * count * 4 + j * 4 + 3] = mLifeStep;

                    mPointV[mEruptionCount * count * 3 + j * 3 + 0] = (float) (Math.random() * 2 - 1) * 0.01f;
                    // Dividing by the step count keeps a sone point's total fall within 2.4
                    // whatever mMaxLife and mLifeStep are.
                    mPointV[mEruptionCount * count * 3 + j * 3 + 1] = 2.4f/(mMaxLife/mLifeStep) * (float) Math.random();
                    mPointV[mEruptionCount * count * 3 + j * 3 + 2] = mVelocity[2] * 0.0f;
                    break;
                case "rain":
                    mPoints[mEruptionCount * count * 4 + j * 4 + 0] = (float)(Math.random() * 2 - 1)*0.59f;
                    mPoints[mEruptionCount * count * 4 + j * 4 + 1] = 1.2f;//default 1.2
                    mPoints[mEruptionCount * count * 4 + j * 4 + 2] = mPoints[mEruptionCount * count * 4 + j * 4 + 2];
                    mPoints[mEruptionCount * count * 4 + j * 4 + 3] = mLifeStep;

                    mPointV[mEruptionCount * count * 3 + j * 3 + 0] = (float) (Math.random() * 2 - 1)*0.01f;
                    // The default bound is 8 / 40 = 0.2; because rain's fall per call is quadratic
                    // in this value, its total fall shrinks as the step count grows.
                    mPointV[mEruptionCount * count * 3 + j * 3 + 1] = 8f/(mMaxLife/mLifeStep) * (float) Math.random();
                    mPointV[mEruptionCount * count * 3 + j * 3 + 2] = mVelocity[2] * 0.0f;
                    break;
                case "psix":
                    mPoints[mEruptionCount * count * 4 + j * 4 + 0] = 0.7f;
                    mPoints[mEruptionCount * count * 4 + j * 4 + 1] = mPoints[mEruptionCount * count * 4 + j * 4 + 1];
                    mPoints[mEruptionCount * count * 4 + j * 4 + 2] = -1.0f;
                    mPoints[mEruptionCount * count * 4 + j * 4 + 3] = mLifeStep;

                    // Gives a constant x speed of 1.8 / 40 + 0.01 = 0.055 with the defaults, so
                    // over about 40 steps a point moves about 2.2 left from x = 0.7.
                    mPointV[mEruptionCount * count * 3 + j * 3 + 0] =   1.8f/(mMaxLife/mLifeStep)  +0.01f;
                    mPointV[mEruptionCount * count * 3 + j * 3 + 1] = 0.0f ;
                    mPointV[mEruptionCount * count * 3 + j * 3 + 2] = mVelocity[2] * 0.0f;
                    break;
            }
        }
    }
}
