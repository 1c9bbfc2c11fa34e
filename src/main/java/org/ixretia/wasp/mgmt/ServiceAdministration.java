/*
 * Declares remote administration of deployed services, addressed through ServiceInstance and
 * ServiceEndpoint identifiers. A caller typically lists instances with getServiceInstances, gets
 * their endpoints with getServiceInstanceEndpoints, and then passes those endpoint objects to the
 * per-endpoint operations. The documentation requires those endpoints to come from the listing
 * methods, because endpoint identification must match. Control methods share one pattern: an int
 * action code chooses between reading the current state and setting a new one. Setting usually
 * returns the resulting or previous state, and an unknown service leads to AdminServiceException.
 */
package org.ixretia.wasp.mgmt;

import org.ixretia.wasp.admin.AdminServiceException;
import org.ixretia.wasp.admin.InterceptorInfo;
import org.ixretia.wasp.admin.IpFilterInfo;
import org.ixretia.wasp.admin.IpFilterRule;
import org.ixretia.wasp.admin.ServiceEndpoint;
import org.ixretia.wasp.admin.ServiceEndpointInfo;
import org.ixretia.wasp.admin.ServiceInstance;
import org.ixretia.wasp.admin.ServiceInstanceInfo;
import org.ixretia.wasp.admin.Version;

/**
 * The documented SkControl codes drive serviceInstanceStateControl, interceptorControl,
 * messageSizeInterceptorControl and ipFilterInterceptorControl. The four enable, disable, start
 * and stop methods are deprecated in favour of serviceInstanceStateControl. An endpoint with null
 * identification is documented as the administrative endpoint. Per the docs, a negative message
 * size limit turns that interceptor off, and the enable flag and rules passed to the IP filter are
 * ignored on a Get. Callers without permission may receive SecurityException in addition to
 * AdminServiceException.
 */
public interface ServiceAdministration {
    /**
     * Returns the version of the server currently running.
     * @return Version <code>Version</code> the version of the server.
     * @see org.ixretia.wasp.admin.Version
     */
    public Version getServerVersion();
    
    /**
     * Gets all service instances currently deployed on the server.
     * @return ServiceInstanceInfo[] list of ServiceInstanceInfo objects
     * corresponding to the actually deployed service instances on the server.
     * @see org.ixretia.wasp.admin.ServiceInstanceInfo
     * @throws AdminServiceException
     * @throws SecurityException, if caller does not have permission 
     */
    public ServiceInstanceInfo[] getServiceInstances() throws AdminServiceException;
 
 
    /**
     * Retrieves a representation of a deployed service instance.
     * @param service  <code>ServiceInstance</code> object encapsulating the service
     * to be retrieved.
     * @return ServiceInstanceInfo <code>ServiceInstanceInfo</code> object representing the 
     * service instance found on the server.
     * @see org.ixretia.wasp.admin.ServiceInstanceInfo
     * @throws AdminServiceException
     * @throws SecurityException
     */
    public ServiceInstanceInfo getServiceInstance(ServiceInstance service) throws AdminServiceException;
    
    
    /**
     * Changes or retrieves state of a stop/start control button. ServiceInstance is identified by given
     * endpoint (urn part).
     * @param service ServiceInstance object representing the controlled service. 
     * Identification cannot be null.
     * @param action future state of the service (one of SkControl...). If SkControlGet is set, current state is returned.
     * @return int current state of the service  (one of SkControl...). If you had SkControlStop or SkControlStart, return the actual state now.
     * @exception AdminServiceException Thrown if service is not deployed or some other problem occurs.
     * @exception SecurityException Thrown if caller does not have permission.
     * @see org.ixretia.wasp.admin.ServiceStatus
     */
    public int serviceInstanceStateControl(ServiceInstance service, int action) throws AdminServiceException;

    /**
     * Enables a service.
     * @deprecated Use serviceInstanceStateControl method.
     */
    public void enableServiceInstance(ServiceInstance service) throws AdminServiceException;
    
    /**
     * Disables a service.
     * @deprecated Use serviceInstanceStateControl method.
     */
    public void disableServiceInstance(ServiceInstance service) throws AdminServiceException;
    
    /**
     * Starts (runs) a service.
     * @deprecated Use serviceInstanceStateControl method.
     */
    public void startServiceInstance(ServiceInstance service) 
        throws AdminServiceException;
       
    /**
     * Stops a service.
     * @deprecated Use serviceInstanceStateControl method.
     */
    public void stopServiceInstance(ServiceInstance service) 
        throws AdminServiceException;

    
    /**
     * Gets all service endpoints 
     * of the given service instance. This method returns the array of ServiceEndpointInfo 
     * objects encapsulating additional information about the service instances retrieved.
     * @param serviceInstance <code>ServiceInstance</code> object representing the service instance.
     * @return ServiceEndpointInfo[] <code>ServiceEndpointInfo</code> array 
     * representing the service endpoints found on the server.
     * @exception AdminServiceException
     * @see org.ixretia.wasp.admin.ServiceEndpointInfo
     */
    public ServiceEndpointInfo[] getServiceInstanceEndpoints(ServiceInstance serviceInstance) 
        throws AdminServiceException;

    /**
     * Returns array of deployed operations (by their names) for a given
     * endpoint. If no operations are deployed for the endpoint - an
     * emtpy array is returned.
     * @param endpoint  <code>String</code> endpoint identifier (its urn part).
     * @return String[] array of operation names. 
     * @throws AdminServiceException
     * @throws SecurityException, if caller does not have permission  and security is enabled on WASP
     */
    public String[] getEndpointOperations(String endpoint) throws AdminServiceException;
    
    /**
     * Gets all service endpoints
     * of the given service instances.
     * @param serviceInstances 
     * @return ServiceEndpointInfo[] 
     * @exception AdminServiceException
     * @see org.ixretia.wasp.admin.ServiceEndpointInfo
     */
    public ServiceEndpointInfo[] getServiceInstancesEndpoints(ServiceInstance[] serviceInstances) 
        throws AdminServiceException;
    

    /**
     * This method represents the most important method of the Mgmt interface.
     * It returns information about a service endpoint. If caller is 
     * authenticated, identity association is also retrieved and will be returned
     * with <code>ServiceEndpointInfo</code>. You can pass ServiceEndpoint object
     * with null endpoint identification to retrieve administrative endpoint information.
     * Calling this method does make sense only with <code>ServiceEndpoint</code> objects
     * returned by the methods getServiceInstances and getServiceInstanceEndpoints
     * because endpoint identification must match (or exist in the case of NullServiceEndpoint).
     * @param endpoint The identification of the endpoint service.
     * @return ServiceEndpointInfo Resumed ServiceEndpointInfo object with identifying
     * data about service endpoint.
     * @throws AdminServiceException
     * @throws SecurityException
     * @throws NullPointerException
     * @see ServiceEndpointInfo
     */
    public ServiceEndpointInfo getServiceEndpoint(ServiceEndpoint endpoint)
        throws AdminServiceException;
         
    
    /**
     * Interceptor information management.
     *
     * <p>Return array of interceptor types configured with given endpoint.
     * Passing <code>SkControlSet</code> allows to add/remove interceptor to/from endpoint
     *
     * <p>Let
     * <ul>
     * <li>E be Endpoint
     * <li>Turn ON means client request is from stated IP, otherwise Turn OFF (each interceptor solves its own task).
     * </ul>
     *
     * <p>The table below states behavior of this method provided with different combinations
     * of passed arguments "e", "action", "type", "on".
     *
     * <table border="2" align="center" cellpadding="4" cellspacing="0">
     * <tr><td>Passed argument "e" </td> <td>Passed argument "action"</td>  <td>Passed argument "action" </td>\
     *     <td>Behavior </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Get</td> <td align="center">-</td> <td> Returns array of
     * InterceptoInfo objects for given ServiceEndpoint </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Get</td> <td align="center">-</td> <td> Throws
     * AdminServiceException </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td align="center">-</td> <td> Throws
     * AdminServiceExcpetion </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td align="center">-</td> <td> Throws
     * AdminServiceException </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td align="center">Add</td> <td>InterceptorInfo object
     * with type intType will be added to ServiceEndpoint object </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td align="center">Add</td> <td> Throws
     * AdminServiceException </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td align="center">Remove</td> <td> InterceptorInfo
     * object with type intType will be removed from ServiceEndpoint object</td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td align="center">Remove</td> <td> Throws
     * AdminServiceException </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td>OFF</td> <td>Endpoint E Turns OFF the
     * InterceptorInfo object with type intType added to ServiceEndpoint object </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td>OFF</td> <td>AdminServiceException</td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td>ON</td> <td>Endpoint E Turns ON the InterceptorInfo
     * object with type intType added to ServiceEndpoint object </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td>ON</td> <td>AdminServiceException</td></tr>
     * </table>
     *
     * <p>
     * <b>Note:</b> Warning: Some interceptors creates a metadata and can't be removed.
     *
     * <p>
     * <b>Note:</b> Can throw SecurityException if caller does not have permission.
     *
     * @exception AdminServiceException Raised if no interceptor associated with ServiceInstance found.
     * @exception SecurityException Raised if caller does not have permission.
     * @param e Represents either ServiceEndpoint object with null endpoint identification ("the administrative endpoint"), or represents the
     * identification information Metadata which identifies service endpoint.
     * @param interceptorAction the requested action (SkControlGet, SkControlSet)
     * @param intType Represents InterceptorInfo object with inf. about interceptor type.
     * @return InterceptorInfo array of InterceptorInfo objects.
     * @see InterceptorInfo
     * @see ServiceEndpoint
     * @see Metadata
     * @see ServiceStatus
     * @see ServiceEndpointInfo
     */
    public InterceptorInfo[] interceptorControl(ServiceEndpoint e, int interceptorAction, InterceptorInfo intType) 
        throws AdminServiceException;
    

    /**
     * Message size interceptor management.
     *
     * <p>
     * Let
     * <ul>
     * <li>E be Endpoint
     * <li>OUT be number of message size in bytes
     * </ul>
     *
     * <p>
     * For each combination of "e", "action", "out" will behave as follows:
     *
     * <table border="2" align="center" cellpadding="4" cellspacing="0">
     * <tr><td>Passed "e"</td> <td>Passed "action"</td>  <td>Passed "out" </td> <td>Behavior </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Get</td> <td align="center">-</td> <td> Returns "out"
     * for given service to which endpoint belongs</td></tr>
     * <tr><td align="center">NS</td> <td align="center">Get</td> <td align="center">-</td> <td> Throws
     * AdminServiceException</td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td align="center">0..n</td> <td> Message size
     * limit associated with given service to which e belongs set to value "out." Put nagativ "out"
     * value to turn off this interceptor</td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td align="center">0..n</td> <td> Throws
     * AdminServiceException</td></tr>
     * </table>
     *
     * <p>
     * <b>Note:</b> Can throw SecurityException if caller does not have permission.
     *
     * @exception AdminServiceException Rased if no Message size interceptor associated with ServiceEndpoint/ServiceInstance found.
     * @exception SecurityException Raised if caller does not have permission.
     * @param e Represents either ServiceEndpoint object with null endpoint identification ("the administrative endpoint"),
     * or represents the identification information Metadata which identifies service endpoint.
     * @param action 	The action that should be performed.
     * @param out 	The message size limit.
     * @return previous size limit
     */
    public int messageSizeInterceptorControl(ServiceEndpoint e, int action, int out) 
        throws AdminServiceException;
       
    /**
     * The method allows both to return and set the filter information associated with this
     * ServiceInstance.
     *
     * <p>
     * Following table states behaviour of this <code>operation</code> for each combination of passed
     * "e", "action", "ipfi"
     *
     * <table border="2" align="center" cellpadding="4" cellspacing="0">
     * <tr><td> Passed "e" </td> <td> Passed "action" </td>  <td> Passed "ipfi" </td> <td>Behavior </td></tr>
     * <tr><td align="center">S</td>  <td align="center">Get</td> <td align="center">-</td> <td> Returns
     * an object that reflects the existing state of the
     * <code>IpFilterInterceptor</code> that belongs to the service
     * containing <code>e</code></td></tr>
     * <tr><td align="center">NS</td> <td align="center">Get</td> <td align="center">-</td> <td> Throws <code>AdminServiceException</code></td></tr>
     * <tr><td align="center">S</td>  <td align="center">Set</td> <td align="center">array</td> <td>New IP filtration
     * specified by <code>ipfi</code> is associated with the service
     * that contains specified <code>e</code> . </td></tr>
     * <tr><td align="center">NS</td> <td align="center">Set</td> <td align="center">array</td> <td>Throws <code>AdminServiceException</code></td></tr>
     * </table>
     *
     * <p>
     * <b>Note:</b> Can throw SecurityException if caller does not have permission.
     *
     * @exception AdminServiceException Rased if no Message size interceptor associated with ServiceEndpoint/ServiceInstance found.
     * @exception SecurityException Raised if caller does not have permission.
     * @param e 	  represents either ServiceEndpoint object with null endpoint identification ("the administrative endpoint"),
     * or represents the identification information Metadata which identifies service endpoint
     * @param action the action to be executed on <bold>Service</bold>
     * associated with given endpoint
     * @param enable  if set to <code>true</code> or <code>false</code>. Will have no effect when action is <code>SkControlGet</code>.
     * @param rules   the rules for white list. Will have no effect when action is <code>SkControlGet</code>
     *
     * @return operation returns <code>IpFilterInfo</code> object that
     * carries information about a <bold>Service</bold> - e2
     * that is associated with <code>e</code>
     * and that contains the <code>ipfi</code> parameter.  The
     * <code>ipfi</code> that the <code>IpFilterInfo</code> carries will reflect
     * changes performed on <bold>Serivce</bold> associated with e2
     */ 
    public IpFilterInfo ipFilterInterceptorControl(ServiceEndpoint e,  int action, boolean enable, IpFilterRule[] rules) 
        throws AdminServiceException;
    /**
     * Gets the package which this service instance consists of.
     * @param service <code>ServiceInstance</code> object representing the service.
     * @return Package package serving the deployed service.
     */
    public org.ixretia.wasp.admin.Package getPackage(ServiceInstance service) throws AdminServiceException;
    
    /**
     * If controls is set to PolymorphismControlStart then allows polymorphism for the
     * service endpoint, else polymorphism won't be allowed
     * (by marking polymorphism as not needed, so no checks for methods overriding are done
     * and also there isn't any need to establish structures
     * for storing information aboud the supposed method overriding).
     * @param endpoint ServiceEndpoint identifying service endpoint.
     * @param control int control.
     * @return boolean <code>true</code> polymorphism allowed (successfully allowed),
     * <code>false</code> polymorphism not allowed (not allowed).
     */
    public boolean polymorphismControl(ServiceEndpoint endpoint, int control) throws AdminServiceException;
}
