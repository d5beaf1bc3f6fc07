/*
 * Reads a video's duration as the raw metadata string, which callers must parse; null comes back
 * when the source has no duration entry.
 */
package com.app.ffcs.pictures;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * 读取视频信息
 */
public class ExtractVideoInfoUtil {
    public String mPath;
    public Context mContext;

    public ExtractVideoInfoUtil(String path, Context context) {
        mPath = path;
        mContext = context;
    }

    /**
     * @return 视频时长（毫秒）
     */
    public String getVideoLength() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The path is parsed as a Uri; a source that cannot be opened throws out of this
            // method after the retriever is released.
            retriever.setDataSource(mContext, Uri.parse(mPath));
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
