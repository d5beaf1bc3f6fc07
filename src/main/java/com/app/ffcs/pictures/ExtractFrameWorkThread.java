/*
 * Runs on its own thread to pull evenly spaced frames from a video, scale each to thumbnail size
 * and write it as a JPEG. Each saved path is posted to the handler, so its thread can show
 * thumbnails as they arrive. Frames that cannot be read are skipped with no message, and any
 * exception ends the loop, leaving files already written and reported in place.
 */
package com.app.ffcs.pictures;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 抽帧：在 start 与 end 之间均匀取 count 帧，缩放到缩略图大小，存为 jpg，
 * 每存一张向 handler 发送 MSG_SAVE_SUCCESS（obj 为文件路径）
 */
public class ExtractFrameWorkThread extends Thread {
    public static final int MSG_SAVE_SUCCESS = 0;

    public int mThumbnailWidth;
    public int mThumbnailHeight;
    public Handler mHandler;
    public String mVideoPath;
    public String mOutPath;
    public long mStartPosition;
    public long mEndPosition;
    public int mExtractFrameCount;

    public ExtractFrameWorkThread(int thumbnailWidth, int thumbnailHeight, Handler handler, String videoPath,
                                  String outPath, long startPosition, long endPosition, int extractFrameCount) {
        mThumbnailWidth = thumbnailWidth;
        mThumbnailHeight = thumbnailHeight;
        mHandler = handler;
        mVideoPath = videoPath;
        mOutPath = outPath;
        mStartPosition = startPosition;
        mEndPosition = endPosition;
        mExtractFrameCount = extractFrameCount;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoPath);
            new File(mOutPath).mkdirs();
            // Integer division: start 0, end 10000 and count 10 give 1000, so frames come from 0,
            // 1000 ... 9000 ms and the end position itself is never sampled.
            long interval = (mEndPosition - mStartPosition) / mExtractFrameCount;
            for (int i = 0; i < mExtractFrameCount; i++) {
                // Positions are in milliseconds; OPTION_CLOSEST_SYNC returns the nearest key
                // frame, so the picture may come from slightly before or after this time.
                long time = mStartPosition + i * interval;
                // 帧时间以微秒计
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap thumbnail = Bitmap.createScaledBitmap(frame, mThumbnailWidth, mThumbnailHeight, false);
                // Names carry the millisecond time, so a second run over the same range overwrites
                // the same files.
                File file = new File(mOutPath, "frame_" + time + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
                mHandler.obtainMessage(MSG_SAVE_SUCCESS, file.getAbsolutePath()).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs even when setDataSource or a write fails, so the native retriever is always
                // freed.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
