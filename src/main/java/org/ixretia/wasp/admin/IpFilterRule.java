/*
 * One rule of the IP filter's white list: an address pattern allowed to call the service.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;

public class IpFilterRule implements Serializable {

    /**
     * Allowed address pattern.
     */
    public String address;

    public IpFilterRule(String address) {
        this.address = address;
    }

    /**
     * @return <code>String</code> the address pattern.
     */
    public String toString() {
        return address;
    }
}
