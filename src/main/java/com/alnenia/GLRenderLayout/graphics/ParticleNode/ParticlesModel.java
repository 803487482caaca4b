/*
 * Draws a set of particles as GL_POINTS through a shader program built from two asset scripts. The
 * constructor copies the point and colour arrays into direct float buffers, then builds the
 * program and looks up its attribute and uniform locations, so it must run where a GL context is
 * current. Each show call binds the program, uploads the matrix and the values held by Particles,
 * chooses per-effect shader flags and a blend function from the type id, then draws under
 * LQContext.lock. updataVertexData rewrites the position buffer in place between draws, while the
 * point count stays as set at construction.
 */
package com.alnenia.GLRenderLayout.graphics.ParticleNode;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.alnenia.GLRenderLayout.util.LQContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 单个个体的模型
 */

public class ParticlesModel {
    /**
     * Each point takes 4 floats in both arrays, matching the size 4 and the 16-byte stride given
     * to glVertexAttribPointer in show.
     */
    private int mPointCount=0;                 //当前类所代表点的数量
    protected int mProgram;

    protected String mVertexShader;                                  //特效的顶点着色器脚本
    protected String mFragmentShader;                                //特效的片元着色器脚本

    protected FloatBuffer mVertexBuffer;                  //点的顶点数据
    protected FloatBuffer mColorBuffer;                   //点的颜色数据
    private float[] mPoints;                     //模型的顶点信息
    private float[] mPointColors;                //模型的颜色信息
    /**
     * Per-instance value that only the "bubble" branch of show changes on every draw, so it keeps
     * its phase across frames.
     */
    private float[] changexy={1.0f,0.0f};
    /**
     * Stays all zeros and is sent as changexy by every other effect.
     */
    private float[] nochangexy={0.0f,0.0f};

    private Particles mParticles;
    protected Context mContext;


    //handle
    protected int maPositionHandle;
    protected int maColorHandle;
    protected int muMVPMatrixHandle;
    protected int muLifeSpan;
    protected int muBj;
    protected int muScaleFlagHandle;
    protected int muRandomFlagHandle;
    protected int muStartColor;
    protected int muEndColor;
    protected int muColor1;
    protected int muColor2;
    protected int muColor3;
    protected int muColor4;
    protected int muHLHandle;
    protected int muCameraPosition;
    protected int muChangeXY;


    /**
     * 单个点模型的构建
     *
     * @param context     上下文
     * @param points      个体的顶点信息
     * @param pointColors 个体的顶点的颜色信息
     * @param particles   个体的信息
     */
    public ParticlesModel(Context context, float[] points, float[] pointColors, Particles particles) {
        mContext = context;
        mPoints = points;
        mPointColors = pointColors;
        // Integer division drops any trailing floats: 402 floats give 100 points, and the last 2
        // floats are never drawn.
        mPointCount = mPoints.length /4;
        mParticles=particles;
        createBuffer();
        initShader();                        //初始化着色器
    }

    /**
     * 绘制到屏幕
     * @param textureID     纹理ID
     * @param mvpMatrix     最终变换矩阵
     * @param particleClass        粒子类型
     */
    public void show(int textureID, float[] mvpMatrix, ParticleType.PTypeModel particleClass) {

            // Depth testing is switched off so overlapping points blend instead of hiding each
            // other; it is switched back on after the draw.
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glUseProgram(mProgram);

        //着色器中各变量的赋值
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mvpMatrix, 0);    //将最终变换矩阵传入渲染管线
        // These four uniforms are read from Particles on every draw, so changes made there show up
        // on the next frame without rebuilding this model.
        GLES20.glUniform1f(muLifeSpan, mParticles.getMaxLift());//设置最大生命周期
        GLES20.glUniform1f(muBj, mParticles.getPointRadis());
        GLES20.glUniform4fv(muStartColor, 1, mParticles.getInitialColor(),0);
        GLES20.glUniform4fv(muEndColor, 1, mParticles.getLastColor(),0);
        //启用顶点的颜色和顶点处理
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maColorHandle);

        //为顶点颜色属性赋值
        GLES20.glVertexAttribPointer(maColorHandle, 4, GLES20.GL_FLOAT, false, 4 * 4, mColorBuffer);

        //顶点 纹理ID激活
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        //启用融合和  指定融合算法和模式
        GLES20.glEnable(GLES20.GL_BLEND);
        // An id with no case sets none of these uniforms or the blend function, so the program
        // keeps whatever values the previous draw left while blending stays enabled.
        switch (particleClass.getId()) {
            case "frame":
                GLES20.glUniform1f(muScaleFlagHandle, 2.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 4.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                // Only the "frame" effect sends hl; other effects draw with whatever value the
                // program last held for it.
                GLES20.glUniform2fv(muHLHandle, 1, mParticles.getRowAndCol(),0);
                break;
            case "bubble":
                GLES20.glUniform1f(muScaleFlagHandle, 3.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 5.0f);
                // Starts at 1.0 and grows by 0.1 per bubble draw; once it passes 3.1 it drops to
                // 0.2, so it keeps cycling through about 0.2 to 3.1 and never grows without bound.
                changexy[0]+=0.1;
                if (changexy[0]>3.1){
                    changexy[0]=0.2f;
                }
                GLES20.glUniform2fv(muChangeXY, 1, changexy,0);
                // GL_ONE adds each point's colour onto the target, so overlapping points brighten,
                // while GL_ONE_MINUS_SRC_ALPHA in other cases gives ordinary alpha compositing.
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;
            case "heart":
                GLES20.glUniform1f(muScaleFlagHandle, 2.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 3.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case "thcircle":
                GLES20.glUniform1f(muScaleFlagHandle, 0.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 6.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                // Only "thcircle" uploads the four extra colours from Particles.
                GLES20.glUniform4fv(muColor1, 1, mParticles.getColor1(),0);
                GLES20.glUniform4fv(muColor2, 1, mParticles.getColor2(),0);
                GLES20.glUniform4fv(muColor3, 1, mParticles.getColor3(),0);
                GLES20.glUniform4fv(muColor4, 1, mParticles.getColor4(),0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;
            case "circle":
                GLES20.glUniform1f(muScaleFlagHandle, 4.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 2.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case "psix":
            case "haha":
                GLES20.glUniform1f(muScaleFlagHandle, 3.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 5.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case "sone":
                GLES20.glUniform1f(muScaleFlagHandle, 3.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 2.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;
            case "fire":
                GLES20.glUniform1f(muScaleFlagHandle, 5.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 1.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;
            case "trail":
                GLES20.glUniform1f(muScaleFlagHandle, 4.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 2.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;

            case "rain":
                GLES20.glUniform1f(muScaleFlagHandle, 0.0f);
                GLES20.glUniform1f(muRandomFlagHandle, 0.0f);
                GLES20.glUniform2fv(muChangeXY, 1, nochangexy,0);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;

        }
        // Setting the position pointer and drawing happen together in the lock, so the buffer is
        // read as one unit; a writer through updataVertexData is kept out only if it holds the
        // same lock.
        synchronized (LQContext.lock){//绘制之前先将上传的顶点数据添加一个 锁，防止上传和绘制同时进行
            GLES20.glVertexAttribPointer(maPositionHandle, 4, GLES20.GL_FLOAT, false, 4 * 4, mVertexBuffer);   //为顶点属性赋值
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mPointCount);
        }

        //恢复设置
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        //关闭混合
        GLES20.glDisable(GLES20.GL_BLEND);
        //解绑纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Overwrites positions without reallocating, so vertexData must fit in the capacity fixed at
     * construction (the original points length) or put throws. The point count is not changed, so
     * a shorter array leaves the old tail values in the drawn range.
     */
    public void updataVertexData(float[] vertexData) {
        // clear resets position and limit so the put starts writing at index 0.
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexData);
        // glVertexAttribPointer reads from the buffer's current position, so it must be rewound
        // after the put.
        mVertexBuffer.position(0);
    }
    /**
     * 根据顶点信息和颜色信息构建二进制buffer
     */
    private void createBuffer() {
        //清除之前的数据
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
        }
        if (mColorBuffer != null) {
            mColorBuffer.clear();
        }


        // A direct buffer is required because GL reads the memory outside the Java heap; its size
        // is 4 bytes for each float in the array.
        ByteBuffer vbb = ByteBuffer.allocateDirect(mPoints.length * 4);  //一个float有4个字节
        // Native byte order lets the GL driver read the floats as written.
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();                              //转换为float型缓冲
        mVertexBuffer.put(mPoints);
        mVertexBuffer.position(0);


        ByteBuffer cbb = ByteBuffer.allocateDirect(mPointColors.length * 4);  //一个float有4个字节
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asFloatBuffer();                            //转换为float型缓冲
        mColorBuffer.put(mPointColors);
        mColorBuffer.position(0);


    }


    /**
     * 初始化着色器
     */
    private void initShader() {
        //加载顶点着色器的脚本

        mVertexShader = ShaderUtil.loadFromAssetsFile("particles_vertex.glsl", mContext.getResources());
        //加载片元着色器脚本
        mFragmentShader = ShaderUtil.loadFromAssetsFile("particles_frag.glsl", mContext.getResources());
        //基于顶点着色器与片元着色器创建程序
        mProgram = ShaderUtil.createProgram(mVertexShader, mFragmentShader);

        // A name the compiled shaders do not use comes back as -1, and glUniform calls on -1 are
        // ignored, so a missing uniform fails quietly.
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maColorHandle = GLES30.glGetAttribLocation(mProgram, "aColor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        muLifeSpan = GLES20.glGetUniformLocation(mProgram, "maxLifeSpan");
        muBj = GLES20.glGetUniformLocation(mProgram, "bj");
        muStartColor = GLES20.glGetUniformLocation(mProgram, "startColor");
        muColor1 = GLES20.glGetUniformLocation(mProgram, "color1");
        muColor2 = GLES20.glGetUniformLocation(mProgram, "color2");
        muColor3 = GLES20.glGetUniformLocation(mProgram, "color3");
        muColor4 = GLES20.glGetUniformLocation(mProgram, "color4");
        muEndColor = GLES20.glGetUniformLocation(mProgram, "endColor");
        muCameraPosition = GLES20.glGetUniformLocation(mProgram, "cameraPosition");
        muRandomFlagHandle = GLES20.glGetUniformLocation(mProgram, "flagRandom");
        muScaleFlagHandle = GLES20.glGetUniformLocation(mProgram, "isScale");
        muHLHandle = GLES20.glGetUniformLocation(mProgram, "hl");
        // cameraPosition above is looked up, but show never sets it, so the shader keeps the
        // program's default value.
        muChangeXY = GLES20.glGetUniformLocation(mProgram, "changexy");

    }


}
