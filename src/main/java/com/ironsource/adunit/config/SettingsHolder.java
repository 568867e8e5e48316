package com.ironsource.adunit.config;

/**
 * Holds the plugin framework (such as Unity) the app runs the SDK in; a native app like this one
 * sets none, so both stay {@code null}.
 */
public class SettingsHolder {

    /**
     * Created with the class, so getInstance never returns null and needs no locking.
     */
    private static final SettingsHolder instance = new SettingsHolder();

    private String frameworkName;
    private String frameworkVersion;

    public static SettingsHolder getInstance() {
        return instance;
    }

    public String getFrameworkName() {
        return frameworkName;
    }

    public String getFrameworkVersion() {
        return frameworkVersion;
    }
}
