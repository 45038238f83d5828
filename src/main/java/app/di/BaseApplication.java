/*
 * Application base whose component manager is created around the application itself.
 * generatedComponent hands out the manager's component. onCreate fetches that component and casts
 * it to Component once, guarded by initialized, before Android's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.bosch.ptmt.thermal.app.ThermalApp;

import components.HiltComponentManager;
import support.InstanceHolder;

public abstract class BaseApplication extends Application implements GeneratedComponentManager {
  public boolean initialized = false;

  public final HiltComponentManager component =
      new HiltComponentManager(new InstanceHolder(this));

  @Override
  public final Object generatedComponent() {
    return component.getComponent();
  }

  @Override
  public void onCreate() {
    if (!initialized) {
      initialized = true;
      Component injector = (Component) component.getComponent();
      ThermalApp app = (ThermalApp) this;
      injector.getClass();
    }
    super.onCreate();
  }
}
