/*
 * Declares read and write access to one SecurityModuleConfig.UpdateablePolicy value of the
 * security module configuration, plus a no-argument method that returns another value of that
 * type.
 */
package com.ixretia.wasp.mgmt.preferences.security;

import com.idoox.wasp.config.SecurityModuleConfig;

/**
 * Abstracts updateablePolicy property for SecurityModul configuration.
 */
public interface UpdateablePolicy {

    public SecurityModuleConfig.UpdateablePolicy getUpdateablePolicy();

    public void setUpdateablePolicy(SecurityModuleConfig.UpdateablePolicy updateablePolicy);

    public SecurityModuleConfig.UpdateablePolicy newUpdateablePolicy();
}
