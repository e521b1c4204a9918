/*
 * Consent screen of the example, returning itself as the host context KWSplashActivity asks for.
 */
package com.weldatra.sdk.example;

import android.app.Activity;

import com.weldatra.sdk.host.KWSplashActivity;

/** The example game's consent screen. */
public class GameSplashActivity extends KWSplashActivity {
    @Override
    public Activity getHostContext() {
        return this;
    }
}
