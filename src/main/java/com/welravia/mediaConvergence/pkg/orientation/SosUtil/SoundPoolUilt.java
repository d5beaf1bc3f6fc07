/*
 * Singleton that creates one SoundPool on the first loadR, with up to four music-stream sounds at
 * once, and maps caller keys to the sound ids the pool returns. Sounds are played by key and
 * paused by stream id. release frees the pool and forgets every key, and the next loadR builds a
 * new pool.
 */
package com.welravia.mediaConvergence.pkg.orientation.SosUtil;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 报警音播放：按 key 加载 raw 资源，按 key 播放
 */
public class SoundPoolUilt {
    private static SoundPoolUilt instance;

    public SoundPool mSoundPool;

    /**
     * key -> SoundPool 的 soundId
     */
    public HashMap<String, Integer> mSoundIds = new HashMap<>();

    public static SoundPoolUilt getInstance() {
        if (instance == null) {
            instance = new SoundPoolUilt();
        }
        return instance;
    }

    public void loadR(Context context, String key, int rawId) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        // SoundPool loads asynchronously, so play may return 0 until the sound is ready; reusing a
        // key replaces its sound id.
        mSoundIds.put(key, mSoundPool.load(context, rawId, 1));
    }

    /**
     * @return 流 id，未加载该 key 时为 0
     */
    public int play(String key, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        Integer soundId = mSoundIds.get(key);
        if (mSoundPool == null || soundId == null) {
            return 0;
        }
        return mSoundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }

    public void pause(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.pause(streamId);
        }
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundIds.clear();
    }
}
