/*
 * One interceptor configured with an endpoint: its type name and whether it is on.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;

public class InterceptorInfo implements Serializable {

    /**
     * Type name of the interceptor.
     */
    public String type;

    /**
     * Whether the interceptor is on.
     */
    public boolean on;

    public InterceptorInfo(String type, boolean on) {
        this.type = type;
        this.on = on;
    }

    /**
     * @return <code>String</code> the type and whether it is on.
     */
    public String toString() {
        return type + (on ? " (on)" : " (off)");
    }
}
