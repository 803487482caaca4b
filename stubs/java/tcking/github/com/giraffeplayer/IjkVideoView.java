/* Stand-in for GiraffePlayer's IjkVideoView (customised, com.github.tcking:giraffeplayer), which no registry serves. */
package tcking.github.com.giraffeplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the path or URL it is given with Android's MediaPlayer on a TextureView, over and over.
 * It reports the first start, each new round and the first pass of the middle of the video.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnPlayPositionListener {
        /** Playback is running; offset is the position in ms it started from. */
        void onStart(long offset);

        /** The video ended and plays again from the start. */
        void onPlayAgain();

        /** Playback passed the middle of the video, once per video. */
        void onOncePlayCenter();
    }

    /**
     * Playback here runs on Android's own MediaPlayer, wrapped to pass as an IMediaPlayer.
     * GiraffePlayer's view plays through ijkplayer's native IjkMediaPlayer instead, so supported
     * formats and error codes can differ.
     */
    private static class Player extends MediaPlayer implements IMediaPlayer {
    }

    private static final int TICK_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Surface surface;
    private Player player;
    private boolean prepared;
    private boolean playWanted;
    private int seekWanted;
    private long startOffset = -1;
    private boolean startReported;
    private boolean centerReported;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private OnPlayPositionListener positionListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !prepared || !playWanted) {
                return;
            }
            int position = player.getCurrentPosition();
            if (!startReported && player.isPlaying() && position > startOffset) {
                startReported = true;
                if (positionListener != null) {
                    positionListener.onStart(startOffset);
                }
            }
            int duration = player.getDuration();
            if (!centerReported && duration > 0 && position >= duration / 2) {
                centerReported = true;
                if (positionListener != null) {
                    positionListener.onOncePlayCenter();
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This TextureView always fills the whole view, so the video is stretched to its size.
        // GiraffePlayer's view instead picks a render view and by default keeps the video's aspect
        // ratio.
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPlayPositionListener(OnPlayPositionListener listener) {
        positionListener = listener;
    }

    public void setVideoPath(String path) {
        release(false);
        startReported = false;
        centerReported = false;
        startOffset = -1;
        final Player mp = new Player();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                prepared = true;
                if (seekWanted > 0) {
                    mp.seekTo(seekWanted);
                    seekWanted = 0;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (playWanted) {
                    start();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                reportError(mp, what, extra);
                // Handled here, so the player does not go on to complete and play again.
                return true;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (!prepared) {
                    return;
                }
                mp.seekTo(0);
                mp.start();
                if (positionListener != null) {
                    positionListener.onPlayAgain();
                }
            }
        });
        if (surface != null) {
            mp.setSurface(surface);
        }
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            release(false);
        }
    }

    private void reportError(Player mp, int what, int extra) {
        prepared = false;
        handler.removeCallbacks(tick);
        if (errorListener != null) {
            errorListener.onError(mp, what, extra);
        }
    }

    public void start() {
        playWanted = true;
        if (player != null && prepared) {
            if (startOffset < 0) {
                startOffset = player.getCurrentPosition();
            }
            player.start();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pause() {
        playWanted = false;
        handler.removeCallbacks(tick);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        } else {
            seekWanted = msec;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        release(true);
    }

    /** Frees the player; clearTargetState also forgets that playing was asked for. */
    public void release(boolean clearTargetState) {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        if (clearTargetState) {
            playWanted = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
