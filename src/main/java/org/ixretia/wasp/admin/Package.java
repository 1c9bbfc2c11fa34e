/*
 * A deployed package: its name and the service instances it serves.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;

public class Package implements Serializable {

    /**
     * Name of the package.
     */
    public String name;

    /**
     * The service instances the package serves.
     */
    public ServiceInstanceInfo[] serviceInstances;

    public Package(String name, ServiceInstanceInfo[] serviceInstances) {
        this.name = name;
        this.serviceInstances = serviceInstances;
    }
}
