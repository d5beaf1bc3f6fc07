/*
 * Stores each request in setActionCache under its sequence number before passing it to
 * JPushInterface, and removes the entry when any of the four result callbacks reports that
 * sequence. Only alias beans whose action is ACTION_SET or ACTION_DELETE produce a JPush call; any
 * other bean is only cached.
 */
package com.welravia.jpush;

import android.content.Context;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 处理 tag/alias 相关的操作：发出请求，按 sequence 收取结果
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    public static int sequence = 1;

    public static TagAliasOperatorHelper mInstance;

    /**
     * 已发出、尚未收到结果的操作，以 sequence 为键
     */
    public SparseArray<TagAliasBean> setActionCache = new SparseArray<>();

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Caching before the call means the entry already exists when its result arrives, and a
        // reused sequence replaces the earlier bean.
        setActionCache.put(sequence, tagAliasBean);
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    // JPush returns this sequence in the JPushMessage that the result callbacks
                    // below receive.
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
            }
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Removing a sequence that is not in the SparseArray does nothing.
        setActionCache.remove(jPushMessage.getSequence());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        setActionCache.remove(jPushMessage.getSequence());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Logger.d("JIGUANG-TagAliasHelper", "alias result sequence:" + jPushMessage.getSequence() + ", alias:" + jPushMessage.getAlias());
        setActionCache.remove(jPushMessage.getSequence());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        setActionCache.remove(jPushMessage.getSequence());
    }
}
