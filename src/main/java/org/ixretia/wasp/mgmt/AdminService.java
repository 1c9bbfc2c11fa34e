/*
 * Combines the monitoring, security, administration and server-preference operations into one
 * management interface.
 */
package org.ixretia.wasp.mgmt;

public interface AdminService extends ServiceMonitoring,
	                                ServiceSecurity,
	                                ServiceAdministration 
			     , ServerPreferences
                            {
}
