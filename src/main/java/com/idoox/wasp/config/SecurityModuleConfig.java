/*
 * The security module configuration of one endpoint (or the server-wide one). It holds the values
 * behind the security preference interfaces and whether authorization is required; the newX
 * methods return new, empty values of the nested types.
 */
package com.idoox.wasp.config;

import com.ixretia.wasp.mgmt.preferences.security.AccessControllers;
import com.ixretia.wasp.mgmt.preferences.security.Properties;
import com.ixretia.wasp.mgmt.preferences.security.SecurityProviders;
import java.io.Serializable;

/**
 * Two of the implemented interfaces are written with their full package because the nested classes
 * PStoreInitParams and UpdateablePolicy declared below take those simple names inside this class.
 */
public class SecurityModuleConfig implements AccessControllers,
        com.ixretia.wasp.mgmt.preferences.security.PStoreInitParams, Properties, SecurityProviders,
        com.ixretia.wasp.mgmt.preferences.security.UpdateablePolicy, Serializable {

    /**
     * Whether callers of the endpoint must be authorized.
     */
    public boolean authorizationRequired;

    /**
     * The object-valued parts start null, and their getters return null until a setter stores an
     * object.
     */
    private AccessController accessController;
    private PStoreInitParams pstoreInitParams;
    /**
     * The array-valued parts start as empty arrays, so their getters return a zero-length array
     * rather than null until a setter stores something else.
     */
    private Property[] properties = new Property[0];
    private String initiatingSecurityProvider;
    private String[] acceptingSecurityProviders = new String[0];
    private SecurityProvider[] securityProviders = new SecurityProvider[0];
    private UpdateablePolicy updateablePolicy;

    /**
     * A security provider registered with the module.
     */
    public static class SecurityProvider implements Serializable {
        /**
         * Providers are matched by this name, not by class name, when an initiating provider is
         * chosen for the configuration.
         */
        public String name;
        public String className;
    }

    /**
     * The access controller of the module.
     */
    public static class AccessController implements Serializable {
        public String className;
    }

    /**
     * The policy of the module that can be updated.
     */
    public static class UpdateablePolicy implements Serializable {
        public String className;
    }

    /**
     * Initialization of the module's protected store.
     */
    public static class PStoreInitParams implements Serializable {
        public String className;
        public String location;
    }

    public AccessController getAccessController() {
        return accessController;
    }

    public void setAccessController(AccessController accessController) {
        this.accessController = accessController;
    }

    /**
     * Each newX method returns a fresh, unattached object; it becomes part of the configuration
     * only when passed to the matching setter.
     */
    public AccessController newAccessController() {
        return new AccessController();
    }

    public PStoreInitParams getPStoreInitParams() {
        return pstoreInitParams;
    }

    public void setPStoreInitParams(PStoreInitParams pstoreInitParams) {
        this.pstoreInitParams = pstoreInitParams;
    }

    public PStoreInitParams newPstoreInitParams() {
        return new PStoreInitParams();
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this
     * configuration.
     */
    public Property[] getProperties() {
        return properties;
    }

    /**
     * Stores the given array reference as is; a null argument makes the getter return null
     * afterwards.
     */
    public void setProperties(Property[] properties) {
        this.properties = properties;
    }

    public Property newProperty() {
        return new Property();
    }

    public String getInitiatingSecurityProvider() {
        return initiatingSecurityProvider;
    }

    public void setInitiatingSecurityProvider(String initiatingSecurityProvider) {
        this.initiatingSecurityProvider = initiatingSecurityProvider;
    }

    /**
     * The same array object is returned; callers that append build a new array and pass it to the
     * setter.
     */
    public String[] getAcceptingSecurityProviders() {
        return acceptingSecurityProviders;
    }

    public void setAcceptingSecurityProviders(String[] acceptingSecurityProviders) {
        this.acceptingSecurityProviders = acceptingSecurityProviders;
    }

    public SecurityProvider[] getSecurityProviders() {
        return securityProviders;
    }

    /**
     * Replacing the providers leaves the initiating and accepting provider names already stored
     * unchanged.
     */
    public void setSecurityProviders(SecurityProvider[] securityProviders) {
        this.securityProviders = securityProviders;
    }

    public SecurityProvider newSecurityProvider() {
        return new SecurityProvider();
    }

    public UpdateablePolicy getUpdateablePolicy() {
        return updateablePolicy;
    }

    public void setUpdateablePolicy(UpdateablePolicy updateablePolicy) {
        this.updateablePolicy = updateablePolicy;
    }

    public UpdateablePolicy newUpdateablePolicy() {
        return new UpdateablePolicy();
    }
}
