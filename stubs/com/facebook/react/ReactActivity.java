// Stand-in for React Native's ReactActivity: hands its lifecycle to its delegate.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private ReactActivityDelegate delegate;

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  public void invokeDefaultOnBackPressed() { super.onBackPressed(); }

  /**
   * Skips the delegate and the JS back handling, going straight to the platform default.
   */
  @Override public void onBackPressed() { invokeDefaultOnBackPressed(); }

  @Override protected void onCreate(Bundle state) {
    super.onCreate(state);
    delegate = createReactActivityDelegate();
    delegate.onCreate(state);
  }

  @Override protected void onResume() { super.onResume(); delegate.onResume(); }
  @Override protected void onPause() { super.onPause(); delegate.onPause(); }
  @Override protected void onDestroy() { super.onDestroy(); delegate.onDestroy(); }
}
