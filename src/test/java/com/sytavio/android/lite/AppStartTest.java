/*
 * Checks under Robolectric that the manifest's application class is ShazamLiteApplication and that
 * the splash screen shows its progress bar once it is created.
 */
package com.sytavio.android.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sytavio.android.lite.ui.SplashActivity;
import com.vvproduction.vpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheManifestAndShowsSetupProgress() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShazamLiteApplication);
        // Only create is driven, not start or resume, so the bar is checked in the screen's first
        // state.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
    }
}
