/*
 * Keeps a short history of plugin records in an app-private file, serialized by hand with
 * DataOutputStream. getPluginStoreModel must run first, because it fixes the shared context.
 * onCreate then names and creates the file and sets isExit from its contents, and set, add, read
 * and getLatelyPlugin depend on the fileName it assigns. getBlockBeanByte turns each record into a
 * byte block, vectorToBytes packs the blocks into one file image, and bytesToVector with
 * parseBlockBeanByte unpack it again.
 */
package com.app.ffcs.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class PluginStoreModel {

    public static PluginStoreModel mPmodel;

    public static Context mContext;

    /**
     * True when the file held at least one record at onCreate, or after set has written the first
     * one. It decides whether set starts a new file or appends to the existing one.
     */
    public static boolean isExit;

    public String fileName;

    public String getFileName() {
        return fileName;
    }

    public void onCreate() {
        fileName = "PluginStoreModel.dat";
        try {
            FileUtils.createNewFile(mContext.getFilesDir(), fileName);
            initExit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is stored only when the instance is first created; later calls return the
     * existing instance and ignore their argument.
     */
    public static PluginStoreModel getPluginStoreModel(Context context) {
        if (mPmodel == null) {
            synchronized (PluginStoreModel.class) {
                if (mPmodel == null) {
                    mContext = context;
                    return PluginStoreModel.initPluginStore(context);
                }
            }
        }
        return mPmodel;
    }

    public static PluginStoreModel initPluginStore(Context context) {
        if (mPmodel == null) {
            mPmodel = new PluginStoreModel();
        }
        return mPmodel;
    }

    public final void initExit() {
        Vector<PluginBean> vector = read();
        if (vector.size() > 0) {
            isExit = true;
        } else {
            isExit = false;
        }
    }

    /**
     * Replaces the whole file with exactly the given records in list order, without the 15-entry
     * trimming that addBlockBean applies.
     */
    public void write(ArrayList<PluginBean> vector) {
        try {
            Vector<byte[]> newBlockBeans = new Vector<>();
            for (PluginBean bean : vector) {
                newBlockBeans.addElement(getBlockBeanByte(bean));
            }
            byte[] bytes = vectorToBytes(newBlockBeans);
            FileUtils.saveFileValue(mContext, fileName, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void set(PluginBean bean) {
        if (!isExit) {
            ArrayList<PluginBean> newBlockBeans = new ArrayList<>();
            newBlockBeans.add(bean);
            write(newBlockBeans);
            // Flips to true so the next call appends through add instead of overwriting the file.
            isExit = !isExit;
        } else {
            add(bean);
        }
    }

    public void add(PluginBean bean) {
        try {
            byte[] blockBytes = getBlockBeanByte(bean);
            Vector<byte[]> blockBeans = addBlockBean(blockBytes);
            byte[] bytes = vectorToBytes(blockBeans);
            FileUtils.saveFileValue(mContext, fileName, bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current file and appends the new block at the end. When 15 blocks are already
     * stored, the oldest one at index 0 is dropped first, so a file with 15 entries still has 15
     * afterwards, with the newest last. A missing or empty file starts a new list.
     */
    public final Vector<byte[]> addBlockBean(byte[] blockBytes) {
        byte[] fileBytes = FileUtils.getFileValue(mContext, fileName);
        Vector<byte[]> blockBeans = null;
        if (fileBytes != null && fileBytes.length > 0) {
            blockBeans = bytesToVector(fileBytes);
            //集合删除 去除多的数量
            if (blockBeans.size() == 15) {
                blockBeans.removeElementAt(0);
            }
        } else {
            blockBeans = new Vector<>();
        }
        blockBeans.addElement(blockBytes);
        return blockBeans;
    }

    /**
     * Only the last, newest record is considered. It is returned when it is active and its
     * versionName equals the installed app's version name; otherwise the result is null, including
     * when the file is empty.
     */
    public PluginBean getLatelyPlugin() {
        Vector<PluginBean> pluginBeanVector = read();
        if (pluginBeanVector.size() > 0 &&
                pluginBeanVector.get(pluginBeanVector.size() - 1).active &&
                pluginBeanVector.get(pluginBeanVector.size() - 1).versionName.equals(AppUtils.getAppVersionName(mContext))
                ) {
            return pluginBeanVector.get(pluginBeanVector.size() - 1);
        }
        return null;
    }

    /**
     * 获取插件
     */
    public Vector<PluginBean> read() {
        // Any read or parse error is swallowed, leaving the records collected before it. A missing
        // or empty file yields an empty vector.
        Vector<PluginBean> vector = new Vector<>();
        byte[] bytes = null;
        try {
            bytes = FileUtils.getFileValue(mContext, getFileName());
            if (bytes != null && bytes.length > 0) {
                Vector<byte[]> blockBeans = bytesToVector(bytes);
                int size = blockBeans.size();
                for (int i = 0; i < size; i++) {
                    PluginBean pb = parseBlockBeanByte(blockBeans.elementAt(i));
                    vector.add(pb);
                }
            }
        } catch (Exception e) {
        }
        return vector;
    }

    /*把一个字节流分割为几部分*/
    public final Vector<byte[]> bytesToVector(byte[] bytes) {
        // Expected layout is one byte holding the block count, then for each block an int length
        // followed by that many bytes. For example, a count of 2, then length 10 with 10 bytes,
        // then length 12 with 12 bytes, gives two arrays. A stream that ends while a length is
        // being read stops at the caught exception and returns the blocks gathered so far.
        Vector<byte[]> vector = new Vector<byte[]>();
        try {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
            DataInputStream dataIn = new DataInputStream(byteInput);
            int num = dataIn.readByte();
            for (int i = 0; i < num; i++) {
                int length = dataIn.readInt();
                byte[] parts = new byte[length];
                dataIn.read(parts);
                vector.addElement(parts);
            }
            dataIn.close();
            byteInput.close();
        } catch (Exception e) {
        }
        return vector;
    }

    public final byte[] vectorToBytes(Vector<byte[]> vector) {
        byte[] byts = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            int size = vector.size();
            // The count is written as a single byte to match readByte in bytesToVector. If any
            // write fails, the method returns null.
            dataOut.writeByte(size);
            for (int i = 0; i < size; i++) {
                byte[] blockBytes = vector.elementAt(i);
                dataOut.writeInt(blockBytes.length);
                dataOut.write(blockBytes);
            }
            byts = byteOut.toByteArray();
            dataOut.close();
            byteOut.close();
        } catch (Exception e) {
        }
        return byts;
    }

    public final void writeUTF(DataOutputStream dataOut, String val) {
        if (TextUtils.isEmpty(val)) {
            val = "";
        }
        try {
            // an empty value still needs one entry so that readUTF stays aligned
            if (val.length() == 0) {
                dataOut.writeUTF(val);
            }
            // Longer strings are split into chunks of at most 60000 characters, each written as
            // its own writeUTF entry. For example, 130000 characters give chunks of 60000, 60000
            // and 10000.
            for (int i = 0; i < val.length(); i += 60000) {
                dataOut.writeUTF(val.substring(i, Math.min(val.length(), i + 60000)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final byte[] getBlockBeanByte(PluginBean bean) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOutput);
            // This field order must match parseBlockBeanByte exactly: id, active, pluginName,
            // versionName, versionCode, pluginVersion.
            dataOut.writeLong(bean.id);
            dataOut.writeBoolean(bean.active);
            writeUTF(dataOut, bean.pluginName);
            writeUTF(dataOut, bean.versionName);
            dataOut.writeInt(bean.versionCode);
            dataOut.writeInt(bean.pluginVersion);
            bytes = byteOutput.toByteArray();
            dataOut.close();
            byteOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public final PluginBean parseBlockBeanByte(byte[] data) {
        // If a read fails partway, the bean keeps the fields filled before the error and is still
        // returned.
        PluginBean bean = new PluginBean();
        try {
            ByteArrayInputStream bai = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bai);
            bean.id = dis.readLong();
            bean.active = dis.readBoolean();
            bean.pluginName = dis.readUTF();
            bean.versionName = dis.readUTF();
            bean.versionCode = dis.readInt();
            bean.pluginVersion = dis.readInt();
            dis.close();
            bai.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bean;
    }

}
