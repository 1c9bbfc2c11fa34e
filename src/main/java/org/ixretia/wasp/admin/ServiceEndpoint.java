/*
 * Identifies one service endpoint by its urn. A null identification stands for the
 * administrative endpoint. Two objects with the same identification stand for the same endpoint.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;
import java.util.Objects;

public class ServiceEndpoint implements Serializable {

    /**
     * Urn of the endpoint; null for the administrative endpoint.
     */
    public String identification;

    public ServiceEndpoint(String identification) {
        this.identification = identification;
    }

    public boolean equals(Object other) {
        return other instanceof ServiceEndpoint
            && Objects.equals(identification, ((ServiceEndpoint) other).identification);
    }

    public int hashCode() {
        return Objects.hashCode(identification);
    }

    /**
     * @return <code>String</code> the urn of the endpoint.
     */
    public String toString() {
        return String.valueOf(identification);
    }
}
