/*
 * Process-wide holder of a video's orientation flag and ratio, shared through one lazily created
 * instance; setVideoCache overwrites both values, which stay false and 1.0 until then.
 */
package com.app.ffcs.cache;

public class VideoCache {
    public static VideoCache one = null;

    public static VideoCache getInstance(){
        if (one == null){
            one = new VideoCache();
            return one;
        }else {
            return one;
        }
    }

    public  boolean isVer = false;
    public double ratioValue = 1.0;

    public void setVideoCache(boolean isVer,double ratioValue){
        this.isVer = isVer;
        this.ratioValue = ratioValue;
    }

    public boolean isVer() {
        return isVer;
    }

    public double getRatioValue() {
        return ratioValue;
    }
}
