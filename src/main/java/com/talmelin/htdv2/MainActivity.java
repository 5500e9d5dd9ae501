package com.talmelin.htdv2;

/**
 * The launcher activity: SplashActivity is abstract, so this is what the manifest starts.
 */
public class MainActivity extends SplashActivity {
}
