/*
 * Application entry point that adds no startup work beyond what its multidex base class does.
 */
package app;

import android.support.multidex.MultiDexApplication;

public class App extends MultiDexApplication {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
