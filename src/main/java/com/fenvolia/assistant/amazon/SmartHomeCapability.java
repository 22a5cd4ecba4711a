package com.fenvolia.assistant.amazon;

import java.io.Serializable;

public abstract class SmartHomeCapability implements Serializable {
    private String type = "AlexaInterface";
    private String version = "3";
    private Properties properties;
    private boolean proactivelyReported = true;

    public SmartHomeCapability() {
    }

    /**
     * init calls the abstract setInterfaceValue from the constructor, before subclass field
     * initializers run.
     */
    public SmartHomeCapability(String interfaceParam, String... properties) {
        init(interfaceParam, properties);
    }

    private SmartHomeCapability setVersionDependingOnOtherStuff() {
        if (isEntertainmentCapability()) {
            setVersion("1.0");
        }
        return this;
    }

    public abstract String getInterfaceValue();

    /**
     * Created on first access, so this never returns null.
     */
    public Properties getProperties() {
        if (properties == null) {
            properties = new Properties();
        }
        return properties;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public SmartHomeCapability init(String interfaceParam, String... propertiesParam) {
        // "PowerController" becomes "Alexa.PowerController". The version step runs last, so
        // entertainment capabilities end up at "1.0" instead of "3".
        return setInterfaceValue("Alexa." + interfaceParam)
                .setProperties(Properties.get(propertiesParam))
                .setVersionDependingOnOtherStuff();
    }

    public boolean isProactivelyReported() {
        return proactivelyReported;
    }

    protected boolean isEntertainmentCapability() {
        return false;
    }

    protected abstract SmartHomeCapability setInterfaceValue(String interfaceParam);

    public SmartHomeCapability setProactivelyReported(boolean proactivelyReported) {
        this.proactivelyReported = proactivelyReported;
        return this;
    }

    public SmartHomeCapability setProperties(Properties properties) {
        this.properties = properties;
        return this;
    }

    public SmartHomeCapability setType(String type) {
        this.type = type;
        return this;
    }

    public SmartHomeCapability setVersion(String version) {
        this.version = version;
        return this;
    }
}
