/*
 * Turns any broadcast delivered to this receiver into one run of MyWorker: onReceive builds a
 * one-time WorkManager request and enqueues it, so the work runs outside the receiver's short
 * callback.
 */
package com.jalvonex.jenniekimwallpaper.autochanger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalvonex.jenniekimwallpaper.firebsenotification.MyWorker;

public class AutoChangeWReceiver extends BroadcastReceiver {


    private String TAG = "AutoChangeWReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive called");
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class).build();
        WorkManager.getInstance(context).enqueue(myWorkRequest);
    }
}
