/*
 * Provides one main-thread Handler and one background HandlerThread for posting Runnables.
 * Everything sent through runOnWorker runs one task at a time on that single worker thread, so
 * long tasks delay the ones after them.
 */
package com.syritra.zminifwk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 异步调度的类.
 */
public class TaskPool {
    private final static Singleton<TaskPool> INSTANCE = new Singleton<TaskPool>() {
        @Override
        protected TaskPool create() {
            return new TaskPool();
        }
    };

    private final Handler mMainHandler;
    private final Handler mWorkerHandler;

    public static TaskPool getInstance() {
        return INSTANCE.get();
    }

    private TaskPool() {
        mMainHandler = new Handler(Looper.getMainLooper());
        // The thread has to be started before getLooper() can return its looper. This class does
        // not quit it, so the worker stays alive with the shared instance.
        final HandlerThread handlerThread = new HandlerThread("ZTaskPoolWorker");
        handlerThread.start();
        mWorkerHandler = new Handler(handlerThread.getLooper());
    }

    public void runOnUi(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void runOnWorker(Runnable runnable, long delayMillis) {
        mWorkerHandler.postDelayed(runnable, delayMillis);
    }

    public void runOnWorker(Runnable runnable) {
        mWorkerHandler.post(runnable);
    }
}
