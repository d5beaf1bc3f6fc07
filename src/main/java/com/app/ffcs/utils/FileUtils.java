/*
 * File helpers for app storage: create files and directories, read and write whole files in the
 * app's files directory, pick storage locations, and turn file, content and document Uris into
 * filesystem paths by querying the data column of the matching provider.
 */
package com.app.ffcs.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 在目录 dir 下建文件 name（目录不存在时一并建立），已存在则直接返回
     */
    public static File createNewFile(File dir, String name) throws IOException {
        if (!dir.exists()) {
            // mkdirs also makes missing parents; if the directory cannot be made, createNewFile
            // below throws IOException.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 建立目录（连同上级目录）
     */
    public static void createNewFile(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 写入应用 files 目录下的文件
     */
    public static void saveFileValue(Context context, String fileName, byte[] bytes) throws IOException {
        // The stream truncates an existing file, so the bytes replace its old content; close runs
        // in finally even when write fails.
        OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * 读取应用 files 目录下的文件，读不到时为 null
     */
    public static byte[] getFileValue(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            // The buffer is sized from the file length at this moment.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than asked, so the loop goes on until the buffer is
                // full or read returns -1 at end of file.
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 外部存储中应用目录下的文件
     */
    public static File getExtFile(Context context, String path) {
        return new File(context.getExternalFilesDir(null), path);
    }

    /**
     * 临时文件目录
     */
    public static File getTempDirectoryPath(Context context) {
        File dir = context.getExternalCacheDir();
        // External cache is null when external storage is unavailable, so the internal cache is
        // used instead.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Uri 转文件路径（file、content 与 DocumentProvider 的 Uri）
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids look like "primary:DCIM/a.jpg" or "image:42": before the colon is the
            // volume or media type, after it the path or row id.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg".
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids starting with "raw:" hold the path itself after the four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Other download ids are numeric row ids appended to the public downloads Uri;
                // Long.valueOf throws on any other text.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // "image:42" queries the images table with _id=42.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        // Plain content Uris are queried directly for their data column.
        return getDataColumn(context, uri, null, null);
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // moveToFirst is false on an empty result, which falls through to null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } finally {
            // Runs in finally, so the cursor is closed even when the return above runs.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
