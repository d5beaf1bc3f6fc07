/*
 * Creates an RCTImageCapInset view through a React instance registering only
 * RCTImageCapInsetPackage and checks how its source prop sets the view background. A uri naming a
 * bundled drawable, here Transparent-Bg matching transparent_bg, becomes the background; a name
 * with no matching drawable replaces it with no background at all.
 */
package com.app.ffcs.pkg.native9patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.raltetix.news.jrfuding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RCTImageCapInsetManagerTest {

    @Test
    public void sourceNamesADrawableAndAnUnknownNameClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ReactInstanceManager rim = new ReactNativeHost(app) {
            public boolean getUseDeveloperSupport() {
                return false;
            }

            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new RCTImageCapInsetPackage());
            }
        }.getReactInstanceManager();
        rim.createReactContextInBackground();
        View view = rim.createView("RCTImageCapInset");

        rim.setProp(view, "source", JavaOnlyMap.of("uri", "Transparent-Bg"));
        // Drawables are compared by constant state because getDrawable returns a new instance each
        // time, while instances loaded from the same resource share that state.
        assertEquals(app.getDrawable(R.drawable.transparent_bg).getConstantState(),
                view.getBackground().getConstantState());

        rim.setProp(view, "source", JavaOnlyMap.of("uri", "No-Such-Image"));
        assertNull(view.getBackground());
    }
}
