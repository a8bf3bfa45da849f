/*
 * Checks that a broadcast sent to AutoChangeWReceiver leads to MyWorker running, by reading both
 * classes' log tags from Robolectric's captured log.
 */
package com.jalvonex.jenniekimwallpaper;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.jalvonex.jenniekimwallpaper.autochanger.AutoChangeWReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AutoChangeWReceiverTest {

    @After
    public void tearDown() {
        // Clears WorkManager and the other singletons so the next test builds them again.
        AppHost.reset();
    }

    @Test
    public void broadcastEnqueuesMyWorkerWhichRuns() throws Exception {
        // Launching runs the startup provider that initialises WorkManager before the broadcast
        // arrives.
        AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AutoChangeWReceiver.class));
        // The worker logs from another thread, so the test waits for its entry instead of looping
        // a fixed number of times.
        AppHost.settleUntil(() -> !ShadowLog.getLogsForTag("MyWorker").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AutoChangeWReceiver").toString().contains("onReceive called"));
        assertTrue(ShadowLog.getLogsForTag("MyWorker").toString().contains("Performing long running task"));
    }
}
