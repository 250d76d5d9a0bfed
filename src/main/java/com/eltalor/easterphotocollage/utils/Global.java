package com.eltalor.easterphotocollage.utils;

import android.app.Application;

/**
 * The application object; every activity casts getApplication() to it.
 */
public class Global extends Application {
}
