/*
 * Turns parallel key and value lists into one OkHttp body: a JSON string when there are no keys, a
 * multipart form when mHasFile is set, otherwise a URL-encoded form for executePost.
 */
package com.app.ffcs.http;

import java.io.File;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
  public final FormBody.Builder mForm = new FormBody.Builder();
  public final MultipartBody.Builder mFormFile = new MultipartBody.Builder().setType(MultipartBody.FORM);
  /**
   * mKey[i] pairs with mValue[i]; fewer values than keys makes builder throw.
   */
  public ArrayList<String> mKey = new ArrayList<>();
  public ArrayList<Object> mValue = new ArrayList<>();
  public final MediaType mFileMedia = MediaType.parse("application/octet-stream");
  public boolean mHasFile;

  public void add(String data) {
    mValue.add(data);
  }

  public RequestBody builder() {
    int count = mKey.size();
    if (count == 0) {
      if (mValue.size() > 0) {
        // Only the first value is sent and it must be a String; null comes back when both lists
        // are empty.
        String jsonStr = (String) mValue.get(0);
        return RequestBody.create(MediaType.parse("application/json"), jsonStr);
      }
      return null;
    }
    // Example: keys [name, avatar] with values ["bob", a File] give a text part and an
    // octet-stream file part; without mHasFile the File is sent as its path text.
    if (mHasFile) {
      for (int i = 0; i < count; i++) {
        Object obj = mValue.get(i);
        if (obj instanceof File) {
          File file = (File) obj;
          mFormFile.addPart(Headers.of("Content-Disposition",
            "form-data; name=\"" + mKey.get(i) + "\"; filename=\"" + file.getName() + "\""),
            RequestBody.create(mFileMedia, file));
        } else {
          String value = obj == null ? "" : obj.toString();
          mFormFile.addFormDataPart(mKey.get(i), value);
        }
      }
      return mFormFile.build();
    }
    for (int i = 0; i < count; i++) {
      Object obj = mValue.get(i);
      String value = obj == null ? "" : obj.toString();
      mForm.add(mKey.get(i), value);
    }
    return mForm.build();
  }

}
