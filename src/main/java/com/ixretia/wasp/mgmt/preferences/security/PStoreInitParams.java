/*
 * Declares read and write access to one SecurityModuleConfig.PStoreInitParams value of the
 * security module configuration, plus newPstoreInitParams, which returns another value of that
 * type.
 */
package com.ixretia.wasp.mgmt.preferences.security;

import com.idoox.wasp.config.SecurityModuleConfig;

/**
 * Abstracts pstoreInitParams property for SecurityModul configuration.
 */
public interface PStoreInitParams {

    public SecurityModuleConfig.PStoreInitParams getPStoreInitParams();

    public void setPStoreInitParams(SecurityModuleConfig.PStoreInitParams PStoreInitParams);

    public SecurityModuleConfig.PStoreInitParams newPstoreInitParams();
}
