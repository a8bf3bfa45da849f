/*
 * Background job for WorkManager whose doWork only logs a debug message and reports success, so a
 * request like the one AutoChangeWReceiver enqueues finishes at once.
 */
package com.jalvonex.jenniekimwallpaper.firebsenotification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";
    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Success ends the request with no retry.
        return Result.success();
    }
}
