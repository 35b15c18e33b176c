package app;

import c.b.g.b_2;

/**
 * Application class; onCreate adds nothing beyond the superclass behaviour.
 */
public class App extends b_2 {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
