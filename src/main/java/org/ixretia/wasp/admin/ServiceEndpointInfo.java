/*
 * A service endpoint with the names of its operations and the service instance it belongs to.
 */
package org.ixretia.wasp.admin;

public class ServiceEndpointInfo extends ServiceEndpoint {

    /**
     * Names of the operations deployed for the endpoint.
     */
    public String[] operations;

    /**
     * The service instance the endpoint belongs to.
     */
    public ServiceInstance serviceInstance;

    public ServiceEndpointInfo(String identification, String[] operations) {
        super(identification);
        this.operations = operations;
    }
}
