/*
 * Runs the splash activity under Robolectric through its consent panel. The panel shows the
 * agreement text. Declining only shows a toast and leaves the activity open. Agreeing finishes the
 * activity and stores a flag in USER_DATA. A later launch, with that flag stored, finishes during
 * setup.
 */
package com.weldatra.sdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The test subclass answers getHostContext with itself, so the splash can be launched
     * directly.
     */
    public static class GameSplash extends KWSplashActivity {
        @Override
        public Activity getHostContext() {
            return this;
        }
    }

    @Test
    public void consentPanelStoresAgreementAndLaterLaunchClosesAtOnce() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.yinsiView).getVisibility());
        assertTrue(((TextView) splash.findViewById(R.id.tv_content)).getText().toString().contains("《用户协议和隐私政策》"));

        splash.findViewById(R.id.tv_cancel).performClick();
        assertEquals("请同意隐私政策后游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.tv_confirm).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(splash.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getBoolean("PRE_PRIVACY_POLICY_READ", false));
        // A second activity built in the same test reads the same stored preferences, so it
        // finishes as soon as setup ends.
        assertTrue(Robolectric.buildActivity(GameSplash.class).setup().get().isFinishing());
    }
}
