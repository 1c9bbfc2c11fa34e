/*
 * Declares per-endpoint security administration. It covers whether authorization is required,
 * identity associations and security provider names. Endpoint-specific preferences are read and
 * written as DOM elements selected by PrefsMetadata. An endpoint with no identification stands for
 * the administrative endpoint. In that case identity association calls act on the administrative
 * association, and isAuthorizationRequired tests the default. Provider operations require a
 * non-null endpoint.
 */
package org.ixretia.wasp.mgmt;

import org.ixretia.wasp.admin.AdminServiceException;
import org.ixretia.wasp.admin.IdentityAssociationImpl;
import org.ixretia.wasp.admin.ServiceEndpoint;
import org.ixretia.wasp.mgmt.preferences.PrefsMetadata;
import org.w3c.dom.Element;

/**
 * The set methods for accepting providers replace the whole list, while the add methods append one
 * or several names. The documentation says setInitiatingSecurityProvider throws
 * AdminServiceException for a provider that is not registered. For addIdentityAssociation, an
 * identified endpoint must match the endpoint carried by the association. The
 * setEndpointPreferences result lists methods that need the server to reload preferences. The
 * getEndpointPreferences method is documented to return null on any error, so callers must check
 * for it. The getEndpointPrefsMetadata method supplies the PrefsMetadata values the two preference
 * methods expect.
 */
public interface ServiceSecurity {
    
    /**
     * Sets or clears {@link SecurityModuleConfig#authorizationRequired AuthorizationRequired} for given service endpoint.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It can contain {@link SecurityModuleConfig#AUTHORIZATION_REQUIRED ServiceEndpoint.AUTHORIZATION_REQUIRED} 
     * to enable or {@link SecurityModuleConfig#AUTHORIZATION_OPTIONAL ServiceEndpoint.AUTHORIZATION_OPTIONAL} 
     * to disable authorization.
     * @param rule <code>boolean</code> <code>true</code> for enable, <code>false</code> for disable.
     */
    public void setAuthorizationRequired(ServiceEndpoint endpoint, boolean rule) throws AdminServiceException;
    
    /**
     * Checks if {@link SecurityModuleConfig#authorizationRequired AuthorizationRequired} 
     * is set for given service endpoint.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service. 
     * Its urn should not be empty, otherwise default value of AuthorizationReqired is tested.
     * @return <code>boolean</code> <code>true</code> if {@link SecurityModuleConfig#authorizationRequired AuthorizationRequired}
     * is enabled for given endpoint service, <code>false</code> otherwise.
     */
    public boolean isAuthorizationRequired(ServiceEndpoint endpoint) throws AdminServiceException;
    
    /**
     * Returns all currently set identity associations for given endpoint service.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It should contain identified endpoint. Otherwise array with administrative identity
     * association will be returned.
     * @return IdentityAssociationImpl[] <code>IdentityAssociationImpl</code> array 
     * of identity associations (internal representation of <code>IdentityAssociation</code>) currently set.
     * @see org.ixretia.wasp.security.IdentityAssociation
     */
    public IdentityAssociationImpl[] getIdentityAssociations(ServiceEndpoint endpoint) throws AdminServiceException;
    
    /**
     * Sets identity association for certain identity given in xkms request.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It should contain identified endpoint. Otherwise administrative association 
     * will be set (endpoint "null" is also endpoint). In first case it must match 
     * endpoint of <code>IdentityAssociation</code> parametr.
     * @param ia <code>IdentityAssociation</code> object containing identity association
     * to register with the given service.
     * @see org.ixretia.wasp.security.IdentityAssociation
     */
    public void addIdentityAssociation(ServiceEndpoint endpoint, IdentityAssociationImpl ia) throws AdminServiceException;
    
    /**
     * Removes identity association for certain identity registered with the given service.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It should contain identified endpoint. Otherwise administrative association 
     * will be removed (endpoint "null" is also endpoint). See addIdentityAssociation().
     * @param ia <code>IdentityAssociation</code> object containing identity association
     * which removal is requested.
     * @see org.ixretia.wasp.security.IdentityAssociation
     */
    public void removeIdentityAssociation(ServiceEndpoint endpoint, IdentityAssociationImpl ia) throws AdminServiceException;           
    
    /**
     * Gets initiatingSecurityProvider.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>
     * @return <code>String</code> current security provider name.
     */
    public String getInitiatingSecurityProvider(ServiceEndpoint endpoint) throws AdminServiceException;
    
    /**
     * Sets initiatingSecurityProvider.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>
     * @param securityProviderName <code>String</code> new security provider name, security provider is 
     * registered and if not, it throws AdminServiceException 
     * This security provider will be registered.
     */
    public void setInitiatingSecurityProvider(ServiceEndpoint endpoint, String securityProviderName) throws AdminServiceException;
    
    /**
     * Gets all registered accepting security providers.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>.
     * @return String[] current accepting security provider names.
     */
    public String[] getAcceptingSecurityProviders(ServiceEndpoint endpoint) throws AdminServiceException;
    
    /**
     * Sets acceptingSecurityProviders.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>.    
     * @param securityProviderNames <code>String[]</code> new security provider names.
     * Those providers will be registered.
     */         
    public void setAcceptingSecurityProviders(ServiceEndpoint endpoint, String[] securityProviderNames) 
        throws AdminServiceException;
        
    /**
     * Set securityProvider by addition to list of already registered security providers.
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>.
     * @param securityProviderName <code>String</code> new security provider name.
     * This security provider will be registered.
     */
    public void addAcceptingSecurityProvider(ServiceEndpoint endpoint, String securityProviderName) 
        throws AdminServiceException;
            
    /**
     * Set securityProviders by addition to list of already registered security provide
     * rs
     * @param endpoint <code>ServiceEndpoint</code> identification of endpoint service.
     * It cannot be <code>null</code>.
     * @param securityProviderNames <code>String[]</code> new security provider names.
     * Those providers will be registered.
     */
    public void addAcceptingSecurityProviders(ServiceEndpoint endpoint, String[] securityProviderNames) 
        throws AdminServiceException;
        
    /**
     * Sets preferences for given metadata. Preferences are independent on endpoint, only signature of <code>prefs</code> must match that in <code>metadata</code>.
     * Use this method for configuration, which is endpoint independent (ie. Security Module configuration)
     @return list of methods, that require server to reload preferences in order to make changes effective.
     */
    public String[] setEndpointPreferences(PrefsMetadata metadata, Element prefs, ServiceEndpoint endpoint) throws AdminServiceException;

    /**
     * Gets preferences for given metadata. Preferences are independent on endpoint, only signature of <code>prefs</code> must match that in <code>metadata</code>.
     * Use this method for configuration, which is endpoint independent (ie. Security Module configuration)
     *
     * @return null on any error
     */
    public Element getEndpointPreferences(PrefsMetadata metadata, ServiceEndpoint endpoint) throws AdminServiceException;

    /**
     * Gets all Metadata with their Configuration Interfaces which has non null (valid) ConfigurationIface string under property {@link PrefsMetadata#configurationIface configurationIface}
     * and/or have valid {@link PrefsMetadata#typeSpecific typeSpecific} property. For more info see {@link PrefsMetadata PrefsMetadata}.
     */
    public PrefsMetadata[] getEndpointPrefsMetadata() throws AdminServiceException;
}
