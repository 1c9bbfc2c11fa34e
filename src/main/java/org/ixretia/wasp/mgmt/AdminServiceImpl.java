/*
 * The project's own implementation of AdminService, holding the server's state in memory. The
 * server's deployment hands it each package with deploy, and its request path reports every
 * invocation with requestProcessed. Each endpoint keeps its interceptors, flags, logs, identity
 * associations and security module configuration; the administrative endpoint (null
 * identification) is its own service and uses the server-wide configuration.
 */
package org.ixretia.wasp.mgmt;

import static org.ixretia.wasp.admin.ServiceStatus.*;

import com.idoox.wasp.config.SecurityModuleConfig;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import org.ixretia.wasp.admin.AdminServiceException;
import org.ixretia.wasp.admin.IdentityAssociationImpl;
import org.ixretia.wasp.admin.InterceptorInfo;
import org.ixretia.wasp.admin.IpFilterInfo;
import org.ixretia.wasp.admin.IpFilterRule;
import org.ixretia.wasp.admin.Package;
import org.ixretia.wasp.admin.ServiceEndpoint;
import org.ixretia.wasp.admin.ServiceEndpointInfo;
import org.ixretia.wasp.admin.ServiceEndpointPerformanceLog;
import org.ixretia.wasp.admin.ServiceEndpointThroughputLog;
import org.ixretia.wasp.admin.ServiceInstance;
import org.ixretia.wasp.admin.ServiceInstanceInfo;
import org.ixretia.wasp.admin.Version;
import org.ixretia.wasp.mgmt.preferences.PrefsElements;
import org.ixretia.wasp.mgmt.preferences.PrefsMetadata;
import org.w3c.dom.Element;

/**
 * In-memory management of the deployed services. Unknown services and endpoints lead to
 * AdminServiceException, except where the interfaces document null as the answer.
 */
public class AdminServiceImpl implements AdminService {
    /**
     * Its null identification is the key under which the constructor stores the administrative
     * endpoint, so find(ADMINISTRATIVE) returns that entry, whose configuration serves as the
     * server-wide preferences.
     */
    private static final ServiceEndpoint ADMINISTRATIVE = new ServiceEndpoint(null);

    /**
     * Read once when this object is built; the Version constructor throws UncheckedIOException if
     * version.properties cannot be loaded, so construction fails then.
     */
    private final Version version = new Version();
    /**
     * Keyed by instance identification; insertion order makes getServiceInstances list services in
     * deployment order, and deploying an identification again replaces the entry without moving
     * it.
     */
    private final Map<String, ServiceState> services = new LinkedHashMap<>();
    /**
     * Keyed by endpoint urn across all services, with null as the key of the administrative
     * endpoint.
     */
    private final Map<String, EndpointState> endpoints = new LinkedHashMap<>();

    /** A deployed service: where it came from and the interceptors it shares with its endpoints. */
    private static final class ServiceState {
        final Package pkg;
        final ServiceInstanceInfo info;
        /**
         * -1 until a caller sets a limit through messageSizeInterceptorControl; it belongs to the
         * service, so every endpoint of that service reads and sets the same value.
         */
        int messageSizeLimit = -1;
        /**
         * Starts disabled with no rules; like the size limit it is shared by all endpoints of the
         * service.
         */
        IpFilterInfo ipFilter = new IpFilterInfo(false, new IpFilterRule[0]);

        ServiceState(Package pkg, ServiceInstanceInfo info) {
            this.pkg = pkg;
            this.info = info;
        }
    }

    /** A measurement that fills its log only while it is on. */
    private static final class Measurement<L> {
        final L log;
        final Runnable reset;
        boolean on;

        Measurement(L log, Runnable reset) {
            this.log = log;
            this.reset = reset;
        }

        /** Applies one of the measurement's codes; returns the log while on, else null. */
        L control(int operation, int start, int stop, int get, int resetCode) {
            // For example with the throughput codes: Start sets on and returns the log; Stop
            // clears on and so returns null; Reset clears the log even while off but returns it
            // only if on; Get changes nothing; any other code returns null without touching state.
            if (operation == start) on = true;
            else if (operation == stop) on = false;
            else if (operation == resetCode) reset.run();
            else if (operation != get) return null;
            return on ? log : null;
        }
    }

    /** A deployed endpoint with everything kept for it. */
    private static final class EndpointState {
        final ServiceEndpointInfo info;
        final ServiceState service;
        /**
         * Each endpoint has its own configuration; the administrative endpoint's one is what the
         * server-wide preference methods read and write.
         */
        final SecurityModuleConfig config = new SecurityModuleConfig();
        /**
         * Keyed by interceptor type name, so an endpoint holds at most one interceptor of each
         * type, kept in the order first added.
         */
        final Map<String, InterceptorInfo> interceptors = new LinkedHashMap<>();
        /**
         * Membership uses IdentityAssociationImpl.equals, so adding an association equal in
         * endpoint and identity to a stored one changes nothing.
         */
        final Set<IdentityAssociationImpl> associations = new LinkedHashSet<>();
        final Measurement<ServiceEndpointPerformanceLog> performance;
        final Measurement<ServiceEndpointThroughputLog> throughput;
        boolean polymorphism;
        boolean debug;

        EndpointState(ServiceEndpointInfo info, ServiceState service) {
            this.info = info;
            this.service = service;
            ServiceEndpointPerformanceLog performanceLog = new ServiceEndpointPerformanceLog();
            ServiceEndpointThroughputLog throughputLog = new ServiceEndpointThroughputLog();
            performance = new Measurement<>(performanceLog, performanceLog::reset);
            throughput = new Measurement<>(throughputLog, throughputLog::reset);
        }
    }

    public AdminServiceImpl() {
        // A TreeSet sorts the names and collapses overloads of one method name into a single
        // operation.
        Set<String> operations = new TreeSet<>();
        for (Method method : AdminService.class.getMethods()) operations.add(method.getName());
        // The administrative endpoint gets a ServiceState with no package or instance that is not
        // put in services, so instance lookups never find it while its shared size limit and IP
        // filter still work.
        endpoints.put(null, new EndpointState(
            new ServiceEndpointInfo(null, operations.toArray(new String[0])), new ServiceState(null, null)));
    }

    /**
     * Registers the package's service instances and their endpoints; each instance starts in
     * state SkControlStart.
     */
    public void deploy(Package pkg) {
        // A null serviceInstances or endpoints array throws NullPointerException; an empty one
        // deploys nothing.
        for (ServiceInstanceInfo info : pkg.serviceInstances) {
            // Any state the caller set on the instance is overwritten, so every freshly deployed
            // instance reports SkControlStart.
            info.state = SkControlStart;
            ServiceState service = new ServiceState(pkg, info);
            // A repeated identification replaces the earlier service; a repeated endpoint urn
            // likewise replaces the earlier endpoint state, losing its logs and settings.
            services.put(info.identification, service);
            for (ServiceEndpointInfo endpoint : info.endpoints) {
                endpoint.serviceInstance = info;
                endpoints.put(endpoint.identification, new EndpointState(endpoint, service));
            }
        }
    }

    /**
     * Called after every service invocation; updates the endpoint's performance and throughput
     * logs, each only while that measurement is started.
     */
    public void requestProcessed(ServiceEndpoint endpoint, long millis, int bytesReceived, int bytesSent)
            throws AdminServiceException {
        // An unknown endpoint throws before either log is touched.
        EndpointState state = find(endpoint);
        // While a measurement is off the request is not recorded at all, so turning it on later
        // does not recover earlier requests.
        if (state.performance.on) state.performance.log.update(millis);
        // The int byte counts widen to long for the throughput log.
        if (state.throughput.on) state.throughput.log.update(bytesReceived, bytesSent);
    }

    private ServiceState find(ServiceInstance service) throws AdminServiceException {
        // Matching is by identification only, so a bare ServiceInstance or a ServiceInstanceInfo
        // with the same string finds the same service.
        ServiceState state = services.get(service.identification);
        if (state == null) throw new AdminServiceException("Service instance not deployed: " + service.identification);
        return state;
    }

    private EndpointState find(ServiceEndpoint endpoint) throws AdminServiceException {
        // A null identification finds the administrative endpoint stored by the constructor.
        EndpointState state = endpoints.get(endpoint.identification);
        if (state == null) throw new AdminServiceException("Endpoint not deployed: " + endpoint);
        return state;
    }

    // ServiceAdministration

    public Version getServerVersion() {
        return version;
    }

    public ServiceInstanceInfo[] getServiceInstances() {
        // A new array each call, but its elements are the live info objects, so changing their
        // state field changes the server's record.
        ServiceInstanceInfo[] instances = new ServiceInstanceInfo[services.size()];
        int i = 0;
        for (ServiceState service : services.values()) instances[i++] = service.info;
        return instances;
    }

    public ServiceInstanceInfo getServiceInstance(ServiceInstance service) throws AdminServiceException {
        return find(service).info;
    }

    public int serviceInstanceStateControl(ServiceInstance service, int action) throws AdminServiceException {
        ServiceInstanceInfo info = find(service).info;
        // Only exact codes are accepted: a combination such as SkControlStart | SkControlEnable
        // (320) matches no case and throws.
        switch (action) {
            case SkControlGet:
                break;
            case SkControlStart: case SkControlStop: case SkControlEnable: case SkControlDisable:
                // The action code itself becomes the state, e.g. 128 after SkControlStop; no order
                // of transitions is enforced, so Stop then Enable leaves 256.
                info.state = action;
                break;
            default:
                throw new AdminServiceException("Not a state action: " + action);
        }
        // Returns the state after the action, so for Get the current one.
        return info.state;
    }

    public void enableServiceInstance(ServiceInstance service) throws AdminServiceException {
        // The returned state is discarded here and in the three methods below.
        serviceInstanceStateControl(service, SkControlEnable);
    }

    public void disableServiceInstance(ServiceInstance service) throws AdminServiceException {
        serviceInstanceStateControl(service, SkControlDisable);
    }

    public void startServiceInstance(ServiceInstance service) throws AdminServiceException {
        serviceInstanceStateControl(service, SkControlStart);
    }

    public void stopServiceInstance(ServiceInstance service) throws AdminServiceException {
        serviceInstanceStateControl(service, SkControlStop);
    }

    public ServiceEndpointInfo[] getServiceInstanceEndpoints(ServiceInstance serviceInstance)
            throws AdminServiceException {
        return find(serviceInstance).info.endpoints;
    }

    public String[] getEndpointOperations(String endpoint) {
        // Takes a bare urn and never throws: an unknown urn or missing operations gives an empty
        // array, and null gives the administrative operation names.
        EndpointState state = endpoints.get(endpoint);
        return state == null || state.info.operations == null ? new String[0] : state.info.operations;
    }

    public ServiceEndpointInfo[] getServiceInstancesEndpoints(ServiceInstance[] serviceInstances)
            throws AdminServiceException {
        ServiceEndpointInfo[] all = new ServiceEndpointInfo[0];
        // Results are joined in the order of the given instances; the first unknown instance
        // throws, and an empty input gives an empty array.
        for (ServiceInstance instance : serviceInstances) all = concat(all, getServiceInstanceEndpoints(instance));
        return all;
    }

    private static <T> T[] concat(T[] first, T[] second) {
        // copyOf keeps the runtime component type of first; lengths 2 and 3 give a 5-element array
        // with second copied into slots 2 to 4.
        T[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    public ServiceEndpointInfo getServiceEndpoint(ServiceEndpoint endpoint) throws AdminServiceException {
        return find(endpoint).info;
    }

    public InterceptorInfo[] interceptorControl(ServiceEndpoint e, int interceptorAction, InterceptorInfo intType)
            throws AdminServiceException {
        Map<String, InterceptorInfo> interceptors = find(e).interceptors;
        switch (interceptorAction) {
            case SkControlGet:
                break;
            // Actions are bit combinations, e.g. SkControlSet | SkControlAdd is 6; SkControlAdd
            // alone (4) falls to default and throws.
            case SkControlSet | SkControlAdd:
                // Stores a copy, so later changes to the caller's object do not reach the
                // endpoint; adding an existing type replaces it while keeping its position.
                interceptors.put(intType.type, new InterceptorInfo(intType.type, intType.on));
                break;
            case SkControlSet | SkControlRemove:
                // Remove, On and Off need the type present, else present throws and nothing
                // changes.
                interceptors.remove(present(interceptors, intType).type);
                break;
            case SkControlSet | SkControlOn:
                present(interceptors, intType).on = true;
                break;
            case SkControlSet | SkControlOff:
                present(interceptors, intType).on = false;
                break;
            default:
                throw new AdminServiceException("Not an interceptor action: " + interceptorAction);
        }
        // The array is new, but its elements are the stored objects, so a later On or Off is
        // visible through an array returned earlier.
        return interceptors.values().toArray(new InterceptorInfo[0]);
    }

    private static InterceptorInfo present(Map<String, InterceptorInfo> interceptors, InterceptorInfo intType)
            throws AdminServiceException {
        InterceptorInfo present = interceptors.get(intType.type);
        if (present == null) throw new AdminServiceException("No interceptor " + intType.type + " at the endpoint");
        return present;
    }

    public int messageSizeInterceptorControl(ServiceEndpoint e, int action, int out) throws AdminServiceException {
        ServiceState service = find(e).service;
        // The value before this call is returned even for Set: setting 1024 on a new service
        // returns -1, and a following Get returns 1024.
        int previous = service.messageSizeLimit;
        if (action == SkControlSet) service.messageSizeLimit = out;
        else if (action != SkControlGet) throw new AdminServiceException("Not a message size action: " + action);
        return previous;
    }

    public IpFilterInfo ipFilterInterceptorControl(ServiceEndpoint e, int action, boolean enable, IpFilterRule[] rules)
            throws AdminServiceException {
        ServiceState service = find(e).service;
        // Unlike the size limit, the whole info is replaced and the new value is returned; the
        // rules array is kept as given.
        if (action == SkControlSet) service.ipFilter = new IpFilterInfo(enable, rules);
        else if (action != SkControlGet) throw new AdminServiceException("Not an IP filter action: " + action);
        return service.ipFilter;
    }

    public Package getPackage(ServiceInstance service) throws AdminServiceException {
        // Only deployed instances are found, so the administrative endpoint's null package is
        // never returned.
        return find(service).pkg;
    }

    public boolean polymorphismControl(ServiceEndpoint endpoint, int control) throws AdminServiceException {
        EndpointState state = find(endpoint);
        // Any code other than PolymorphismControlStart turns polymorphism off, including unknown
        // codes, which do not throw.
        state.polymorphism = control == PolymorphismControlStart;
        return state.polymorphism;
    }

    // ServiceMonitoring

    public boolean debugControl(ServiceEndpoint endpoint, int command) throws AdminServiceException {
        EndpointState state = find(endpoint);
        switch (command) {
            case DebugControlStart:
                state.debug = true;
                break;
            case DebugControlStop:
                state.debug = false;
                break;
            case DebugControlGet:
                break;
            default:
                throw new AdminServiceException("Not a debug command: " + command);
        }
        return state.debug;
    }

    public ServiceEndpointThroughputLog dataThroughputControl(ServiceEndpoint endpoint, int operation) {
        // An unknown endpoint yields null instead of an exception, the same answer as a
        // measurement that is off.
        EndpointState state = endpoints.get(endpoint.identification);
        return state == null ? null : state.throughput.control(operation,
            DataThroughputStart, DataThroughputStop, DataThroughputGet, DataThroughputReset);
    }

    public ServiceEndpointPerformanceLog performanceControl(ServiceEndpoint endpoint, int operation) {
        EndpointState state = endpoints.get(endpoint.identification);
        return state == null ? null : state.performance.control(operation,
            PerformanceStart, PerformanceStop, PerformanceGet, PerformanceReset);
    }

    // ServiceSecurity

    public void setAuthorizationRequired(ServiceEndpoint endpoint, boolean rule) throws AdminServiceException {
        // Stored per endpoint; setting it on the administrative endpoint does not change any
        // deployed endpoint's configuration.
        find(endpoint).config.authorizationRequired = rule;
    }

    public boolean isAuthorizationRequired(ServiceEndpoint endpoint) throws AdminServiceException {
        return find(endpoint).config.authorizationRequired;
    }

    public IdentityAssociationImpl[] getIdentityAssociations(ServiceEndpoint endpoint) throws AdminServiceException {
        return find(endpoint).associations.toArray(new IdentityAssociationImpl[0]);
    }

    public void addIdentityAssociation(ServiceEndpoint endpoint, IdentityAssociationImpl ia) throws AdminServiceException {
        associations(endpoint, ia).add(ia);
    }

    public void removeIdentityAssociation(ServiceEndpoint endpoint, IdentityAssociationImpl ia)
            throws AdminServiceException {
        // Removing an association that is not present changes nothing.
        associations(endpoint, ia).remove(ia);
    }

    /** The associations of the endpoint, which, when identified, must be the association's. */
    private Set<IdentityAssociationImpl> associations(ServiceEndpoint endpoint, IdentityAssociationImpl ia)
            throws AdminServiceException {
        EndpointState state = find(endpoint);
        // The administrative endpoint accepts any association; any other endpoint must equal
        // ia.endpoint, compared by urn, so a ServiceEndpointInfo with the same urn also matches.
        if (endpoint.identification != null && !endpoint.equals(ia.endpoint))
            throw new AdminServiceException("Association of " + ia.endpoint + " given for " + endpoint);
        return state.associations;
    }

    public String getInitiatingSecurityProvider(ServiceEndpoint endpoint) throws AdminServiceException {
        return find(endpoint).config.getInitiatingSecurityProvider();
    }

    public void setInitiatingSecurityProvider(ServiceEndpoint endpoint, String securityProviderName)
            throws AdminServiceException {
        SecurityModuleConfig config = find(endpoint).config;
        // The name must belong to a registered provider of this endpoint's configuration; with the
        // default empty provider list every call throws.
        for (SecurityModuleConfig.SecurityProvider provider : config.getSecurityProviders()) {
            if (Objects.equals(provider.name, securityProviderName)) {
                config.setInitiatingSecurityProvider(securityProviderName);
                return;
            }
        }
        throw new AdminServiceException("Security provider not registered: " + securityProviderName);
    }

    public String[] getAcceptingSecurityProviders(ServiceEndpoint endpoint) throws AdminServiceException {
        return find(endpoint).config.getAcceptingSecurityProviders();
    }

    public void setAcceptingSecurityProviders(ServiceEndpoint endpoint, String[] securityProviderNames)
            throws AdminServiceException {
        find(endpoint).config.setAcceptingSecurityProviders(securityProviderNames);
    }

    public void addAcceptingSecurityProvider(ServiceEndpoint endpoint, String securityProviderName)
            throws AdminServiceException {
        addAcceptingSecurityProviders(endpoint, new String[] {securityProviderName});
    }

    public void addAcceptingSecurityProviders(ServiceEndpoint endpoint, String[] securityProviderNames)
            throws AdminServiceException {
        SecurityModuleConfig config = find(endpoint).config;
        // Appends after the existing names without removing duplicates; e.g. [a] plus [a, b] gives
        // [a, a, b].
        config.setAcceptingSecurityProviders(concat(config.getAcceptingSecurityProviders(), securityProviderNames));
    }

    public String[] setEndpointPreferences(PrefsMetadata metadata, Element prefs, ServiceEndpoint endpoint)
            throws AdminServiceException {
        // Called outside the try, so unknown metadata or an unknown endpoint throws its own
        // AdminServiceException unwrapped.
        SecurityModuleConfig config = config(metadata, endpoint);
        try {
            return PrefsElements.read(config, metadata, prefs);
        } catch (Exception e) {
            // Any failure while reading the element becomes an AdminServiceException carrying the
            // cause's toString in its message.
            throw new AdminServiceException("Cannot set " + metadata.name + ": " + e);
        }
    }

    public Element getEndpointPreferences(PrefsMetadata metadata, ServiceEndpoint endpoint) {
        // Here the lookup is inside the try, so unknown metadata, an unknown endpoint or a write
        // failure all return null.
        try {
            return PrefsElements.write(config(metadata, endpoint), metadata);
        } catch (Exception e) {
            return null;
        }
    }

    /** The endpoint's configuration, for metadata given by getEndpointPrefsMetadata only. */
    private SecurityModuleConfig config(PrefsMetadata metadata, ServiceEndpoint endpoint) throws AdminServiceException {
        // The match relies on PrefsMetadata.equals, since getEndpointPrefsMetadata builds new
        // objects on every call.
        if (!Arrays.asList(getEndpointPrefsMetadata()).contains(metadata))
            throw new AdminServiceException("Unknown preferences: " + metadata.name);
        return find(endpoint).config;
    }

    public PrefsMetadata[] getEndpointPrefsMetadata() {
        // Five entries, all naming SecurityModuleConfig as the type and differing in name and the
        // preference interface.
        return new PrefsMetadata[] {
            metadata("accessController", com.ixretia.wasp.mgmt.preferences.security.AccessControllers.class),
            metadata("pstoreInitParams", com.ixretia.wasp.mgmt.preferences.security.PStoreInitParams.class),
            metadata("properties", com.ixretia.wasp.mgmt.preferences.security.Properties.class),
            metadata("securityProviders", com.ixretia.wasp.mgmt.preferences.security.SecurityProviders.class),
            metadata("updateablePolicy", com.ixretia.wasp.mgmt.preferences.security.UpdateablePolicy.class),
        };
    }

    private static PrefsMetadata metadata(String name, Class<?> configurationIface) {
        PrefsMetadata metadata = new PrefsMetadata();
        metadata.name = name;
        metadata.type = SecurityModuleConfig.class.getName();
        metadata.configurationIface = configurationIface.getName();
        return metadata;
    }

    // ServerPreferences

    public PrefsMetadata[] getPrefsMetadata() {
        // The server offers the same metadata list as each endpoint.
        return getEndpointPrefsMetadata();
    }

    public Element getPreferences(PrefsMetadata metadata) {
        // Server-wide preferences are the administrative endpoint's configuration.
        return getEndpointPreferences(metadata, ADMINISTRATIVE);
    }

    public String[] setPreferences(PrefsMetadata metadata, Element preferences) throws AdminServiceException {
        return setEndpointPreferences(metadata, preferences, ADMINISTRATIVE);
    }
}
