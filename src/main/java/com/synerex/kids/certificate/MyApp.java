/*
 * Application subclass that starts the process's services and acts as a shared hub that activities
 * and helpers reach through getInstance(). onCreate initialises the Baidu map SDK, crash handling,
 * a location client, Fresco, the local broadcast helper, screen metrics, the temp directory, push
 * handlers and an HTTP interceptor, and records the singleton. Activities register themselves in
 * an internal stack so exitApp can finish them all. The class also builds the Universal Image
 * Loader setup, shows forced-update and download-progress dialogs, and routes incoming push
 * notifications either to an HTTP lookup or to the splash activity.
 */
package com.synerex.kids.certificate;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.http.request.HttpManager;
import com.synerex.kids.certificate.broadcast.LocalBroadcastHelper;
import com.synerex.kids.certificate.ui_new.FirstPage;
import com.synerex.kids.certificate.util.CrashHandler;
import com.synerex.kids.certificate.util.FileUtil;
import com.synerex.kids.certificate.util.SecurePrefs;
import com.synerex.kids.certificate.util.SpUtil;
import com.synerex.kids.certificate.util.UserRoleComparator;
import com.synerex.kids.certificate.view.LoadingDialog2;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MyApp extends Application {
    private static MyApp instance;
    UserRoleComparator teacherSort = new UserRoleComparator();
    private ImageLoader imageLoader;
    /**
     * Receiver for the sendStart/Stop/ErrorMessage calls; it has no default, so setMessageHandler
     * must run before any of them or the call fails with a NullPointerException.
     */
    private Handler messageHandler;
    private LocalBroadcastHelper dataManager;
    public LocationClient locationClient;
    public MyApp.LocationLogger locationListener;
    /**
     * Created on the first addActivity call and reset to null by finishAllActivities, so every
     * reader checks for null first.
     */
    private Stack<Activity> activityStack;
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Lazily filled by getSharedHelper; it is static, so one instance serves the whole process.
     */
    public static SecurePrefs sharedHelper = null;
    private PushAgent pushAgent;

    /**
     * Builds the loader on first use and keeps it in the field, so later calls return the same
     * object; the setup is chosen by platform level, with the legacy one below API 11.
     */
    public ImageLoader getImageLoader() {
        if (this.imageLoader == null) {
            if (sdkVersion < 11) {
                this.initImageLoaderLegacy();
            } else {
                this.initImageLoader();
            }
        }

        return this.imageLoader;
    }

    public void setMessageHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * Sends only the message code; the handler registered through setMessageHandler decides what
     * 1, 3 and 5 mean.
     */
    public void sendStartMessage() {
        this.messageHandler.sendEmptyMessage(1);
    }

    public void sendStopMessage() {
        this.messageHandler.sendEmptyMessage(3);
    }

    public void sendErrorMessage() {
        this.messageHandler.sendEmptyMessage(5);
    }

    public LocalBroadcastHelper getDataManager() {
        return this.dataManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The map SDK is initialised first, before the location client is created a few lines
        // below.
        SDKInitializer.initialize(getApplicationContext());
        com.umeng.a.b_2.a(false);
        CrashHandler.getInstance().init(this.getApplicationContext());
        this.locationClient = new LocationClient(this.getApplicationContext());
        this.locationListener = new MyApp.LocationLogger();
        Fresco.initialize(this);
        // instance is assigned only here during normal start-up, and getSharedHelper uses it to
        // build SecurePrefs, so that helper must not be requested before onCreate has run.
        instance = this;
        this.dataManager = new LocalBroadcastHelper(this);
        // Stored for the update dialogs, which size themselves from these width and height pixels;
        // showing them before onCreate would fail on a null field.
        this.displayMetrics = this.getResources().getDisplayMetrics();
        // Runs on every start, so the temp folder is emptied each time the process starts.
        this.initTempDir();

        // Custom handlers are set for both incoming push messages and notification clicks, and
        // each gets this Application as context.
        pushAgent = PushAgent.getInstance(this);
        PushNotificationHandler notificationHandler = new PushNotificationHandler(this);
        pushAgent.setMessageHandler(notificationHandler);

        PushClickHandler clickHandler = new PushClickHandler(this);
        pushAgent.setNotificationClickHandler(clickHandler);

        this.initAppListener();

        SpUtil.remove2("tag");//缓存tag
    }

    public static MyApp getInstance() {
        if (instance == null) {
            instance = new MyApp();
        }

        return instance;
    }

    /**
     * Finishes every tracked activity, then ends the process with System.exit(0).
     */
    public void exitApp() {
        this.finishAllActivities();
        com.umeng.a.b_2.c(getInstance());
        System.exit(0);
        System.gc();
    }

    /**
     * Keeps the stack free of stale entries and moves the given activity to the top. Example:
     * stack [A, B(finishing), C] and addActivity(A) removes B and the old A, leaving [C, A].
     */
    public void addActivity(Activity ac) {
        if (this.activityStack == null) {
            this.activityStack = new Stack();
        }

        // Iterates from the end so that remove(i) does not shift indexes still to be visited.
        for (int i = this.activityStack.size() - 1; i >= 0; --i) {
            Activity old = this.activityStack.get(i);
            // isDestroyed() exists only from API 17, so the level check is evaluated first and
            // short-circuits on older devices.
            if (old == ac || old == null || old.isFinishing() || (sdkVersion >= 17 && old.isDestroyed())) {
                this.activityStack.remove(i);
            }
        }

        this.activityStack.add(ac);
    }

    /**
     * Finishes in insertion order, oldest first, and then drops the stack, so a later addActivity
     * starts a fresh one.
     */
    private void finishAllActivities() {
        if (this.activityStack != null) {
            int i = 0;

            for (int len = this.activityStack.size(); i < len; ++i) {
                Activity ac = (Activity) this.activityStack.get(i);
                if (ac != null) {
                    ac.finish();
                }
            }

            this.activityStack.clear();
            this.activityStack = null;
            System.gc();
        }

    }

    /**
     * Finishes every FirstPage but leaves the entries in the stack; the next addActivity call
     * removes them because isFinishing() is then true.
     */
    public void finishFirstPages() {
        if (this.activityStack != null) {
            int i = 0;

            for (int len = this.activityStack.size(); i < len; ++i) {
                Activity ac = (Activity) this.activityStack.get(i);
                if (ac != null && ac instanceof FirstPage) {
                    ac.finish();
                }
            }
        }

    }

    /**
     * Chooses the option set by platform level: below API 11 the legacy builder with a longer
     * delay and IN_SAMPLE_INT scaling is used.
     */
    public static DisplayImageOptions getDisplayOptions(int loadingImageId) {
        return sdkVersion < 11 ? buildLegacyDisplayOptions(loadingImageId) : buildDisplayOptions(loadingImageId);
    }

    public static DisplayImageOptions buildDisplayOptions(int loadingImageId) {
        // Calls to the same setter later in the chain override earlier ones, so the final scale
        // type is IN_SAMPLE_POWER_OF_2, not EXACTLY. new Handler() binds to the calling thread's
        // Looper, so this must be called on a thread that has one, such as the main thread.
        DisplayImageOptions options = (new Builder()).showImageForEmptyUri(loadingImageId).showImageOnFail(loadingImageId).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(1000).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Config.RGB_565).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        return options;
    }

    /**
     * Same chain as buildDisplayOptions apart from a 1600 ms delay and IN_SAMPLE_INT as the last,
     * and therefore effective, scale type.
     */
    public static DisplayImageOptions buildLegacyDisplayOptions(int loadingImageId) {
        DisplayImageOptions options = (new Builder()).showImageForEmptyUri(loadingImageId).cacheOnDisk(true).cacheInMemory(true).showImageOnFail(loadingImageId).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(1600).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Config.RGB_565).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
        return options;
    }

    public void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);

        // This detailed configuration is built but not used; the loader is initialised with the simple one below.
        ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(this)).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).memoryCache(new WeakMemoryCache()).memoryCacheSize(2097152).memoryCacheSizePercentage(13).discCache(new UnlimitedDiskCache(cacheDir)).discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();

        // Defaults applied to every request that passes no options of its own: RGB_565 bitmaps
        // cached both in memory and on disk.
        DisplayImageOptions lo_opt = new DisplayImageOptions.Builder().bitmapConfig(Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).defaultDisplayImageOptions(lo_opt).build();
        // ImageLoader is a library-wide singleton, so the instance configured here is the same one
        // the rest of the app gets from ImageLoader.getInstance().
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(loaderConfig);
    }

    public void initImageLoaderLegacy() {
        File cacheDir = StorageUtils.getCacheDirectory(this);
        // The full configuration is used here: three FIFO loader threads, a weak-reference memory
        // cache, an unlimited disk cache in the app cache directory and hash-code file names;
        // denyCacheImageMultipleSizesInMemory keeps one cached size per image.
        ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(this)).memoryCacheExtraOptions(480, 800).threadPoolSize(3).threadPriority(4).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCacheSize(2097152).memoryCacheSizePercentage(13).discCache(new UnlimitedDiskCache(cacheDir)).discCacheSize(52428800).discCacheFileCount(100).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(config);
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" timestamp into a month-day label; an unparseable string
     * yields "", because the ParseException is caught and result keeps its initial value.
     */
    public static String formatDateString(String inDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";

        try {
            // parse reads only as much of the string as the pattern needs, so trailing characters
            // after the seconds do not cause a failure.
            Date myDate = format.parse(inDate);
            SimpleDateFormat toFormat = new SimpleDateFormat("MM月dd日");
            result = toFormat.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the flattened ComponentName of the top activity of the most recent task, or null
     * when the system reports no tasks.
     */
    String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService("activity"));
        // Asks for at most one task, the most recent one, so index 0 is the top of the foreground
        // task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.toString();
        }

        return topActivityClassName;
    }

    /**
     * The inflated layout gets its animation and message and is placed in a non-cancelable Dialog,
     * while the caller receives a LoadingDialog2 built from the context and the same style.
     */
    public static LoadingDialog2 createLoadingDialog(final Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
        loadingDialog.setCancelable(false);
        LoadingDialog2 loading2 = new LoadingDialog2(context, R.style.loading_dialog);
        return loading2;
    }

    /**
     * Ensures the app's temp folder exists and, when it already does, deletes the files directly
     * inside it; only files are deleted, because File.delete cannot remove a non-empty subfolder.
     */
    public void initTempDir() {
        String tmpdirName = FileUtil.getAppDirectory() + "/temp/";
        File tmpdir = new File(tmpdirName);
        if (!tmpdir.exists()) {
            FileUtil.createDirectory(tmpdir.getAbsolutePath());
        } else {
            File[] childFile = tmpdir.listFiles();

            for (File f : childFile) {
                f.delete();
            }
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void initAppListener() {
        HttpManager.getInstance().addInterceptor(new ApiResponseHandler(this));
    }

    /**
     * Runs only when a current user with a pid exists; the pid is used as the push alias that is
     * unregistered.
     */
    final void removePushAlias() {
        if (AppSession.getInstance().getCurrentUser() != null && AppSession.getInstance().getCurrentUser().getPid() != null) {
            String alias = AppSession.getInstance().getCurrentUser().getPid();

            // The push agent call is made in doInBackground, off the main thread; the task reaches
            // the agent through MyApp.this.
            class PushAliasRemover extends AsyncTask<Void, String, Boolean> {
                String alias;
                String aliasType;

                public PushAliasRemover(String alias, String aliasType) {
                    this.alias = alias;
                    this.aliasType = aliasType;
                }

                /**
                 * Any exception from removeAlias is caught and printed, so the task still reports
                 * success.
                 */
                protected Boolean doInBackground(Void... voids) {
                    try {
                        MyApp.this.pushAgent.removeAlias(this.alias, this.aliasType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Always true, so handleResult deletes the stored "alias" entry whether or not
                    // removal actually succeeded on the push side.
                    return Boolean.valueOf(true);
                }

                protected void onPostExecute(Boolean result) {
                    this.handleResult(result);
                }

                protected void handleResult(Boolean result) {
                    if (Boolean.TRUE.equals(result)) {
                        SpUtil.remove2("alias");
                    }

                }
            }

            // Alias type must match the type under which the alias was registered for the removal
            // to apply to it.
            String aliasType = "MDC";
            (new PushAliasRemover(alias, aliasType)).execute(new Void[0]);
        }
    }

    int pendingTasks;
    Dialog forcedUpdateDialog;
    DisplayMetrics displayMetrics;
    Dialog progressDialog;
    long lastActionTime;
    int downloadProgress;
    TextView progressText;
    ProgressBar progressBar;
    String pendingUrl = "";
    String apkFileName = "";
    Handler handler = new Handler();

    /**
     * Replaces any forced-update dialog already shown, blocks outside-touch dismissal and attaches
     * a key listener and an OK button listener that receives the update URL.
     */
    protected void showForceUpdateDialog(String version, String updateUrl, Context context) {
        this.dismissDialog(this.forcedUpdateDialog);
        this.forcedUpdateDialog = new Dialog(context, R.style.FullHeightDialog);
        this.forcedUpdateDialog.setCanceledOnTouchOutside(false);
        this.forcedUpdateDialog.setOnKeyListener(new DialogBackKeyListener(this));
        this.forcedUpdateDialog.show();
        View view = View.inflate(context, R.layout.update_verdsion_compulsory_alertdialog, null);
        Window window = this.forcedUpdateDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // Default size is screen width minus 120 px by a third of the height plus 20. Example:
        // 1080x1920 gives 960 x 660.
        p.width = this.displayMetrics.widthPixels - 120;
        p.height = this.displayMetrics.heightPixels / 3 + 20;
        // Two exact screen sizes get a wider, taller window instead: 640x960 gives 560 x 440, and
        // 480x800 gives 400 x 400.
        if (this.displayMetrics.heightPixels == 960 && this.displayMetrics.widthPixels == 640 || this.displayMetrics.heightPixels == 800 && this.displayMetrics.widthPixels == 480) {
            p.width = this.displayMetrics.widthPixels - 80;
            p.height = this.displayMetrics.heightPixels / 4 + 200;
        }

        window.setContentView(view);
        window.setAttributes(p);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        // The button is looked up on the window after setContentView, because the inflated view
        // becomes part of the window only then.
        btn_ok.setOnClickListener(new UpdateUrlClickListener(this, context, updateUrl));
    }

    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Same sizing approach as the update dialog without the small-screen case: 1080x1920 gives 960
     * x 640.
     */
    protected void showProgressDialog(Context context) {
        this.dismissDialog(this.progressDialog);
        this.progressDialog = new Dialog(context, R.style.FullHeightDialog);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnKeyListener(new DialogKeyBlocker(this));
        this.progressDialog.show();
        View view = View.inflate(context, R.layout.update_verdsion_progress_alertdialog, null);
        Window window = this.progressDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = this.displayMetrics.widthPixels - 120;
        p.height = this.displayMetrics.heightPixels / 3;
        window.setContentView(view);
        window.setAttributes(p);
        // Kept in fields so that code holding this MyApp can update the text and bar while a
        // download runs.
        this.progressText = (TextView) window.findViewById(R.id.tv_progress);
        this.progressBar = (ProgressBar) window.findViewById(R.id.pb_download);
    }

    /**
     * Starts the download on its own thread and passes this Application and the URL to it.
     */
    void downloadApk(String url) {
        (new ApkDownloadThread(this, url)).start();
    }

    /**
     * apkFileName must already hold the downloaded file's name, because the install intent points
     * at that name inside getApkDir().
     */
    void installApk() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(getApkDir(), apkFileName)), "application/vnd.android.package-archive");
        intent.addFlags(268435456);
        this.startActivity(intent);
    }


    /**
     * Resolves the APK folder under the storage root and creates it, including parents, when it
     * does not exist yet.
     */
    public static File getApkDir() {
        String path = getStorageRoot();
        path = path + "/mdc/data/App/";
        File apkDir = new File(path);
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        return apkDir;
    }

    /**
     * Uses external storage when its state is "mounted" and falls back to the system data
     * directory otherwise.
     */
    public static String getStorageRoot() {
        return !Environment.getExternalStorageState().equals("mounted") ? Environment.getDataDirectory().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getLastPathSegment(String url) {
        String seg = null;
        String[] segments = url.split(File.separator);
        int len = segments == null ? 0 : segments.length;
        if (len > 0) {
            seg = segments[len - 1];
        }

        return seg;
    }

    /**
     * Built from the static instance on first call, so it depends on onCreate having already
     * stored instance.
     */
    public static SecurePrefs getSharedHelper() {
        if (sharedHelper == null) {
            sharedHelper = new SecurePrefs(instance);
        }

        return sharedHelper;
    }

    /**
     * Location callback that formats the fix into a text report, adding further lines according to
     * the location type code.
     */
    public class LocationLogger implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Each type code adds its own set of fields; codes not listed get only the common
            // time, code, coordinates and radius.
            if (location.getLocType() == 61) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == 161) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == 66) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == 62) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

        }
    }

    public static boolean enabled = true;

    /**
     * Does nothing when no splash activity is stored in AppSession, so the push action is dropped
     * in that case.
     */
    public void forwardToCallback(String parentId, String childId, SplashActivity.LoginCallback callback) {
        if (AppSession.splashActivity != null) {
            AppSession.splashActivity.loadLeftInfoThen(parentId, childId, callback);
        }
    }

    /**
     * Dispatches on notification type: the listed types trigger a server lookup, type 7 goes to a
     * chat redirect action and type 9 goes to a request callback, both through the splash
     * activity.
     */
    public void onPushMessage(int notificationType, String pid, com.umeng.message.a.a_2 message, Map<String, String> extra) {
        // These types need a pid; when it is empty, nothing happens for them.
        if(notificationType == 1 || notificationType == 2 || notificationType == 3 || notificationType == 4 || notificationType == 5 || notificationType == 8) {
            if(!TextUtils.isEmpty(pid)) {
                // The shared HttpManager's base URL is set right before the request, so the
                // relative path below resolves against it.
                HttpManager.getInstance().setUrl("http://api.kids-school.example");
                Map<String, Object> params = new HashMap<>();
                params.put("notificationType", notificationType);
                params.put("pId", pid);
                HttpManager.getInstance().get(this.getApplicationContext(), "/v6/push/getObjectList.do", params, new NoticePushResponseHandler(this, extra, notificationType));
            }
        } else if(notificationType == 7) {
            String graId = extra.get("graId");
            String parentId = extra.get("parId");
            String childId = extra.get("chiId");
            ChatRedirectAction action = new ChatRedirectAction(this, pid, childId);
            forwardToCallback(parentId, childId, action);
        } else if(notificationType == 9 && !TextUtils.isEmpty(pid)) {
            String graId = extra.get("graId");
            String parentId = extra.get("parId");
            String childId = extra.get("chiId");
            PushRequestCallback callback = new PushRequestCallback(this, notificationType,pid,extra);
            forwardToCallback(parentId, childId, callback);
        }

    }

}
