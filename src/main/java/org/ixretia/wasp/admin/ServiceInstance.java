/*
 * Identifies one service instance deployed on the server. Two objects with the same
 * identification stand for the same instance.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;
import java.util.Objects;

public class ServiceInstance implements Serializable {

    /**
     * Identification of the service instance; it cannot be null.
     */
    public String identification;

    public ServiceInstance(String identification) {
        this.identification = identification;
    }

    public boolean equals(Object other) {
        return other instanceof ServiceInstance
            && Objects.equals(identification, ((ServiceInstance) other).identification);
    }

    public int hashCode() {
        return Objects.hashCode(identification);
    }
}
