// Stand-in for dkplayer's ExoMediaPlayerFactory (ExoPlayer engine, not served): plays through
// Android's MediaPlayer, see PlayerFactory.
package com.dueeeke.videoplayer.exo;

import android.content.Context;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory {
    public static ExoMediaPlayerFactory create(Context context) {
        return new ExoMediaPlayerFactory();
    }
}
