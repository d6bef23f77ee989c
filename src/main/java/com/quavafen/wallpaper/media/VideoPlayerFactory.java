/*
 * Builds a BaseVideoPlayer from a PlayerType code, falling back to NativeVideoPlayer for the
 * default factory and for any unknown code.
 */
package com.quavafen.wallpaper.media;

import android.content.Context;

public class VideoPlayerFactory {
    public static BaseVideoPlayer createDefaultVideoPlayer(Context context) {
        return new NativeVideoPlayer();
    }

    /**
     * The context is passed only to the Exo and Ijk players; NATIVE and unmatched codes such as 0
     * return a NativeVideoPlayer.
     */
    public static BaseVideoPlayer createVideoPlayer(int type, Context context) {
        switch (type) {
            case PlayerType.NATIVE:
                return new NativeVideoPlayer();
            case PlayerType.EXO:
                return new ExoVideoPlayer(context);
            case PlayerType.IJK:
                return new IjkVideoPlayer(context);
            default:
                return new NativeVideoPlayer();
        }
    }

    public interface PlayerType {
        int NATIVE = 0x2;
        int EXO = 0x4;
        int IJK = 0x8;
    }
}
