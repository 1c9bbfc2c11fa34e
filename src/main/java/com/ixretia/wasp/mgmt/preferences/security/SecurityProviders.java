/*
 * Declares access to the security module's provider settings through separate getter and setter
 * pairs. These cover one initiating provider name, an array of accepting provider names, and an
 * array of SecurityModuleConfig.SecurityProvider entries. A no-argument method returns a single
 * SecurityProvider.
 */
package com.ixretia.wasp.mgmt.preferences.security;

import com.idoox.wasp.config.SecurityModuleConfig;

/**
 * Abstracts securityProviders property for SecurityModul configuration.
 */
public interface SecurityProviders {

    public String getInitiatingSecurityProvider();

    public void setInitiatingSecurityProvider(String initiatingSecurityProvider);

    public String[] getAcceptingSecurityProviders();

    public void setAcceptingSecurityProviders(String[] acceptingSecurityProviders);

    public SecurityModuleConfig.SecurityProvider[] getSecurityProviders();

    public void setSecurityProviders(SecurityModuleConfig.SecurityProvider[] property);

    public SecurityModuleConfig.SecurityProvider newSecurityProvider();
}
