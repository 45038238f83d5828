/*
 * Application class that sets up app-wide services and hands them out through static lookups.
 * attachBaseContext swaps in the context returned by a Platform helper. onCreate then builds the
 * measurement manager on the lazily created Bluetooth manager, sets up a Tealium analytics
 * instance named "main" with consent, tracking, lifecycle and referrer support, configures the
 * image loader singleton and starts a network monitor. The static getters find the ThermalApp
 * behind an activity or context and create the Bluetooth manager, settings and project manager on
 * first request, keeping one of each in instance fields. The selected project name lives in
 * default shared preferences and is reached through the static instance set in onCreate.
 */
package com.bosch.ptmt.thermal.app;

import app.di.BaseApplication;
import app.bluetooth.BluetoothManager;
import decoding.BitmapDecoder;
import diskcache.ImageDiskCache;
import imageloader.DisplayOptions;
import imageloader.ImageLoaderConfigBuilder;
import imageloader.ImageLoaderConfiguration;
import app.imageloader.ImageSaver;
import app.imageloader.LoaderEngine;
import imaging.LoaderComponent;
import app.thermal.AppLanguage;
import network.LinkDismissListener;
import app.settings.SettingsProvider;
import app.project.ProjectManager;
import app.thermal.settings.ThermalSettings;
import tracking.TrackingModule;
import tracking.TrackingOptions;

import notes.NoteCollector;

import util.UiItemBase;

import platform.compat.Platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.bluetooth.impl.BTDeviceManagerBLEImpl;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.measurement.impl.MeasurementManagerImpl;
import com.bosch.ptmt.thermal.model.device.BluetoothConnectedDevice;
import com.tealium.installreferrer.InstallReferrerReceiver;
import com.tealium.library.Tealium;
import com.tealium.library.s_2;
import com.tealium.lifecycle.LifeCycle;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ThermalApp extends BaseApplication implements DefaultLifecycleObserver {
    /**
     * Created on the first initBluetoothManager call and kept for the process; every Bluetooth
     * getter here returns this same object.
     */
    public BTDeviceManagerBLEImpl bluetoothManager;
    public LinkDismissListener networkMonitor;
    /**
     * Created lazily by getSettings or initBluetoothManager, whichever runs first; both check for
     * null, so one ThermalSettings is shared.
     */
    public ThermalSettings settings;
    /**
     * Set after the Tealium setup in onCreate; getSelectedProject and setSelectedProject
     * dereference it and throw NullPointerException if called before that point.
     */
    public static ThermalApp instance;
    public static Activity currentActivity;
    /** The application context, set at the start of onCreate; for callers that have no activity. */
    public static Context appContext;
    /**
     * Built once in onCreate from the application context and the Bluetooth manager.
     */
    public IMeasurementManager measurementManager;
    /**
     * Single ProjectManager, created by getHelper or getProjectManager on first use.
     */
    public ProjectManager helper;
    /**
     * Assigned in attachBaseContext, which the framework calls before onCreate or
     * onConfigurationChanged, so both can use it.
     */
    public static Platform configHolder;

    public ThermalApp(){}

    /**
     * Returns null for a null activity or one whose application is not a ThermalApp; otherwise it
     * returns the shared manager, created on the first call.
     */
    public static BluetoothManager getBluetoothManager(Activity activity) {
        ThermalApp app = getThermalApp(activity);
        if (app != null) {
            return app.initBluetoothManager();
        }
        return null;
    }

    /**
     * Whether a measuring tool is connected over Bluetooth: false when there is no manager (see
     * getBluetoothManager).
     */
    public static boolean getConnection(Activity activity) {
        BluetoothManager manager = getBluetoothManager(activity);
        return manager != null && manager.isConnected();
    }

    public static ThermalApp getThermalApp(Activity activity) {
        if (activity == null) return null;
        final Application application = activity.getApplication();
        // The instanceof test gives null rather than a ClassCastException when the application is
        // of another class.
        return application instanceof ThermalApp ? (ThermalApp) application : null;
    }

    @Override
    public final void attachBaseContext(Context base) {
        // A new Platform is made on every attach and kept in configHolder; the framework receives
        // the context it returns instead of base, so resources are looked up through that context.
        configHolder = new Platform(5);
        super.attachBaseContext(configHolder.localizedContext(base));
    }

    /** Like getThermalApp, for any context of the application (activity, service, application). */
    public static ThermalApp getApp(Context context) {
        if (context == null) return null;
        // Going through getApplicationContext maps services, activities and the application itself
        // to the same object.
        final Context application = context.getApplicationContext();
        return application instanceof ThermalApp ? (ThermalApp) application : null;
    }

    /** The source of live measurements: the shared Bluetooth manager. */
    public final BluetoothManager getMeasurementSource() {
        return initBluetoothManager();
    }

    /** The shared Bluetooth manager, as the export chooser hands it to the measurement manager. */
    public final BluetoothManager getRepository() {
        return initBluetoothManager();
    }

    /**
     * Lazily builds the one Bluetooth manager. The first call resolves the app language from
     * settings and makes it both the default and the configuration locale. It then creates a
     * context for that configuration, fills in the manager's fields and registers the manager for
     * seven Bluetooth broadcasts. Later calls return the stored manager unchanged.
     */
    public final BluetoothManager initBluetoothManager() {
        if (bluetoothManager == null) {
            Context applicationContext = getApplicationContext();
            // Settings may not exist yet because this runs from onCreate, before any getSettings
            // call.
            if (settings == null) {
                settings = new ThermalSettings(getApplicationContext());
            }
            AppLanguage appLang = AppLanguage.fromString(settings.getFlags().language);
            Locale locale = appLang.resolveLocale();
            // Locale.setDefault changes the default for the whole process, so later
            // locale-dependent formatting also uses the app language.
            Locale.setDefault(locale);
            Configuration config = applicationContext.getResources().getConfiguration();
            config.setLocale(locale);
            Context localizedContext = applicationContext.createConfigurationContext(config);

            // The manager's fields are set here rather than in a constructor; new Handler() binds
            // to the calling thread's looper, and the manager later posts delayed work on it after
            // a disconnect.
            BTDeviceManagerBLEImpl bleManager = new BTDeviceManagerBLEImpl();
            bleManager.lastConnectedDevice = null;
            bleManager.discoveryEnabled = false;
            bleManager.retrying = false;
            bleManager.handler = new Handler();
            bleManager.devices = new ArrayList<>();
            bleManager.pendingDevices = new ArrayList<>();
            // close() runs while context is still null, so it unregisters nothing; it clears
            // pendingDevices, which must already exist, and with no connection its disconnect step
            // does nothing.
            bleManager.close();
            // The receivers are registered on this localized context, the same one close() later
            // unregisters from.
            bleManager.context = localizedContext;
            // One filter per action; all seven broadcasts arrive in the manager's onReceive.
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.device.action.FOUND"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.adapter.action.DISCOVERY_FINISHED"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
            localizedContext.registerReceiver(bleManager, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
            // connect() writes the device name and address into this object, so it must be
            // non-null before any connection attempt.
            bleManager.connectedDevice = new BluetoothConnectedDevice();
            bluetoothManager = bleManager;
        }
        return bluetoothManager;
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs the Platform helper again on the application itself after a configuration change;
        // the context it returns is not kept.
        configHolder.localizedContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Building the measurement manager here also forces the Bluetooth manager, and its
        // broadcast registrations, into existence at startup.
        if (measurementManager == null) {
            measurementManager = MeasurementManagerImpl.newInstance(getApplicationContext(), initBluetoothManager());
        }

        //
        // Tealium Config
        //
        Tealium.Config config = Tealium.Config.create(
                this,
                "<TEALIUM_ACCOUNT>",
                "<TEALIUM_PROFILE>",
                "prod"
        );

        //
        // Enable Consent Manager
        //
        config.enableConsentManager("main");
        if (TextUtils.isEmpty("main")) {
            throw new IllegalArgumentException();
        }

        // Tracking module for the "main" instance
        TrackingOptions trackingOptions = new TrackingOptions();
        // Every Tealium call in this method uses the instance name "main"; the consent check near
        // the end finds the instance only because createInstance registered it under that same
        // name.
        trackingOptions.instanceName = "main";
        new TrackingModule(config, trackingOptions);
        TrackingModule.initialize();

        //
        // LifeCycle
        //
        LifeCycle.setupInstance("main", config, true);

        //
        // Initialize library
        //
        Tealium.createInstance("main", config);

        //
        // Persistent Referrer Data
        //
        InstallReferrerReceiver.setReferrerPersistent(this, "main");
        // Assigned only after the Tealium setup, so an exception there leaves instance null.
        instance = this;

        // Default display options for the image loader
        DisplayOptions optionsBuilder = new DisplayOptions();
        optionsBuilder.imageResForEmptyUri = R.drawable.image_missing;
        optionsBuilder.imageResOnLoading = R.drawable.image_loading;
        optionsBuilder.imageResOnFail = R.drawable.image_missing;
        optionsBuilder.imageScaleType = 5;
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000 x 1000 image
        // takes about 2 MB instead of 4 MB in memory.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        optionsBuilder.decodingOptions.inPreferredConfig = bitmapConfig;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.considerExifParams = false;
        // The constructed options become the loader's default display options at the assignment
        // after the builder fields are reset.
        DisplayOptions displayOptions = new DisplayOptions(optionsBuilder);

        // Image loader configuration
        ImageLoaderConfigBuilder configBuilder = new ImageLoaderConfigBuilder();
        // Builder fields start from empty values; the steps that follow fill in the thread count,
        // timeouts, executors, caches and helpers.
        configBuilder.connectTimeout = 0;
        configBuilder.readTimeout = 0;
        configBuilder.taskExecutor = null;
        configBuilder.cachedTaskExecutor = null;
        configBuilder.customExecutor = false;
        configBuilder.customCachedExecutor = false;
        configBuilder.threadPoolSize = 3;
        configBuilder.memoryCache = null;
        configBuilder.diskCache = null;
        configBuilder.fileNameGenerator = null;
        configBuilder.downloader = null;
        configBuilder.defaultDisplayOptions = null;
        Context context = getApplicationContext();
        configBuilder.context = context;
        configBuilder.defaultDisplayOptions = displayOptions;
        if (configBuilder.taskExecutor != null || configBuilder.cachedTaskExecutor != null) {
            s_2.w(5, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // These values override the ones just reset: three worker threads and 5000 for both the
        // connect and read timeouts.
        configBuilder.threadPoolSize = 3;
        configBuilder.connectTimeout = 5000;
        configBuilder.readTimeout = 5000;
        // No executor was supplied, so both are made by createExecutor with three threads and the
        // custom-executor flags stay false.
        if (configBuilder.taskExecutor == null) {
            configBuilder.taskExecutor = UiItemBase.createExecutor(3, 3, 1);
        } else {
            configBuilder.customExecutor = true;
        }
        if (configBuilder.cachedTaskExecutor == null) {
            configBuilder.cachedTaskExecutor = UiItemBase.createExecutor(configBuilder.threadPoolSize, 3, 1);
        } else {
            configBuilder.customCachedExecutor = true;
        }
        // The disk cache names files with a NoteCollector and gets two directories: the one from
        // getCacheDirectory(context, true) and the "uil-images" folder inside the one from
        // getCacheDirectory(context, false).
        if (configBuilder.diskCache == null) {
            if (configBuilder.fileNameGenerator == null) {
                configBuilder.fileNameGenerator = new NoteCollector();
            }
            NoteCollector fileNameGenerator = configBuilder.fileNameGenerator;
            File cacheDir = UiItemBase.getCacheDirectory(context, false);
            String PROJECTS_IMAGE_CACHE_DIR = "uil-images";
            File projectsCacheDir = new File(cacheDir, PROJECTS_IMAGE_CACHE_DIR);
            if (!projectsCacheDir.exists()) {
                if (!projectsCacheDir.mkdir()) {
                    // If the subfolder cannot be created, images go straight into the parent cache
                    // directory instead of failing.
                    projectsCacheDir = cacheDir;
                }
            }
            File projectsCacheDirOnSdCard = UiItemBase.getCacheDirectory(context, true);
            configBuilder.diskCache = new ImageDiskCache(projectsCacheDirOnSdCard, projectsCacheDir, fileNameGenerator);
        }
        if (configBuilder.memoryCache == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // Large-heap apps may use the larger memory class; one eighth of it goes to the memory cache
            int cacheSize = ((context.getApplicationInfo().flags & 0x100000) != 0
                    ? activityManager.getLargeMemoryClass() : memoryClass) * 1024 * 1024 / 8;
            // cacheSize is in bytes: with a memory class of 256, 256 * 1024 * 1024 / 8 =
            // 33,554,432 bytes, or 32 MB, goes to the memory cache.
            configBuilder.memoryCache = new LoaderComponent(cacheSize);
        }
        if (configBuilder.downloader == null) {
            configBuilder.downloader = new LoaderComponent(context);
        }
        // decoder was not reset with the other fields; a BitmapDecoder is used whenever it is
        // still null.
        if (configBuilder.decoder == null) {
            configBuilder.decoder = new BitmapDecoder();
        }
        if (configBuilder.defaultDisplayOptions == null) {
            DisplayOptions defaultOptions = new DisplayOptions();
            configBuilder.defaultDisplayOptions = new DisplayOptions(defaultOptions);
        }
        ImageLoaderConfiguration config1 = new ImageLoaderConfiguration(configBuilder);
        ImageSaver imageLoader = ImageSaver.getInstance();
        // Locking the singleton makes the check and the two assignments one step, so only the
        // first configuration is installed; a later attempt only logs a warning and keeps the
        // existing engine.
        synchronized (imageLoader) {
            if (imageLoader.configuration == null) {
                s_2.j("Initialize ImageLoader with configuration");
                imageLoader.engine = new LoaderEngine(config1);
                imageLoader.configuration = config1;
            } else {
                s_2.w(5, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
        // Consent is granted for the analytics category only when the stored status is "unknown";
        // any other stored status is left as it is.
        if (Tealium.getInstance("main").getConsentManager().getUserConsentStatus().equals("unknown")) {
            Tealium.getInstance("main").getConsentManager().setUserConsentStatusWithCategories("consented", new String[]{"analytics"});
        }
        // init() runs before the callback is registered, and the registration reads the monitor's
        // connectivityManager and networkRequest fields; the monitor is itself the network
        // callback.
        networkMonitor = new LinkDismissListener(getApplicationContext());
        networkMonitor.init();
        networkMonitor.connectivityManager.registerNetworkCallback(networkMonitor.networkRequest, networkMonitor);
    }

    /**
     * Same lazy creation as getProjectManager: whichever of the two runs first creates the shared
     * ProjectManager; returns null for a null activity or an application of another class.
     */
    public static ProjectManager getHelper(Activity context){
        ThermalApp glmApp = getThermalApp(context);
        if (glmApp != null) {
            if (glmApp.helper == null) {
                glmApp.helper = new ProjectManager(glmApp.getApplicationContext());
            }
            return glmApp.helper;
        }
        return null;
    }

    /** Same as getHelper, for any context of the application. */
    public static ProjectManager getProjectManager(Context context) {
        ThermalApp glmApp = getApp(context);
        if (glmApp != null) {
            if (glmApp.helper == null) {
                glmApp.helper = new ProjectManager(glmApp.getApplicationContext());
            }
            return glmApp.helper;
        }
        return null;
    }

    /** The project store the exports read their project from: the project manager. */
    public static ProjectManager getProjectStore(Context context) {
        return getProjectManager(context);
    }

    /** The project manager, which also saves the data of notes. */
    public static ProjectManager getDataManager(Context context) {
        return getProjectManager(context);
    }

    /** Same as getSettings. */
    public static SettingsProvider getSettingsProvider(Activity context) {
        return getSettings(context);
    }

    /**
     * Returns the same ThermalSettings that initBluetoothManager uses, creating it if neither has
     * run yet; returns null when no ThermalApp is found.
     */
    public static SettingsProvider getSettings(Activity context){
        ThermalApp glmApp = getThermalApp(context);
        if (glmApp != null) {
            if (glmApp.settings == null) {
                glmApp.settings = new ThermalSettings(glmApp.getApplicationContext());
            }
            return glmApp.settings;
        }
        return null;
    }
    public static String getSelectedProject(){
        // Returns null when no project has been stored under "projectSelected".
        return  PreferenceManager.getDefaultSharedPreferences(instance.getApplicationContext()).getString("projectSelected",null);

    }
    public static void setSelectedProject(String projectName){
         // apply() updates the in-memory preferences at once and writes to disk in the background,
         // so getSelectedProject sees the new name immediately.
         PreferenceManager.getDefaultSharedPreferences(instance.getApplicationContext()).edit().putString("projectSelected",projectName).apply();
    }
}
