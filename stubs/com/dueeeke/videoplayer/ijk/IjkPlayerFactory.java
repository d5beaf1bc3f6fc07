// Stand-in for dkplayer's IjkPlayerFactory (ijkplayer engine, not served): plays through
// Android's MediaPlayer, see PlayerFactory.
package com.dueeeke.videoplayer.ijk;

import android.content.Context;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory {
    public static IjkPlayerFactory create(Context context) {
        return new IjkPlayerFactory();
    }
}
