/*
 * Runs PluginManager and the JS downloadPlugin call against a local PluginServer that serves
 * bundles from a temporary folder laid out as <versionName>/<pluginVersion>.bundle. New-thread Rx
 * work runs immediately, and the PluginStoreModel singleton is rebuilt before each test, so a
 * started DownloadPluginService can be run by hand and its record read back synchronously. The
 * first test checks that nothing is recorded when there are no bundles, and that bundle 10 of
 * version 1.0.0 wins over bundle 2 along with its contents.
 */
package com.app.ffcs.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.server.PluginServer;
import com.app.ffcs.service.DownloadPluginService;
import com.welravia.mediaConvergence.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    @Rule
    public TemporaryFolder bundles = new TemporaryFolder();
    PluginServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        server = PluginServer.start(bundles.getRoot(), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Work scheduled on Schedulers.newThread() now runs immediately on the calling thread.
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        // Clearing the singleton gives each test a fresh model bound to this activity's
        // application.
        PluginStoreModel.mPmodel = null;
        PluginStoreModel.getPluginStoreModel(activity.getApplication()).onCreate(); // as FFApplication does
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.stop();
    }

    /** Runs the service the app started, as Android would, and returns the plugin recorded. */
    PluginBean runStartedService() {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        if (started != null) {
            // startCommand(0, 1) passes flags 0 and start id 1; the loopers are then drained so
            // posted work finishes before the store is read.
            Robolectric.buildService(DownloadPluginService.class, started).create().startCommand(0, 1);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        return PluginStoreModel.getPluginStoreModel(activity).getLatelyPlugin();
    }

    @Test
    public void updatePlugin_downloadsAndRecordsNewestBundleOfThisVersion() throws Exception {
        PluginManager.getInstance().updatePlugin(activity, server.getAddress(), "ch");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(runStartedService());

        new File(bundles.getRoot(), "1.0.0").mkdirs();
        Files.write(new File(bundles.getRoot(), "1.0.0/2.bundle").toPath(), "old".getBytes());
        // String order would rank 2.bundle above 10.bundle, so this pair checks that versions are
        // compared as numbers.
        Files.write(new File(bundles.getRoot(), "1.0.0/10.bundle").toPath(), "new".getBytes());
        PluginManager.getInstance().updatePlugin(activity, server.getAddress(), "ch");
        shadowOf(Looper.getMainLooper()).idle();
        PluginBean plugin = runStartedService();
        assertEquals(10, plugin.pluginVersion);
        assertEquals("1.0.0", plugin.versionName);
        assertArrayEquals("new".getBytes(), Files.readAllBytes(new File(plugin.pluginName).toPath()));
    }

    @Test
    public void downloadPlugin_withStringVersionIsRecorded() throws Exception {
        new File(bundles.getRoot(), "1.0.0").mkdirs();
        Files.write(new File(bundles.getRoot(), "1.0.0/3.bundle").toPath(), "js".getBytes());
        // The version arrives as the string "3" and must be stored as the int 3.
        new StartedApp().js("CommModule", "downloadPlugin", server.getAddress() + "/plugin/1.0.0/3.bundle", "3");
        assertEquals(3, runStartedService().pluginVersion);
    }
}
