/*
 * Declares read and write access to one SecurityModuleConfig.AccessController value of the
 * security module configuration, plus a no-argument method that returns another value of that
 * type.
 */
package com.ixretia.wasp.mgmt.preferences.security;

import com.idoox.wasp.config.SecurityModuleConfig;

/**
 * Abstracts accessController property for SecurityModul configuration.
 */
public interface AccessControllers {

    public SecurityModuleConfig.AccessController getAccessController();

    public void setAccessController(SecurityModuleConfig.AccessController accessController);

    public SecurityModuleConfig.AccessController newAccessController();
}
