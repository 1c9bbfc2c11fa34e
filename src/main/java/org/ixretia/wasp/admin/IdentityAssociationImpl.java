/*
 * Associates an identity with a service endpoint. Two associations are equal when both the
 * endpoint and the identity are.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;
import java.util.Objects;

public class IdentityAssociationImpl implements Serializable {

    /**
     * The endpoint the identity is associated with.
     */
    public ServiceEndpoint endpoint;

    /**
     * The associated identity.
     */
    public String identity;

    public IdentityAssociationImpl(ServiceEndpoint endpoint, String identity) {
        this.endpoint = endpoint;
        this.identity = identity;
    }

    public boolean equals(Object other) {
        if (other instanceof IdentityAssociationImpl == false) return false;
        final IdentityAssociationImpl association = (IdentityAssociationImpl) other;
        return Objects.equals(endpoint, association.endpoint) && Objects.equals(identity, association.identity);
    }

    public int hashCode() {
        return Objects.hash(endpoint, identity);
    }

    /**
     * @return <code>String</code> the identity and its endpoint.
     */
    public String toString() {
        return identity + " at " + endpoint;
    }
}
