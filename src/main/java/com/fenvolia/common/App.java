package com.fenvolia.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.Scheduler;

import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;

/**
 * The app's base Application: the static instance, the job queue and the app-wide coroutine scope,
 * and a hook for uncaught exceptions.
 */
public abstract class App extends Application {
    public static App instance;
    private JobManager jobManager;
    private final HashMap<String, JobManager> namedJobManagers = new HashMap<>();
    private AppScope appScope;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appScope = new AppScope(this);
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> {
            onUncaughtException(exception);
            if (previous != null) {
                previous.uncaughtException(thread, exception);
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    public static Context applicationContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    public static CoroutineScope getCoroutineScope() {
        return instance.appScope.getScope();
    }

    /**
     * The app's job queue, built on first use with the scheduler of createScheduler.
     */
    public static synchronized JobManager getJobManager() {
        if (instance.jobManager == null) {
            instance.jobManager = new JobManager(new Configuration.Builder(instance).scheduler(instance.createScheduler()).build());
        }
        return instance.jobManager;
    }

    /**
     * A separate job queue with its own id and at most maxConsumers jobs running at once.
     */
    public synchronized JobManager getNamedJobManager(int maxConsumers, String id) {
        JobManager manager = namedJobManagers.get(id);
        if (manager == null) {
            manager = new JobManager(new Configuration.Builder(this).id(id).maxConsumerCount(maxConsumers).build());
            namedJobManagers.put(id, manager);
        }
        return manager;
    }

    public void addJobInBackground(Job job) {
        getJobManager().addJobInBackground(job);
    }

    /**
     * The scheduler that wakes the app for persisted jobs; none by default.
     */
    protected Scheduler createScheduler() {
        return null;
    }

    protected void onUncaughtException(Throwable exception) {
        Log.e("App", "Uncaught exception", exception);
    }
}
