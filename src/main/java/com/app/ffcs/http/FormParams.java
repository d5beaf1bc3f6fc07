/*
 * Collects text fields plus either image files or one video and assembles them into a multipart
 * form body for HttpServer.postMultipart, which also reads the url and token stored here. Callers
 * fill params, files or video, set the flags, then call builder once.
 */
package com.app.ffcs.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormParams {
    private static final MediaType MEDIA_TYPE_FORM_DATA = MediaType.parse("multipart/form-data;charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMG = MediaType.parse("image/jpeg");
    public static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/mp4");
    public final MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    public Map<String, String> params;
    public List<File> files;
    public File video;
    /**
     * Set only by setFiles; a video upload must set this, isVideo and video directly, since
     * nothing else turns them on.
     */
    public boolean mHasFile;
    public boolean isVideo;
    public String fileKey = "files";

    public String url;

    public String token;

    public FormParams() {
        params = new HashMap<>();
        files = new ArrayList<>();
    }

    /**
     * Parts accumulate in the shared multipartBodyBuilder, so a second call repeats every earlier
     * part; with no params and no file, OkHttp's build throws because a multipart body needs at
     * least one part.
     */
    public RequestBody builder() {
        if (params != null) {
            for (String key : params.keySet()) {
                multipartBodyBuilder.addFormDataPart(key, params.get(key));
            }
        }
        if (files != null && mHasFile && !isVideo) {
            for (File file : files) {
                // Every image goes under the same fileKey, so the server sees one repeated field,
                // "files" by default.
                multipartBodyBuilder.addFormDataPart(fileKey,
                        file.getName(), RequestBody.create(MEDIA_TYPE_IMG, file));
            }
        }
        if (video != null && mHasFile && isVideo) {
            multipartBodyBuilder.addFormDataPart(fileKey,
                    video.getName(), RequestBody.create(MEDIA_TYPE_VIDEO, video));
        }
        return multipartBodyBuilder.build();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setFiles(List<File> files) {
        this.files = files;
        this.mHasFile = true;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
