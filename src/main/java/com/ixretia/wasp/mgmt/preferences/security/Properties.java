/*
 * Declares whole-array read and write of the configuration's Property entries, plus a no-argument
 * method that returns a single Property.
 */
package com.ixretia.wasp.mgmt.preferences.security;

import com.idoox.wasp.config.Property;

/**
 * Abstracts properties property for SecurityModul configuration.
 */
public interface Properties {

    public Property[] getProperties();

    public void setProperties(Property[] properties);

    public Property newProperty();
}
