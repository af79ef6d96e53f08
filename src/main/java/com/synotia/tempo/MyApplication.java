/*
 * Application subclass that runs an extra initialiser only in non-debuggable builds, then keeps
 * the application context in a static field.
 */
package com.synotia.tempo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate  ()  {
        super.onCreate() ;
        if ((getApplicationInfo().flags &   ApplicationInfo.FLAG_DEBUGGABLE ) == 0 ) {
            // Only initialised when the app is not debuggable
            com.a.a.d.a(this);
        }
        appContext = getApplicationContext();
    }

    public static  Context  getAppContext  ()   {
        // Returns null until onCreate has stored the context.
        return appContext;
    }

}
