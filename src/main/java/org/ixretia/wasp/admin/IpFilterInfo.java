/*
 * State of the IP filter interceptor of a service: whether it is enabled and its white list.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;
import java.util.Arrays;

public class IpFilterInfo implements Serializable {

    /**
     * Whether the filter is enabled.
     */
    public boolean enabled;

    /**
     * The white list rules.
     */
    public IpFilterRule[] rules;

    public IpFilterInfo(boolean enabled, IpFilterRule[] rules) {
        this.enabled = enabled;
        this.rules = rules;
    }

    /**
     * @return <code>String</code> whether the filter is enabled, and its rules.
     */
    public String toString() {
        return (enabled ? "enabled " : "disabled ") + Arrays.toString(rules);
    }
}
