// Stand-in for dkplayer's PlayerFactory (video player library, not served): the ijk and exo
// engines need native libraries that can't be had, so every factory gives Android's MediaPlayer.
package com.dueeeke.videoplayer.player;

import android.media.MediaPlayer;

public class PlayerFactory {
    public MediaPlayer createPlayer() {
        return new MediaPlayer();
    }
}
