package viewmodel;

import app.inject.Factory;

import java.util.Map;

/**
 * View model component side: the providers of the injected view models, by class name.
 */
public interface ViewModelEntryPoint {
    Map<String, Factory> getViewModelMap();
}
