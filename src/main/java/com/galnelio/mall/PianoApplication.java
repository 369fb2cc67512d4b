/*
 * Sets up process-wide services when the app starts: Hawk storage, the crash handler, the image
 * loader, a permission interceptor and the Fragmentation library. It also sets share-platform keys
 * when the object is built and starts analytics only for a logged-in user. A lazily created HTTP
 * caching proxy is handed out through getProxy.
 */
package com.galnelio.mall;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.galnelio.mall.utils.GlobalConfigUtils;
import com.galnelio.mall.widget.CrashHandler;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class PianoApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null if called before the application object has
     * been created.
     */
    public static PianoApplication instance;
    /**
     * 缓存代理
     */
    private HttpProxyCacheServer proxy;

    public static PianoApplication getInstance() {
        return instance;
    }

    {

        // This instance initializer runs when the Application object is constructed, before
        // onCreate, so the share-platform keys are set before any activity can share.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_UMENG_APP_KEY");
        //微信 appid appsecret
        PlatformConfig.setWXFileProvider("com.galnelio.mall.fileprovider");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_UMENG_APP_KEY");
        PlatformConfig.setQQFileProvider("com.galnelio.mall.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_UMENG_APP_KEY", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.galnelio.mall.fileprovider");
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        PianoApplication app = (PianoApplication) context.getApplicationContext();
        // Created on the first call and reused after that; the cast requires the context's
        // application to be this class.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Hawk is initialized first in onCreate; MainActivity reads and deletes Hawk keys, and
        // Application.onCreate runs before any activity starts.
        Hawk.init(this).build();
        CrashHandler.getInstance().init(getApplicationContext());
        initImageLoader();

        // Analytics starts here only for a logged-in user; initUMConfigure is public so it can be
        // called later, for example after login.
        if (GlobalConfigUtils.isLogin()) {
            initUMConfigure();
        }

        XXPermissions.setInterceptor(new IPermissionInterceptor() {
        });

        //Fragmentation
        Fragmentation.builder()
                // 栈视图 模式： BUBBLE(气泡)  SHAKE(摇一摇)  NONE
                .stackViewMode(Fragmentation.BUBBLE)
                .debug(BuildConfig.DEBUG)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Exceptions from Fragmentation are only logged, not rethrown.
                        Log.d("onException", "------------->" + e.toString());
                    }
                })
                .install();
    }

    public void initUMConfigure() {
        //友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }
}
