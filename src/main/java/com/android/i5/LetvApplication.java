package com.android.i5;

import android.app.Application;

/**
 * The application class of apps that embed the engine.
 */
public class LetvApplication extends Application {
}
