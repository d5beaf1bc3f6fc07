/*
 * React Native module, registered as "FromRNData", that lets JavaScript store a user id and bind
 * or clear the matching JPush alias. Each exposed method goes through setAlaia. setAlaia fills a
 * TagAliasBean, increments the static sequence counter shared in TagAliasOperatorHelper, and
 * passes the bean with that new number to the helper singleton's handleAction, using the
 * application context.
 */
package com.welravia.jpush.utils;

import android.support.annotation.Nullable;

import com.app.ffcs.utils.SPUtils;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welravia.jpush.TagAliasOperatorHelper;

import java.util.HashMap;
import java.util.Map;

public class FromRNData extends ReactContextBaseJavaModule {
   private ReactApplicationContext reactContext;
    public FromRNData(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext=reactContext;

    }

    @Override
    public String getName() {
        return "FromRNData";
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // JavaScript reads this value under the key "Constant".
        constants.put("Constant", "我是常量，传递给RN");
        return constants;
    }

    /**
     * 设置用户id
     * @param useId 用户id，同时作为别名
     */

   @ReactMethod
    public void setUserInfo(String useId){
        // The id is saved under the key "userId" before the alias bind is requested with the same
        // value.
        SPUtils.saveUseId(reactContext,"userId",useId);
       setAlaia(useId, TagAliasOperatorHelper.ACTION_SET, true);
    }

    /**
     * 删除用户id 已经绑定的别名
     * 注销
     */
   @ReactMethod
    public void deletAlias(){
       // Clearing sends two requests in this order: first a set to the empty alias, then a delete.
       // Each one takes its own sequence number.
       setAlaia("", TagAliasOperatorHelper.ACTION_SET, true);

       setAlaia("", TagAliasOperatorHelper.ACTION_DELETE, true);
   }


    private  void setAlaia(String alias, int operator,boolean isAliasAction) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = operator;
        TagAliasOperatorHelper.sequence++;

        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = isAliasAction;
        TagAliasOperatorHelper.getInstance().handleAction(reactContext.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);

    }

}
