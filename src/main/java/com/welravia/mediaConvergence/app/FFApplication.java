/*
 * Application entry point that sets up shared services, reads and trims the distribution channel,
 * and configures the ReactManager singleton with its React Native host and values from string
 * resources. onCreate must run first, because it stores the static instance and appContext that
 * initUReact and the host's bundle lookup read. The host prefers the JS bundle file recorded by
 * the latest stored plugin and otherwise falls back to the default bundle. Developer support is
 * off, and the host supplies a fixed list of native packages.
 */
package com.welravia.mediaConvergence.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.raltetix.news.jrfuding.R;
import com.soltavik.customwebview.CustomWebViewPackage;
import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.manager.ReactManager;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.pdf.RCTPdfView;
import com.app.ffcs.pkg.communication.CommPackage;
import com.app.ffcs.pkg.location.LocationPackage;
import com.app.ffcs.pkg.native9patch.RCTImageCapInsetPackage;
import com.app.ffcs.pkg.share.SharePackage;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.SignedCertificate;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.NewMainReactPackage;
import com.facebook.soloader.SoLoader;
import com.welravia.jpush.utils.FromRNDataPackage;
import com.welravia.mediaConvergence.pkg.orientation.DouYinPackage;
import com.welravia.mediaConvergence.pkg.orientation.OrientationPackage;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.loveplusplus.update.AndroidAutoUpdatePackage;
import com.perrystreetsoftware.RNRtmpViewPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.rnfs.RNFSPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FFApplication extends Application implements ReactApplication {

    /**
     * These static handles are set in onCreate and stay null until then.
     */
    public static Context appContext;
    public static FFApplication instance;
    public static String channelId;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first so that initUReact, which passes getInstance() to ReactManager,
        // sees a non-null instance.
        instance = this;
        appContext = getApplicationContext();
        HttpServer.getInstance().init(appContext);
        // SoLoader must be initialised before React Native loads its native libraries. Passing
        // false turns off native exopackage mode.
        SoLoader.init(this, false);
        PluginStoreModel.getPluginStoreModel(this).onCreate();
        // 渠道名超过两个字符时去掉前两个字符
        channelId = AppUtils.getChannel(this, "UMENG_CHANNEL");
        // For example, "ab123" becomes "123", while "ab" or a single character is kept unchanged.
        if (channelId.length() > 2) {
            channelId = channelId.substring(2, channelId.length());
        }

        initUReact();
    }

    public final void initUReact() {
        // Every setter below acts on the same ReactManager singleton. The channel passed to it is
        // the value already trimmed in onCreate.
        ReactManager.getInstance().init(getInstance());
        ReactManager.getInstance().setReactNativeHost(getReactNativeHost());
        ReactManager.getInstance().setChannelId(channelId);
        ReactManager.getInstance().setChannelCode(getResources().getString(R.string.channel_code));
        ReactManager.getInstance().setWxId(getResources().getString(R.string.wxId));
        ReactManager.getInstance().setWxKey(getResources().getString(R.string.wxKey));
        ReactManager.getInstance().setQqId(getResources().getString(R.string.qqId));
        ReactManager.getInstance().setQqKey(getResources().getString(R.string.qqKey));
        ReactManager.getInstance().setWbId(getResources().getString(R.string.wbId));
        ReactManager.getInstance().setWbKey(getResources().getString(R.string.wbKey));
        ReactManager.getInstance().setBackgroundVersion(getResources().getString(R.string.backgroundVersion));
        // The root flag is true if any of the three checks reports root. The || operator stops at
        // the first check that does.
        ReactManager.getInstance().setRoot(SignedCertificate.checkRootWhichSU() || SignedCertificate.isDeviceRooted() || SignedCertificate.checkRootPathSU());
    }

    /**
     * This host is created when the application object is constructed. However, getJSBundleFile
     * reads appContext, so it relies on onCreate having already run.
     */
    public final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Nullable
        @Override
        public String getJSBundleFile() {
            //如果存在更新包，就使用更新包，如果不存在，就使用本地包
            PluginBean pluginBean = PluginStoreModel.getPluginStoreModel(appContext).getLatelyPlugin();
            if(null!=pluginBean) {
                // pluginName is treated as a file path. If that file is missing, the default
                // bundle is used instead.
                if(new File(pluginBean.pluginName).exists()) {
                    return pluginBean.pluginName;
                }
                return super.getJSBundleFile();
            }
            return super.getJSBundleFile();

        }

        @Override
        public boolean getUseDeveloperSupport() {
            // 设置是否显示DeveloperSupport页面
            return false;
        }

        @Override
        public List<ReactPackage> getPackages() {
            // Returns a fixed-size list of the native packages whose modules and views the
            // JavaScript side can use.
            return Arrays.<ReactPackage>asList(
                    new DouYinPackage(),
                    new NewMainReactPackage(),
                    new OrientationPackage(),
                    new ReactVideoPackage(),
                    new LinearGradientPackage(),
                    new CustomWebViewPackage(),

                    new ImagePickerPackage(),
                    new RNDeviceInfo(true),

                    new CommPackage(),
                    new LocationPackage(),
                    new SharePackage(),
                    new AsyncStoragePackage(),
                    new AndroidAutoUpdatePackage(),
                    new RNFetchBlobPackage(),
                    new RNFSPackage(),
                    new RNRtmpViewPackage(),
                    new FromRNDataPackage(),
                    new RCTImageCapInsetPackage(),

                    //pdf查看
                    new RCTPdfView(),

                    new RNGestureHandlerPackage()

            );


        }

        @Override
        public String getJSMainModuleName() {
            // Name of the JavaScript entry module.
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static FFApplication getInstance() {
        return instance;
    }

    /**
     * Returns the trimmed channel, or null if called before onCreate.
     */
    public static String getChannelId() {
        return channelId;
    }


    @Override
    public void attachBaseContext(Context base) {
        // Only delegates to the framework, so no extra setup happens before onCreate.
        super.attachBaseContext(base);
    }
}
