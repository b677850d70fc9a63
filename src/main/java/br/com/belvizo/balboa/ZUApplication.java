/*
 * Keeps the application Context in a static field when the process starts, so code that has no
 * Context of its own can reach it.
 */
package br.com.belvizo.balboa;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's Application: gives the library its Context.
 */
public class ZUApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
