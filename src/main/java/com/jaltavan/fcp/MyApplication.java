/*
 * Bootstraps the app process: onCreate installs the generated EventBus subscriber index, starts
 * the NIMClient messaging SDK in every process, and then continues only in the process whose name
 * equals the package. In that process it sets the static instance and initializes the chat helper,
 * a countdown thread, share platforms, analytics, the image loader, the OSS client, push and
 * MobSDK. The static mContext, instance and oss fields are the shared handles other classes read
 * through getmContext, getInstance and getOSS. onLogout clears the session in the network layer,
 * UserHolder, preferences and chat helper, then posts a Logout event for subscribers such as
 * MainActivity.
 */
package com.jaltavan.fcp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.jaltavan.fcp.base.OSSImageDownloader;
import com.jaltavan.fcp.bean.event.Logout;
import com.jaltavan.fcp.helpers.ChannelHelper;
import com.jaltavan.fcp.helpers.PathHelper;
import com.jaltavan.fcp.utils.MyCountDownThread;
import com.hyphenate.chatuidemo.DemoHelper;
import com.elnovik.ptm.BaseApplication;
import com.elnovik.ptm.dao.BaseDaoNet;
import com.elnovik.ptm.utils.AndroidUtil;
import com.elnovik.ptm.utils.LogUtil;
import com.elnovik.ptm.utils.PreferenceUtil;
import com.mob.MobSDK;
import com.netease.nim.chatroom.demo.DemoCache;
import com.netease.nim.chatroom.demo.base.util.ScreenUtil;
import com.netease.nim.chatroom.demo.base.util.crash.AppCrashHandler;
import com.netease.nim.chatroom.demo.base.util.sys.SystemUtil;
import com.netease.nim.chatroom.demo.im.activity.WelcomeActivity;
import com.netease.nim.chatroom.demo.im.config.AuthPreferences;
import com.netease.nim.chatroom.demo.im.config.UserPreferences;
import com.netease.nim.chatroom.demo.im.util.storage.StorageType;
import com.netease.nim.chatroom.demo.im.util.storage.StorageUtil;
import com.netease.nim.chatroom.demo.inject.FlavorDependent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.io.File;

public class MyApplication extends BaseApplication {

	/**
	 * Set before the process-name check in onCreate, so unlike instance it is non-null in every
	 * process.
	 */
	private static Context mContext;

	public static OSS oss;

	/**
	 * Set only in the process named after the package; in any other process getInstance returns
	 * null, yet UserHolder and initOSS use it as their Context.
	 */
	private static MyApplication instance;

	private MyCountDownThread myCountDownThread;

	public static MyApplication getInstance() {
		return instance;
	}

	public MyCountDownThread getMyCountDownThread() {
		return myCountDownThread;
	}

	public static OSS getOSS() {
		// initOSS passes instance as the client context, so this lazy path relies on the
		// main-process onCreate having assigned it.
		if (oss == null) {
			initOSS();
		}
		return oss;
	}


	private void initUMAnalytics() {
		// The channel from ChannelHelper tags analytics data by distribution channel; automatic
		// per-activity duration tracking is then turned off.
		MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APP_KEY", ChannelHelper.getChannel(this));
		MobclickAgent.startWithConfigure(config);
		MobclickAgent.openActivityDurationTrack(false);
		
	}

	private void initImageLoader() {

		File cacheDir = new File(PathHelper.getCachePath());

		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory and
		// dropping alpha; IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and so on of full size.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.resetViewBeforeLoading(true)
				.build();

		int width = AndroidUtil.getScreenWidth(getApplicationContext());
		// Caps images saved to the disk cache at screen width by a 16:9 height; for a 1080-pixel
		// screen, 1080 * 9 / 16 = 9720 / 16 = 607 after integer division.
		int height = width * 9 / 16;

		// Three threads work a LIFO queue, so the images requested last, such as rows just
		// scrolled into view, load first; only one decoded size per URI is kept in memory, and the
		// disk cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.imageDownloader(new OSSImageDownloader(getApplicationContext()))
				.threadPoolSize(3)
                .threadPriority(5)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(width, height, null)
                .build();

		ImageLoader.getInstance().init(config);
	}

	private static void initOSS() {
		String endpoint = "http://oss-cn-qingdao.aliyuncs.com";
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID","YOUR_OSS_ACCESS_KEY_SECRET");
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15000); // 连接超时 15s
		conf.setSocketTimeout(15000); // socket超时 15s
		conf.setMaxConcurrentRequest(5); // 最大并发请求数 5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数 2次
		oss = new OSSClient(instance, endpoint, credentialProvider, conf);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 订阅者索引装在默认的 EventBus 上；同一进程里应用再次创建（如测试）时沿用已装好的
		try {
			// Stays first in onCreate: once EventBus.getDefault() has built a bus, installing the
			// index throws instead, and the catch below only logs, leaving that index-less bus in
			// use.
			EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
		} catch (EventBusException e) {
			LogUtil.i("EventBus: " + e.getMessage());
		}
		// Runs before the process check, so NIMClient is initialized in every process; initNim
		// itself confines its extra setup to the main process.
		initNim();
		mContext = this;
		LogUtil.allowE= true;
		LogUtil.allowW= true;
		LogUtil.allowD= true;
		LogUtil.allowI= true;
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果APP启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的APP会在以包名为默认的process name下运行，如果查到的process name不是APP的process name就立即返回
		if (processAppName == null ||!processAppName.equalsIgnoreCase("com.jaltavan.fcp")) {
			return;
		}
		// Assigned before DemoHelper.init and initOSS, which both receive it.
		instance = this;
		// init demo helper
		DemoHelper.getInstance().init(instance);
		myCountDownThread  = new MyCountDownThread("MyCountDownThread");
		myCountDownThread.start();
		initEasemob();
		//友盟分享
		initShare();
	
		initUMAnalytics();

		//图片加载
		initImageLoader();

		initOSS();
		// Push debug logging is switched on unconditionally, before init.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(mContext);

		initShareSdk();
	}

	private void initShareSdk(){
		MobSDK.init(mContext,"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");
	}

	public static Context getmContext(){
		return mContext;
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, so on devices the image
		// loader is not destroyed here.
		ImageLoader.getInstance().destroy();
		super.onTerminate();
	}

	private void initShare() {

		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

	}

	private void initEasemob() {
		// init demo helper
		DemoHelper.getInstance().init(instance);
	}

    public void onLogin() {
		LogUtil.i("LoginEvent");
    }

    /**
     * Order matters: the network auth key, UserHolder cache, preferences and chat helper session
     * are all cleared before Logout is posted, so MainActivity's onEvent(Logout), indexed in
     * MyEventBusIndex on the main thread, sees a cleared session. UserHolder.reset also clears
     * preferences through PreferenceUtil.
     */
    public void onLogout() {
		LogUtil.i("LogoutEvent");
		BaseDaoNet.setAuthKey(null);
		UserHolder.getInstance().reset();
		PreferenceUtil.clearSharedPreferencesData(this);
		DemoHelper.getInstance().logout(true,null);
		EventBus.getDefault().post(new Logout());
	}
	/**
	 * DemoCache gets the context before NIMClient.init, whose arguments come from getLoginInfo and
	 * getOptions; inside the main-process block StorageUtil.init must precede initLog, which reads
	 * the log directory from it.
	 */
	private void initNim(){
        DemoCache.setContext(this);
        NIMClient.init(this, getLoginInfo(), getOptions());
        // crash handler
        AppCrashHandler.getInstance(this);
        if (NIMUtil.isMainProcess(this)) {
			// 注册自定义消息附件解析器
			NIMClient.getService(MsgService.class).registerCustomAttachmentParser(FlavorDependent.getInstance().getMsgAttachmentParser());
            // 初始化本地存储
            StorageUtil.init(this, null);
            // 初始化屏幕适配管理类
            ScreenUtil.init(this);
            // 初始化图片加载
            DemoCache.initImageLoaderKit();
            // 初始化日志系统
            initLog();
            FlavorDependent.getInstance().onApplicationCreate();
			LogUtil.i("initNim  done");
        }
	}


	/**
	 * Returns credentials only when both the saved account and token are non-empty, otherwise
	 * null, so no stored login reaches NIMClient.init; DemoCache stores the account lower-cased
	 * while LoginInfo keeps it as saved, so "Alice" becomes "alice" in DemoCache only.
	 */
	private LoginInfo getLoginInfo() {
		String account = AuthPreferences.getUserAccount();
		String token = AuthPreferences.getUserToken();
		LogUtil.i("MyApplication getLoginInfo account=" +account);
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
			DemoCache.setAccount(account.toLowerCase());
			return new LoginInfo(account, token);
		} else {
			return null;
		}
	}

	/**
	 * Reuses the stored notification config or a fresh default, overwrites its entrance activity,
	 * small icon and sound on every start, and writes it back to UserPreferences, so the stored
	 * copy always carries these values.
	 */
	private SDKOptions getOptions() {
		SDKOptions options = new SDKOptions();

		// 新消息通知提醒托管给SDK完成的配置
		StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
		if (config == null) {
			config = new StatusBarNotificationConfig();
		}
		// 点击通知需要跳转到的界面
		 config.notificationEntrance = WelcomeActivity.class;
		config.notificationSmallIconId = R.drawable.ic_stat_notify_msg;

		// 通知铃声的uri字符串
		config.notificationSound = "android.resource://" + getPackageName() + "/raw/msg";

		options.statusBarNotificationConfig = config;
		UserPreferences.setStatusConfig(config);

		// 配置保存图片，文件，log等数据的目录
		 String sdkPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/nim/";
		options.sdkStorageRootPath = sdkPath;
		Log.i("demo", FlavorDependent.getInstance().getFlavorName() + " demo nim sdk log path=" +sdkPath);

		// 配置数据库加密秘钥
		options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

		// 配置是否需要预下载附件缩略图
		options.preloadAttach = true;

		// 配置附件缩略图的尺寸大小，
		options.thumbnailSize = (int) (0.5 * ScreenUtil.screenWidth);

        // 用户信息提供者
		options.userInfoProvider = null;

        // 定制通知栏提醒文案
        options.messageNotifierCustomization = null;

		return options;
	}

	/**
	 * True only when the process name reported by SystemUtil equals the package name exactly, case
	 * included, unlike onCreate's equalsIgnoreCase check.
	 */
	private boolean inMainProcess() {
		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		return packageName.equals(processName);
	}

	/**
	 * Requires StorageUtil.init to have run, since the log directory comes from it.
	 */
	private void initLog() {
		String path = StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG);
		com.netease.nim.chatroom.demo.base.util.log.LogUtil.init(path, Log.DEBUG);
		com.netease.nim.chatroom.demo.base.util.log.LogUtil.i("demo", FlavorDependent.getInstance().getFlavorName() + " demo log path=" +path);
	}

}
