/* Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java), which no registry serves. */
package tv.danmaku.ijk.media.player;

/** The player handed to the listeners of an IjkVideoView. */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
