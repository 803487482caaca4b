/*
 * Records finger strokes as timed touch events and replays them through GPU particle emitters.
 * Each down, move and up gesture becomes ParticleBean records of type 0, 2 and 1, stamped with the
 * caller's time and the current effect id. Move points also go live to the current Particles
 * emitter. On up, the stroke is stored in particleDataList and a GrainBean covering its start and
 * end time is reported to the listener. An emitter must exist before the first touch, and
 * ACTION_DOWN must come before MOVE or UP, since it creates curParticleData and grainBean.
 */
package com.alnenia;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.alnenia.GLRenderLayout.graphics.ParticleNode.ParticleType;
import com.alnenia.GLRenderLayout.graphics.ParticleNode.Particles;
import com.alnenia.GLRenderLayout.util.Intersectant.IntersectantUtil;
import com.alnenia.GLRenderLayout.util.LQContext;
import com.alnenia.GLRenderLayout.view.LQAbstractView;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.GrainBean;
import com.taldatec.poq.bean.ParticleBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ParticlesView extends LQAbstractView {

    /**
     * Stroke being recorded: created on ACTION_DOWN, appended to by MOVE and UP, and stored into
     * particleDataList only on ACTION_UP.
     */
    private LinkedList<ParticleBean> curParticleData;
    /**
     * One inner list per finished stroke, in recording order; revoke drops the last entry and
     * revokeAll clears it.
     */
    private LinkedList<LinkedList<ParticleBean>> particleDataList;
    /**
     * Emitters keyed by effect position 0 to 9, filled by createParticles; replay looks up an
     * event's particle id here.
     */
    private HashMap<Integer, Particles> mLQParticle;
    /**
     * Set by initParticles and stamped on every recorded event, so replay can choose the matching
     * emitter.
     */
    private int currentParticleId;
    /**
     * Emitter that live touches, resume, pause and non-positive-time drawing act on; reassigned by
     * createParticles and during replay.
     */
    private Particles particles;
    /**
     * Result of calculateABPosition; only indices 0 and 1 are read, as the emitter x and y.
     */
    private float[] temp;
    /**
     * Multiplies each effect's point radius when the emitter is built, so it must be set before
     * createParticles runs.
     */
    private float scale = 1;
    private Context mContext;
    float touchx, touchy;

    UpDataDataListener listener;

    private GrainBean grainBean;

    /**
     * Image id copied into each new GrainBean; createParticles switches it to the image matching
     * the chosen effect.
     */
    private int particleDrawable;

    public ParticlesView(Context context) {
        this.mContext = context;
        particleDataList = new LinkedList<>();
        mLQParticle = new HashMap<>();
        // Starts as the same image that effect 2 uses, until an emitter is created.
        particleDrawable = R.drawable.particle_progress_colorpoint;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void initView() {
        System.out.println("PView初始化");
        // Rebuilds a fresh emitter for every key already in the map. Putting into an existing key
        // does not change the map's structure, so iterating entrySet is not disturbed. The current
        // emitter ends as the last key visited.
        if (mLQParticle.size() > 0) {
            for (Map.Entry<Integer, Particles> entry : mLQParticle.entrySet()) {
                createParticles(entry.getKey());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, long time) {
        // time is the caller's timeline value; drawView later compares recorded times with its own
        // frame time.
        LogUtils.loge("touch_time:" + time);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke list; earlier finished strokes stay in particleDataList.
                curParticleData = new LinkedList<>();
                ParticleBean downPB = new ParticleBean();
                downPB.setType(0);
                downPB.setTime(time);
                downPB.setParticleId(currentParticleId);
                curParticleData.add(downPB);
                particles.touchDown();
                grainBean = new GrainBean();
                grainBean.setStart(time);
                grainBean.setImage(particleDrawable);

                break;
            case MotionEvent.ACTION_UP:
                // Type 1 closes the stroke, and the closed stroke is added to the history below.
                ParticleBean upPB = new ParticleBean();
                upPB.setType(1);
                upPB.setTime(time);
                upPB.setParticleId(currentParticleId);
                curParticleData.add(upPB);
                particles.stopAddParticles();
                particleDataList.add(curParticleData);
                grainBean.setEnd(time);
                if (listener != null) {
                    listener.addParticles(grainBean);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchx = event.getX();
                touchy = event.getY();
                // Maps screen coordinates into emitter space before recording, so replay reuses
                // the converted point without converting again.
                temp = IntersectantUtil.getInstence().calculateABPosition(touchx, touchy);
                ParticleBean moveBean = new ParticleBean();
                moveBean.setType(2);
                // The bean keeps a direct emitter reference, but replay selects the emitter by
                // particle id instead.
                moveBean.setParticles(particles);
                moveBean.setParticleId(currentParticleId);
                moveBean.setPoint(new PointF(temp[0], temp[1]));
                moveBean.setTime(time);
                curParticleData.add(moveBean);
                // Feeds the point to the live emitter immediately, in addition to recording it.
                addParticles(moveBean);

                break;
            default:
                break;
        }
        // Returns true for every action, including unhandled ones, so this view consumes the whole
        // gesture.
        return true;
    }

    @Override
    public void drawView(long time) {
        // A positive time means playback: every recorded event near this frame time is re-fired.
        if (time > 0) {
            for (LinkedList<ParticleBean> beans : particleDataList) {
                for (ParticleBean particleBean : beans) {
                    // The window is strict, so an event at 1000 fires on frames 951 to 1049. Each
                    // frame inside that window fires it again, so a move point can be added
                    // several times.
                    if (particleBean.getType() == 0 && Math.abs(particleBean.getTime() - time) < 50) {
                        if (particles != null) {
                            particles.touchDown();
                        }
                    }
                    if (particleBean.getType() == 2 && Math.abs(particleBean.getTime() - time) < 50) {
                        if (mLQParticle != null) {
                            // Switches the current emitter to the event's effect, and it stays
                            // switched afterwards. If the id has no entry, get gives null and
                            // addParticles below does nothing.
                            particles = mLQParticle.get(particleBean.getParticleId());
                        }
                        addParticles(particleBean);

                    }
                    if (particleBean.getType() == 1 && Math.abs(particleBean.getTime() - time) < 50) {
                        if (particles != null) {
                            particles.stopAddParticles();
                        }
                    }
                }
            }
            // Draws every emitter in the map, not only the current one, so strokes from several
            // effects render together.
            if (mLQParticle != null) {
                for (Map.Entry<Integer, Particles> entry : mLQParticle.entrySet()) {
                    entry.getValue().drawView();
                }
            }
        } else {
            // Live mode draws only the current emitter.
            if (particles != null) {
                particles.drawView();
            }
        }
    }

    public void addParticles(ParticleBean bean) {
        if (particles != null) {
            // The point is passed with z fixed at 0.
            particles.addParticlePosition(new float[]{bean.getPoint().x, bean.getPoint().y, 0});
        }
    }


    public void revoke() {
        // Drops the most recent stroke. When it was the only one, the current emitter's added
        // positions are cleared as well. The listener receives the remaining count, e.g. 3 strokes
        // become 2.
        if (particleDataList != null && particleDataList.size() > 0) {
            if (particleDataList.size() == 1) {
                particles.removeAddPosition();
            }
            particleDataList.removeLast();
            if (listener != null) {
                listener.revokeCallBack(particleDataList.size());
            }
        }
    }

    public void revokeAll() {
        // Clears every stroke and the current emitter's added positions; other emitters in the map
        // keep theirs.
        if (particleDataList != null && particleDataList.size() > 0) {
            particleDataList.clear();
            particles.removeAddPosition();
            if (listener != null) {
                listener.revokeAllCallBack();
            }
        }
    }


    public void initParticles(int position) {
        // The id changes at once, but creation is queued on the renderer through
        // internalOfferTask. Until that task runs, particles and particleDrawable still belong to
        // the previous effect, while new events already carry the new id.
        currentParticleId = position;
        AFrameTask task = new AFrameTask() {
            @Override
            protected void doTask() {
                createParticles(position);
            }
        };
        LQContext.getInstence().getRenderer().internalOfferTask(task);
    }

    private void createParticles(int position) {
        // Each case builds an emitter, configures it, starts it, stores it under position
        // (replacing any earlier one) and selects the matching progress image. A position outside
        // 0 to 9 changes nothing. The radius is scaled: case 0 with scale 1.5 gives 70 × 1.5 =
        // 105.
        switch (position) {
            case 0:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_TOUCH_TRAIL);
                particles.setTexture(R.drawable.lq_stars2);
                particles.setPointCount(400);
                particles.setEruptionCount(15);
                particles.setMaxLife(4);
                particles.setLifeStep(0.15f);
                particles.setPointRadis(70 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_star;
                break;
            case 1:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_TOUCH_TRAIL);
                particles.setTexture(R.drawable.lq_particle_paticle);
                particles.setPointCount(400);
                particles.setEruptionCount(10);
                particles.setMaxLife(3);
                particles.setLifeStep(0.1f);
                particles.setPointRadis(65 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_point;
                break;
            case 2:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_THCIRLE);
                particles.setTexture(R.drawable.lq_particle_paticle);
                // Four RGBA start colours with channels in the 0 to 1 range.
                particles.setMultiInitColor(new float[]{0.49f, 0.34f, 0.98f, 1.0f}, new float[]{0.17f, 0.98f, 0.13f, 1.0f}, new float[]{0.78f, 0.22f, 0.38f, 1.0f}, new float[]{0.93f, 0.43f, 0.99f, 1.0f});
                particles.setPointCount(300);
                particles.setEruptionCount(10);
                particles.setMaxLife(4);
                particles.setLifeStep(0.13f);
                particles.setPointRadis(40 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_colorpoint;
                break;
            case 3:
                System.out.println("================PView初始化 ");
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_HEART);
                particles.setTexture(R.drawable.lq_particle_heart);
                particles.setPointCount(80);
                particles.setEruptionCount(2);
                particles.setMaxLife(2);
                particles.setMultiInitColor(new float[]{0.9f, 0.24f, 0.3f, 1.0f}, new float[]{0.93f, 0.478f, 0.5f, 1.0f}, new float[]{0.956f, 0.678f, 0.694f, 1.0f});
                particles.setLifeStep(0.1f);
                particles.setPointRadis(120 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_heart;
                break;
            case 4:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_FIRE);
                particles.setTexture(R.drawable.lq_particle_fire);
                particles.setPointCount(250);
                particles.setEruptionCount(13);
                particles.setMaxLife(3);
                particles.setLifeStep(0.15f);
                particles.setPointRadis(80 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_fire;
                break;
            case 5:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_RAIN);
                particles.setTexture(R.drawable.lq_rain2);
                particles.setPointCount(600);
                particles.setEruptionCount(60);
                particles.setMaxLife(5);
                particles.setLifeStep(0.5f);
                particles.setPointRadis(85 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_rain;
                break;
            case 6:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_SNOE);
                particles.setTexture(R.drawable.lq_circle);
                particles.setPointCount(300);
                particles.setEruptionCount(13);
                particles.setMaxLife(7);
                particles.setLifeStep(0.3f);
                particles.setPointRadis(45 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_colorrain;
                break;
            case 7:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_HAHA);
                particles.setTexture(R.drawable.lq_particle_haha);
                particles.setPointCount(150);
                particles.setEruptionCount(4);
                particles.setMaxLife(2);
                particles.setLifeStep(0.15f);
                particles.setPointRadis(40 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_laughstr;
                break;
            case 8:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_666);
                particles.setTexture(R.drawable.lq_particle_666);
                particles.setPointCount(250);
                particles.setEruptionCount(1);
                particles.setMaxLife(6);
                particles.setLifeStep(0.1f);
                particles.setPointRadis(170 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_666;
                break;
            case 9:
                particles = new Particles(mContext, ParticleType.PTypeModel.FINGER_BUBBLE);
                particles.setTexture(R.drawable.lq_bubble);
                particles.setPointCount(60);
                particles.setEruptionCount(1);
                particles.setMaxLife(6);
                particles.setLifeStep(0.1f);
                particles.setPointRadis(100 * scale);
                particles.play();
                mLQParticle.put(position, particles);
                particleDrawable = R.drawable.particle_progress_bubble;
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Destroys every stored emitter first; the current one is then destroyed only if it is not
        // in the map, so it is not destroyed twice.
        if (mLQParticle != null) {
            for (Particles p : mLQParticle.values()) {
                if (p != null) {
                    p.destroy();
                }
            }
        }
        if (particles != null && (mLQParticle == null || !mLQParticle.containsValue(particles))) {
            particles.destroy();
        }
    }

    public void onResume() {
        // Resume and pause reach only the current emitter, not the others in the map.
        if (particles != null) {
            particles.resumParticles();
        }
    }

    public void onPause() {
        if (particles != null) {
            particles.stopParticles();
        }
    }


    public boolean hasParticles() {
        // True once at least one stroke has finished with ACTION_UP.
        return particleDataList.size() > 0;
    }

    public LinkedList<LinkedList<ParticleBean>> getCurrentPoints() {
        // Returns the live list itself, so changes made by the caller affect replay and revoke.
        return particleDataList;
    }

    public HashMap<Integer, Particles> getCurrentParticles() {
        return mLQParticle;
    }

    public void setCurrentPoints(LinkedList<LinkedList<ParticleBean>> currentPoints) {
        // The given list is stored as is, so later strokes are appended to the caller's list and
        // replayed by drawView.
        this.particleDataList = currentPoints;
    }

    public void setCurrentParticles(HashMap<Integer, Particles> mLQParticle) {
        // Keys stored here are rebuilt into fresh emitters the next time initView runs.
        this.mLQParticle = mLQParticle;
    }

    public void setUpDataListener(UpDataDataListener listener) {
        this.listener = listener;
    }

    //粒子数据变化的回调监听
    public interface UpDataDataListener {
        /**
         * Called after revoke with the number of strokes left.
         */
        void revokeCallBack(int size);

        void revokeAllCallBack();

        /**
         * Called once per completed stroke on ACTION_UP, with its start time, end time and image.
         */
        void addParticles(GrainBean bean);
    }

}
