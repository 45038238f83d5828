/*
 * Runs one of several unrelated deferred actions chosen by kind, so a single Runnable type can be
 * posted to handlers and executors for all of them. The constructor stores the kind and two
 * untyped objects, and run() casts target and value to the types each branch expects, so a
 * mismatched pairing surfaces as a ClassCastException only when it runs. Branches route image
 * loads to the LoaderEngine executors, decode and cache a bitmap, download files over FTP, resume
 * a coroutine with a failure, write a visitor profile, complete API client connection and sign-in,
 * report billing timeouts and notify a completion listener under its lock.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import apiclient.ApiClient;

import apimanager.ApiKey;
import apimanager.ApiManager;
import apimanager.ClientConnection;
import apimanager.ConnectionHandler;
import apimanager.SignInHandler;

import billing.BillingConnection;
import billing.BillingLogs;
import billing.BillingOutcome;
import billing.BillingOutcomes;

import app.thermal.handlers.ResultHandler;

import com.bosch.ptmt.thermal.ui.activity.ProjectExportOptionsChooserActivity;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import com.google.android.gms.internal.play_billing.o;
import com.google.android.gms.internal.play_billing.z_2;
import com.tealium.collect.visitor.VisitorProfile;
import com.tealium.library.Tealium;
import com.tealium.library.q_2;

import app.ftp.FtpClientManager;

import app.net.ftp.FtpClient;

import imagesource.ImageScheme;

import imageloader.ImageLoadTask;
import imageloader.ImageLoader;

import photos.ImageRequest;

import purchases.PurchasesListener;

import remote.AccessorProxy;
import remote.AccessorStub;
import remote.AccountAccessor;
import remote.AccountResolution;
import remote.Guards;

import results.ConnectionStatus;

import app.concurrent.TaskQueue;

import signin.SignInOutcome;

import store.StoreListener;

import app.future.CompletionListener;
import app.future.DialogType;
import app.future.ExecutorListener;

import threading.ExecutorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); 0 through 13 have their own cases and every other value,
     * negative ones included, falls to the default listener branch.
     */
    public final int kind;
    public final Object target;
    public final Object value;

    /**
     * Each branch casts target and value its own way, so the caller must pair the kind with
     * objects of the matching types.
     */
    public DispatchRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    // Same as above, but takes the value before the target.
    public DispatchRunnable(int kind, Object value, Object target, boolean reversed) {
        this.kind = kind;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Sends the load task to cachedTaskExecutor when it counts as local, else to
                // taskExecutor.
                LoaderEngine engine = (LoaderEngine) this.target;
                LoadTask task = (LoadTask) this.value;
                LoaderConfig config = engine.config;
                ImageScheme scheme;
                // images already on disk or stored locally go to the cached-image executor
                boolean local = config.diskCache.getFile(task.uri).exists()
                        || (scheme = ImageScheme.fromUri(task.uri)) == ImageScheme.ASSETS
                        || scheme == ImageScheme.FILE || scheme == ImageScheme.DRAWABLE;
                // The scheme is parsed only when the disk-cache file is missing, because || stops
                // at the first true operand; a URI whose file is already cached is routed local
                // without calling ImageScheme.fromUri.
                boolean customExecutor = config.customTaskExecutor;
                final int queueKind = config.queueKind;
                int threadPriority = config.threadPriority;
                int poolSize = config.poolSize;
                // A built-in executor that was shut down is replaced with a fresh pool from the
                // config before use, so loading works again after a shutdown; executors flagged as
                // custom are left as they are.
                if (!customExecutor && engine.taskExecutor.isShutdown()) {
                    engine.taskExecutor = ExecutorFactory.create(poolSize, threadPriority, queueKind);
                }
                if (!config.customCachedExecutor && engine.cachedTaskExecutor.isShutdown()) {
                    // Rebuilt with the same pool size, priority and queue kind as taskExecutor.
                    engine.cachedTaskExecutor = ExecutorFactory.create(poolSize, threadPriority, queueKind);
                }
                if (local) {
                    engine.cachedTaskExecutor.execute(task);
                    return;
                } else {
                    engine.taskExecutor.execute(task);
                    return;
                }
            }
            case 1: {
                // Decodes a local image file at reduced size, caches it in memory by its path and
                // posts an ImageLoadTask to the loader's handler, skipping the work when
                // ImageLoader.isViewReused reports the request as reused.
                ImageLoader loader = (ImageLoader) this.target;
                ImageRequest request = (ImageRequest) this.value;
                try {
                    if (!ImageLoader.isViewReused(loader, request)) {
                        Bitmap bitmap = null;
                        String path = (String) request.url;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first decode only fills in the dimensions, so the sample size
                            // can be chosen before any pixels are allocated.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            int outHeight = options.outHeight;
                            int outWidth = options.outWidth;
                            int sampleSize = 1;
                            // The sample size is the smaller of the two rounded ratios to 800;
                            // e.g. a height of 3000 and a width of 2000 give ratios 4 and 3, so
                            // inSampleSize is 3. A side under 400 rounds its ratio to 0, e.g. 900
                            // by 100 gives 0.
                            if (outHeight > 800 || outWidth > 800) {
                                int heightRatio = Math.round(outHeight / 800f);
                                int widthRatio = Math.round(outWidth / 800f);
                                sampleSize = heightRatio >= widthRatio ? widthRatio : heightRatio;
                            }
                            options.inSampleSize = sampleSize;
                            // Bounds mode is switched off so the second decodeFile call returns an
                            // actual bitmap with the chosen sampling.
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeFile(path, options);
                        } catch (Exception e) {
                            Log.e("com.bosch.diy.plr.lazyloading.ImageLoader", e.getMessage());
                        }
                        // Runs even when decoding threw, in which case bitmap is still null and
                        // that null is what is cached under the URL.
                        loader.memoryCache.put((String) request.url, bitmap);
                        // Checked again because decoding takes time; the result is posted only if
                        // the request is still not reported as reused.
                        if (!ImageLoader.isViewReused(loader, request)) {
                            loader.handler.post(new ImageLoadTask(loader, bitmap, 0, request));
                        }
                    }
                    return;
                } catch (Throwable e) {
                    Log.e("com.bosch.diy.plr.lazyloading.ImageLoader", e.getMessage());
                    return;
                }
            }
            case 2: {
                ProjectExportOptionsChooserActivity exportActivity = (ProjectExportOptionsChooserActivity) this.target;
                String text = (String) this.value;
                exportActivity.pdfNameText.setText(text);
                return;
            }
            case 3: {
                // Downloads the named files from the server's IMAGE/ directory into a .GTC_TEMP
                // folder under the app's files directory, then hands the status to the activity,
                // tracks an analytics event and signals the UI handler.
                List<String> fileNames = (List) this.value;
                ThermalImagesImportActivity activity = (ThermalImagesImportActivity) this.target;
                FtpClientManager manager = activity.ftpClient;
                String absolutePath = activity.getApplicationContext().getFilesDir().getAbsolutePath();
                // getClass() makes a null manager fail here with a NullPointerException, before
                // the try block whose catch would otherwise take it.
                manager.getClass();
                try {
                    File file = new File(absolutePath, ".GTC_TEMP");
                    int count = manager.lastStatusCode;
                    try {
                        // A SecurityException from mkdir is only logged; if the folder does not
                        // exist, createNewFile later throws an IOException that the outer catch
                        // handles.
                        file.mkdir();
                    } catch (SecurityException e) {
                        Log.e("", "" + e.getMessage());
                    }
                    // The trailing separator makes the prefix test below reject sibling folders
                    // whose names merely begin with .GTC_TEMP.
                    String tempRoot = file.getCanonicalPath() + File.separator;
                    Iterator<String> it = fileNames.iterator();
                    while (it.hasNext()) {
                        String name = it.next();
                        // "Z.WAV" files from a 600C get a longer timeout
                        int timeout = manager.currentPath.contains("600C") && name.endsWith("Z.WAV") ? 15000 : 5000;
                        File localFile = new File(file, name);
                        // Canonical paths resolve '..' segments, so a name such as ../other.bin
                        // lands outside tempRoot and is skipped rather than written.
                        if (!localFile.getCanonicalPath().startsWith(tempRoot)) {
                            Log.e("FTPClientMgrImpl", "Skipping file outside download folder: " + name);
                            continue;
                        }
                        localFile.createNewFile();
                        OutputStream stream = new FileOutputStream(localFile);
                        FtpClient session = manager.ftpClient;
                        // The data, socket and reply timeouts follow the per-file value while
                        // keep-alive stays fixed at 5000 ms.
                        session.dataTimeout = timeout;
                        session.socketTimeout = timeout;
                        session.keepAliveTimeout = 5000L;
                        session.replyTimeout = timeout;
                        Handler timeoutHandler = manager.mainHandler;
                        Runnable timeoutTask = manager.uiRunnable;
                        // uiRunnable is scheduled to fire after the timeout and removed in finally
                        // once download returns or throws, so it only runs if a single download
                        // blocks longer than that.
                        timeoutHandler.postDelayed(timeoutTask, timeout);
                        try {
                            manager.ftpClient.download(stream, "IMAGE/" + name);
                        } finally {
                            timeoutHandler.removeCallbacks(timeoutTask);
                            stream.close();
                        }
                        // Every downloaded name is recorded in pendingTasks, whether or not it
                        // advances the count.
                        manager.pendingTasks.add(name);
                        // Only names containing "X.JPG" move the progress count forward. The count
                        // starts from lastStatusCode and is only changed locally.
                        if (name.contains("X.JPG")) {
                            // E.g. with lastStatusCode 4, the first name containing X.JPG reports
                            // 5 and the next reports 6, while WAV names report nothing.
                            count++;
                            manager.callback.onImageDownloaded(count);
                        }
                        if (!z_2.w(manager.ftpClient.replyCode)) {
                            manager.disconnect();
                        }
                        stream.close();
                    }
                    // Reached only after every name has been handled; its result becomes the
                    // status passed to the activity below.
                    manager.statusMessage = manager.downloadUpdateFile(absolutePath);
                } catch (IOException | NullPointerException e) {
                    manager.disconnect();
                    Log.e("FTPClientMgrImpl", "Unable to download files from FTP server " + e.getMessage());
                } finally {
                    // Disconnects whenever the client is still connected, so the session is closed
                    // after success as well as failure.
                    FtpClient connection = manager.ftpClient;
                    if (connection != null && connection.isConnected()) {
                        manager.disconnect();
                    }
                }
                activity.downloadResult = manager.statusMessage;
                // Half the list size, rounded down, is tracked; e.g. 7 names are reported as 3
                // thermal images.
                int size = fileNames.size() / 2;
                HashMap map = new HashMap(1);
                map.put("Thermal images", Integer.valueOf(size));
                Tealium.getInstance("main").trackEvent("Downloaded ", map);
                // Sent only after downloadResult and the analytics event are set, so the handler
                // sees the new result.
                activity.uiHandler.sendEmptyMessage(3);
                return;
            }
            case 4:
                // Here target holds the Exception and value the Continuation; intercepting first
                // makes the continuation resume through its interceptor, receiving the exception
                // as a failed Result.
                IntrinsicsKt.intercepted((Continuation) this.value).resumeWith(kotlin.ResultKt.createFailure((Exception) this.target));
                return;
            case 5: {
                q_2 profileStore = (q_2) this.target;
                // Writes the profile's source text as UTF-8 to visitor_profile.json under
                // profileStore.b, replacing earlier contents; a null source throws
                // IllegalArgumentException instead of writing.
                File profileFile = new File(profileStore.b, "visitor_profile.json");
                profileStore.getClass();
                String source = ((VisitorProfile) this.value).getSource();
                if (source != null) {
                    kotlin.io.FilesKt.writeText(profileFile, source, kotlin.text.Charsets.UTF_8);
                    return;
                }
                throw new IllegalArgumentException();
            }
            case 6:
                ((TaskQueue) this.target).enqueue((Runnable) this.value);
                return;
            case 7: {
                ClientConnection connection = (ClientConnection) this.target;
                // Completes a client connection once the connect attempt reports its status;
                // nothing happens if the manager holds no handler for this key.
                ConnectionHandler handler = (ConnectionHandler) ((ApiManager) connection.manager).handlers.get((ApiKey) connection.key);
                if (handler != null) {
                    ConnectionStatus status = (ConnectionStatus) this.value;
                    if (status.errorCode == 0) {
                        // ready is set before connecting so that a sign-in result handled later by
                        // kind 8 connects straight away.
                        connection.ready = true;
                        ApiClient client = (ApiClient) connection.client;
                        // A client needing sign-in connects here only if kind 8 already stored an
                        // accessor; otherwise kind 8 connects when it runs, so either arrival
                        // order ends in connectService.
                        if (client.needsSignIn()) {
                            if (connection.ready) {
                                AccountAccessor accessor = (AccountAccessor) connection.accessor;
                                if (accessor != null) {
                                    client.connectService(accessor, (Set) connection.scopes);
                                }
                            }
                        } else {
                            try {
                                // Clients without sign-in connect at once with no accessor and
                                // their default scopes; a SecurityException disconnects the client
                                // and reports status 10 to the handler.
                                client.connectService(null, client.defaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                handler.onFailure(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        // Nonzero error codes go to the handler unchanged and ready keeps its
                        // previous value.
                        handler.onFailure(status, null);
                    }
                }
                return;
            }
            case 8: {
                SignInHandler signIn = (SignInHandler) this.target;
                SignInOutcome outcome = (SignInOutcome) this.value;
                // The sign-in client is disconnected on every path out of this case, including the
                // early return after a resolve failure.
                ConnectionStatus status = outcome.status;
                if (status.errorCode == 0) {
                    AccountResolution resolution = outcome.resolution;
                    Guards.checkNotNull(resolution);
                    ConnectionStatus resolveStatus = resolution.status;
                    // Sign-in can succeed while account resolution failed; the connection is then
                    // failed with the resolve status, not the outer one.
                    if (resolveStatus.errorCode != 0) {
                        String statusText = String.valueOf(resolveStatus);
                        Exception exc = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(statusText), exc);
                        signIn.connection.fail(resolveStatus);
                        signIn.signInClient.disconnect();
                        return;
                    }
                    ClientConnection connection = signIn.connection;
                    IBinder binder = resolution.accessorBinder;
                    AccountAccessor accessor = null;
                    if (binder != null) {
                        int stubVersion = AccessorStub.version;
                        // queryLocalInterface returns the object itself when the binder lives in
                        // this process; otherwise calls go through an AccessorProxy over the
                        // binder.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new AccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    connection.getClass();
                    Set scopes;
                    // Both an accessor and scopes are required; they are stored on the connection
                    // so kind 7 can use them if the connection is not ready yet, and a missing one
                    // fails the connection with status 4.
                    if (accessor != null && (scopes = signIn.scopes) != null) {
                        connection.accessor = accessor;
                        connection.scopes = scopes;
                        if (connection.ready) {
                            ((ApiClient) connection.client).connectService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.fail(new ConnectionStatus(4));
                    }
                } else {
                    signIn.connection.fail(status);
                }
                signIn.signInClient.disconnect();
                return;
            }
            case 9: {
                BillingConnection connection = (BillingConnection) this.value;
                connection.getClass();
                // Kinds 9, 10 and 12 log a failure with the shared timeout outcome and then give
                // the listener a timeout or empty result; only the second argument to
                // BillingLogs.failure (9, 7 or 3) differs.
                connection.log(BillingLogs.failure(24, 9, BillingOutcomes.timeout));
                com.google.android.gms.internal.play_billing.c entry = com.google.android.gms.internal.play_billing.e_2.e;
                com.google.android.gms.internal.play_billing.h_2 emptyResult = com.google.android.gms.internal.play_billing.h_2.h;
                ((ResultHandler) this.target).handle(emptyResult);
                return;
            }
            case 10: {
                BillingConnection connection = (BillingConnection) this.value;
                connection.getClass();
                BillingOutcome timeout = BillingOutcomes.timeout;
                connection.log(BillingLogs.failure(24, 7, timeout));
                // The listener receives the timeout outcome with an empty list rather than null.
                ArrayList list = new ArrayList();
                ((StoreListener) this.target).onListResult(timeout, list);
                return;
            }
            case 11: {
                BillingConnection connection = (BillingConnection) this.value;
                BillingOutcome outcome = (BillingOutcome) this.target;
                // Here target holds the outcome and value the connection; the purchase list passed
                // on is null in this case.
                if ((PurchasesListener) connection.broadcastManager.listener != null) {
                    ((PurchasesListener) connection.broadcastManager.listener).onUpdated(outcome, null);
                    return;
                } else {
                    com.google.android.gms.internal.play_billing.o.e("BillingClient", "No valid listener is set in BroadcastManager");
                    return;
                }
            }
            case 12: {
                BillingConnection connection = (BillingConnection) this.value;
                connection.getClass();
                BillingOutcome timeout = BillingOutcomes.timeout;
                connection.log(BillingLogs.failure(24, 3, timeout));
                ((StoreListener) this.target).onResult(timeout);
                return;
            }
            case 13: {
                Future future = (Future) this.value;
                // Only a future that is neither done nor cancelled is cancelled, with interruption
                // of its running thread allowed; the target runnable then runs on this thread if
                // one was given.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    o.e("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) this.target;
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ExecutorListener holder = (ExecutorListener) this.target;
                // Reading and calling the listener under holder.lock keeps code that sets the
                // listener under the same lock from changing it mid-call; a null listener drops
                // the value.
                synchronized (holder.lock) {
                    CompletionListener callback = holder.listener;
                    if (callback != null) {
                        callback.onComplete((DialogType) this.value);
                    }
                }
                return;
            }
        }
    }
}
