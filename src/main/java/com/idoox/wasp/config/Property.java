/*
 * One named, typed property of a configuration.
 */
package com.idoox.wasp.config;

import java.io.Serializable;

public class Property implements Serializable {

    /**
     * Name of the property.
     */
    public String name;

    /**
     * Type of the value, a class name.
     */
    public String type;

    /**
     * The value.
     */
    public String value;
}
