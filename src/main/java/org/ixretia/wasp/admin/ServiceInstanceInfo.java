/*
 * A deployed service instance with its state and its endpoints.
 */
package org.ixretia.wasp.admin;

public class ServiceInstanceInfo extends ServiceInstance {

    /**
     * State of the instance, one of the SkControl codes of ServiceStatus.
     */
    public int state;

    /**
     * Endpoints of the instance.
     */
    public ServiceEndpointInfo[] endpoints;

    public ServiceInstanceInfo(String identification, ServiceEndpointInfo[] endpoints) {
        super(identification);
        this.endpoints = endpoints;
    }
}
