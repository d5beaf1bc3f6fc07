/*
 * Tests that PluginStoreModel keeps its records across simulated restarts and retains only the
 * fifteen newest. getLatelyPlugin must return the newest record, or null once the newest is
 * inactive or has another version name (0.9 here, against 1.0.0).
 */
package com.app.ffcs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.app.ffcs.bean.PluginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginStoreModelTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        restart();
    }

    // a new process: the singleton and its flags start over, the file stays
    private PluginStoreModel restart() {
        PluginStoreModel.mPmodel = null;
        PluginStoreModel.isExit = false;
        PluginStoreModel model = PluginStoreModel.getPluginStoreModel(context);
        model.onCreate();
        return model;
    }

    private static PluginBean bean(long id, boolean active, String versionName) {
        PluginBean bean = new PluginBean();
        bean.id = id;
        bean.active = active;
        bean.pluginName = "/data/plugin" + id + ".bundle";
        bean.versionName = versionName;
        // pluginVersion equals id, so the assertions can check either one.
        bean.pluginVersion = (int) id;
        return bean;
    }

    @Test
    public void recordsSurviveRestartAndLatelyPluginIsTheLastActiveOfThisVersion() {
        restart().set(bean(1, true, "1.0.0"));
        restart().set(bean(2, true, "1.0.0"));
        PluginStoreModel model = restart();
        assertEquals(2, model.read().size());
        assertEquals("/data/plugin2.bundle", model.getLatelyPlugin().pluginName);
        assertEquals(2, model.getLatelyPlugin().pluginVersion);

        // An inactive newest record hides the earlier active ones: the lately plugin becomes null,
        // not bean 2.
        model.set(bean(3, false, "1.0.0"));
        assertNull(restart().getLatelyPlugin());
        restart().set(bean(4, true, "0.9"));
        assertNull(restart().getLatelyPlugin());
    }

    @Test
    public void keepsAtMostFifteen() {
        PluginStoreModel model = restart();
        for (int i = 1; i <= 17; i++) {
            model.set(bean(i, true, "1.0.0"));
        }
        assertEquals(15, restart().read().size());
        // Seventeen inserts against a cap of fifteen drop ids 1 and 2, which leaves 3 first and 17
        // last.
        assertEquals(3, restart().read().get(0).id);
        assertEquals(17, restart().getLatelyPlugin().id);
    }
}
