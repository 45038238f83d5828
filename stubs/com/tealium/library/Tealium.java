/*
 * Stand-in for the Tealium analytics library (com.tealium.library.Tealium), which no package
 * registry serves. It sends nothing anywhere: each named instance keeps the views and events it
 * is given, in memory, so the app runs and tests can read what was tracked. With the consent
 * manager enabled, views and events are dropped while the user's consent is not "consented".
 */
package com.tealium.library;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tealium {

    private static final Map<String, Tealium> INSTANCES = new HashMap<>();

    /** One tracked call: a view or an event name with the data given with it. */
    public static final class Tracked {
        public final String name;
        public final Map<String, Object> data;

        Tracked(String name, Map<String, ?> data) {
            this.name = name;
            this.data = data == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, Object>(data));
        }

        @Override
        public String toString() {
            return name + data;
        }
    }

    private final String name;
    private final Config config;
    private final List<Tracked> views = new ArrayList<>();
    private final List<Tracked> events = new ArrayList<>();
    private final DataSources dataSources = new DataSources();
    private final ConsentManager consentManager;
    private String traceId;

    private Tealium(String name, Config config) {
        this.name = name;
        this.config = config;
        this.consentManager = new ConsentManager(config == null ? null : config.getApplication());
    }

    /** Creates (or replaces) the instance of that name. */
    public static synchronized Tealium createInstance(String name, Config config) {
        Tealium tealium = new Tealium(name, config);
        INSTANCES.put(name, tealium);
        return tealium;
    }

    /**
     * The instance of that name; one without a config is made on first use, so tracking calls made
     * before the application created it are kept too.
     */
    public static synchronized Tealium getInstance(String name) {
        Tealium tealium = INSTANCES.get(name);
        if (tealium == null) {
            tealium = new Tealium(name, null);
            INSTANCES.put(name, tealium);
        }
        return tealium;
    }

    /** Drops every instance and what it kept. */
    public static synchronized void destroyInstances() {
        INSTANCES.clear();
    }

    public String getName() {
        return name;
    }

    public Config getConfig() {
        return config;
    }

    public synchronized void trackView(String viewName, Map<String, ?> data) {
        if (isConsentGiven()) {
            views.add(new Tracked(viewName, data));
        }
    }

    public synchronized void trackEvent(String eventName, Map<String, ?> data) {
        if (isConsentGiven()) {
            events.add(new Tracked(eventName, data));
        }
    }

    private boolean isConsentGiven() {
        return config == null || !config.isConsentManagerEnabled()
                || "consented".equals(consentManager.getUserConsentStatus());
    }

    /** The views tracked so far, oldest first. */
    public synchronized List<Tracked> getTrackedViews() {
        return new ArrayList<>(views);
    }

    /** The events tracked so far, oldest first. */
    public synchronized List<Tracked> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized void joinTrace(String id) {
        traceId = id;
    }

    public synchronized void leaveTrace() {
        traceId = null;
    }

    /** The trace joined last, or null. */
    public synchronized String getTraceId() {
        return traceId;
    }

    public DataSources getDataSources() {
        return dataSources;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }

    /** Settings an instance is created with. */
    public static final class Config {
        private final Application application;
        private final String accountName;
        private final String profileName;
        private final String environmentName;
        private String consentManagerInstance;

        private Config(Application application, String accountName, String profileName, String environmentName) {
            this.application = application;
            this.accountName = accountName;
            this.profileName = profileName;
            this.environmentName = environmentName;
        }

        public static Config create(Application application, String accountName, String profileName, String environmentName) {
            return new Config(application, accountName, profileName, environmentName);
        }

        public void enableConsentManager(String instanceName) {
            consentManagerInstance = instanceName;
        }

        public Application getApplication() {
            return application;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getProfileName() {
            return profileName;
        }

        public String getEnvironmentName() {
            return environmentName;
        }

        public boolean isConsentManagerEnabled() {
            return consentManagerInstance != null;
        }
    }
}
