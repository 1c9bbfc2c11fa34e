/*
 * Tests AdminServiceImpl against a package named shop, deployed afresh before each test: listing
 * instances and endpoints, starting and stopping instances, interceptors, settings shared by one
 * instance's endpoints, performance and throughput logs, and the AdminServiceException thrown for
 * unknown targets or unsupported control codes. The static deployShop, the endpoint constants and
 * assertAllThrow are shared with the security tests through a static import.
 */
package org.ixretia.wasp.mgmt;

import static org.ixretia.wasp.admin.ServiceStatus.*;
import static org.junit.Assert.*;

import org.ixretia.wasp.admin.AdminServiceException;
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
import org.junit.Before;
import org.junit.Test;

public class AdminServiceImplTest {
    /**
     * ORDERS and ORDERS_V2 belong to the same instance Orders, which lets the per-service tests
     * set a value on one and read it on the other; UNKNOWN is never deployed.
     */
    static final ServiceEndpoint ORDERS = new ServiceEndpoint("urn:shop:orders");
    static final ServiceEndpoint ORDERS_V2 = new ServiceEndpoint("urn:shop:orders-v2");
    static final ServiceEndpoint STOCK = new ServiceEndpoint("urn:shop:stock");
    static final ServiceEndpoint UNKNOWN = new ServiceEndpoint("urn:none");
    /**
     * The null identification stands for the admin service's own endpoint: the listing test
     * expects its operations to include getServiceInstances.
     */
    static final ServiceEndpoint ADMIN = new ServiceEndpoint(null);

    /**
     * JUnit 4 builds a new test object for each test method, so every test gets its own
     * AdminServiceImpl and nothing leaks between tests.
     */
    AdminServiceImpl admin = new AdminServiceImpl();
    Package shop;

    /** The package shop: instance Orders with two endpoints, instance Stock with one. */
    static Package deployShop(AdminServiceImpl admin) {
        Package shop = new Package("shop", new ServiceInstanceInfo[] {
            new ServiceInstanceInfo("Orders", new ServiceEndpointInfo[] {
                new ServiceEndpointInfo(ORDERS.identification, new String[] {"placeOrder", "cancelOrder"}),
                new ServiceEndpointInfo(ORDERS_V2.identification, null)}),
            new ServiceInstanceInfo("Stock", new ServiceEndpointInfo[] {
                new ServiceEndpointInfo(STOCK.identification, new String[] {"count"})})});
        admin.deploy(shop);
        return shop;
    }

    @Before
    public void setUp() {
        shop = deployShop(admin);
    }

    @Test
    public void serverVersionIsTheBuildVersion() {
        // The build must pass the project.version system property; the major number is the part
        // before the first dot, so "3.4.1" gives 3.
        assertEquals(System.getProperty("project.version"), admin.getServerVersion().version);
        assertEquals(Integer.parseInt(admin.getServerVersion().version.split("\\.")[0]), admin.getServerVersion().major);
    }

    @Test
    public void listsTheDeployedServices() throws Exception {
        ServiceInstanceInfo[] instances = admin.getServiceInstances();
        // Deployment order is expected to be kept: instances[0] is then treated as Orders, whose
        // second endpoint is ORDERS_V2.
        assertEquals(2, instances.length);
        assertEquals("Stock", admin.getServiceInstance(new ServiceInstance("Stock")).identification);
        ServiceEndpointInfo[] orders = admin.getServiceInstanceEndpoints(instances[0]);
        assertEquals(ORDERS_V2, orders[1]);
        // Three is the two Orders endpoints plus the one Stock endpoint.
        assertEquals(3, admin.getServiceInstancesEndpoints(instances).length);
        assertArrayEquals(new String[] {"placeOrder", "cancelOrder"}, admin.getEndpointOperations(ORDERS.identification));
        assertEquals(0, admin.getEndpointOperations(ORDERS_V2.identification).length);
        // An unknown URN gives an empty array here, while getServiceEndpoint(UNKNOWN) is expected
        // to throw.
        assertEquals(0, admin.getEndpointOperations("urn:none").length);
        assertEquals("Orders", admin.getServiceEndpoint(ORDERS).serviceInstance.identification);
        assertTrue(java.util.Arrays.asList(admin.getServiceEndpoint(ADMIN).operations).contains("getServiceInstances"));
        // assertSame checks that the very Package object passed to deploy is returned, not an
        // equal copy.
        assertSame(shop, admin.getPackage(new ServiceInstance("Stock")));
    }

    @Test
    public void controlsTheInstanceState() throws Exception {
        ServiceInstance orders = new ServiceInstance("Orders");
        // A freshly deployed instance reports SkControlStart, and a stop request returns the new
        // state, SkControlStop.
        assertEquals(SkControlStart, admin.serviceInstanceStateControl(orders, SkControlGet));
        assertEquals(SkControlStop, admin.serviceInstanceStateControl(orders, SkControlStop));
        admin.disableServiceInstance(orders);
        assertEquals(SkControlDisable, admin.getServiceInstance(orders).state);
        admin.startServiceInstance(orders);
        // Starting after a disable brings the state back to SkControlStart, and Stock was not
        // touched by any of this.
        assertEquals(SkControlStart, admin.serviceInstanceStateControl(orders, SkControlGet));
        assertEquals(SkControlStart, admin.serviceInstanceStateControl(new ServiceInstance("Stock"), SkControlGet));
    }

    @Test
    public void managesInterceptors() throws Exception {
        InterceptorInfo log = new InterceptorInfo("log", false);
        // Both interceptors are added switched off; the Set|On call returns the whole list, with
        // log first in insertion order.
        admin.interceptorControl(ORDERS, SkControlSet | SkControlAdd, log);
        admin.interceptorControl(ORDERS, SkControlSet | SkControlAdd, new InterceptorInfo("trace", false));
        InterceptorInfo[] on = admin.interceptorControl(ORDERS, SkControlSet | SkControlOn, log);
        assertEquals("log", on[0].type);
        assertTrue(on[0].on);
        assertFalse(admin.interceptorControl(ORDERS, SkControlSet | SkControlOff, log)[0].on);
        // Remove returns the interceptors left, so only trace remains, and a Get with null info
        // then lists it.
        InterceptorInfo[] left = admin.interceptorControl(ORDERS, SkControlSet | SkControlRemove, log);
        assertEquals(1, left.length);
        assertEquals("trace", admin.interceptorControl(ORDERS, SkControlGet, null)[0].type);
        assertEquals(0, admin.interceptorControl(STOCK, SkControlGet, null).length);
    }

    @Test
    public void messageSizeLimitIsPerService() throws Exception {
        // A set returns the previous limit, -1 meaning none; ORDERS_V2 then reads 4096 because the
        // limit belongs to the instance Orders.
        assertEquals(-1, admin.messageSizeInterceptorControl(ORDERS, SkControlSet, 4096));
        assertEquals(4096, admin.messageSizeInterceptorControl(ORDERS_V2, SkControlGet, 0));
        // Setting -1 clears the limit and returns the 4096 it replaces; Stock and the admin
        // endpoint never had one.
        assertEquals(4096, admin.messageSizeInterceptorControl(ORDERS, SkControlSet, -1));
        assertEquals(-1, admin.messageSizeInterceptorControl(STOCK, SkControlGet, 0));
        assertEquals(-1, admin.messageSizeInterceptorControl(ADMIN, SkControlGet, 0));
    }

    @Test
    public void ipFilterIsPerService() throws Exception {
        IpFilterRule[] rules = {new IpFilterRule("10.0.*")};
        IpFilterInfo set = admin.ipFilterInterceptorControl(ORDERS, SkControlSet, true, rules);
        assertTrue(set.enabled);
        IpFilterInfo got = admin.ipFilterInterceptorControl(ORDERS_V2, SkControlGet, false, null);
        assertTrue(got.enabled);
        assertEquals("10.0.*", got.rules[0].address);
        // A Get ignores the enabled flag and rules passed with it: Stock stays disabled although
        // true and rules are given.
        assertFalse(admin.ipFilterInterceptorControl(STOCK, SkControlGet, true, rules).enabled);
    }

    @Test
    public void polymorphismIsAllowedOnlyByStart() throws Exception {
        assertTrue(admin.polymorphismControl(ORDERS, PolymorphismControlStart));
        assertFalse(admin.polymorphismControl(ORDERS, PolymorphismControlStop));
        // Any code other than PolymorphismControlStart, even a debug code, gives false instead of
        // throwing, unlike debugControl, which rejects a performance code.
        assertFalse(admin.polymorphismControl(ORDERS, DebugControlStart));
    }

    @Test
    public void debugFlagPerEndpoint() throws Exception {
        assertTrue(admin.debugControl(ORDERS, DebugControlStart));
        assertTrue(admin.debugControl(ORDERS, DebugControlGet));
        assertFalse(admin.debugControl(STOCK, DebugControlGet));
        assertFalse(admin.debugControl(ORDERS, DebugControlStop));
    }

    @Test
    public void logsFillWhileMeasuring() throws Exception {
        // Before PerformanceStart a request on a known endpoint is accepted but not logged, so
        // PerformanceGet still gives null.
        admin.requestProcessed(ORDERS, 99, 1, 1);
        assertNull(admin.performanceControl(ORDERS, PerformanceGet));
        assertNotNull(admin.performanceControl(ORDERS, PerformanceStart));
        assertNotNull(admin.dataThroughputControl(ORDERS, DataThroughputStart));
        admin.requestProcessed(ORDERS, 40, 300, 120);
        admin.requestProcessed(ORDERS, 20, 200, 80);
        // Two hits; fastest is min(40, 20) = 20 ms and average (40 + 20) / 2 = 30 ms;
        // totalReceived is 300 + 200 = 500, while sent holds only the last response's 80 bytes.
        ServiceEndpointPerformanceLog performance = admin.performanceControl(ORDERS, PerformanceGet);
        assertEquals(2, performance.hits);
        assertEquals(20, performance.fastest);
        assertEquals(30, performance.average);
        ServiceEndpointThroughputLog throughput = admin.dataThroughputControl(ORDERS, DataThroughputGet);
        assertEquals(500, throughput.totalReceived);
        assertEquals(80, throughput.sent);
        assertEquals(0, admin.dataThroughputControl(ORDERS, DataThroughputReset).hits);
        // Stop returns null and the 10 ms request after it is not counted; starting again returns
        // the kept log with its 2 hits, so a restart does not clear it.
        assertNull(admin.performanceControl(ORDERS, PerformanceStop));
        admin.requestProcessed(ORDERS, 10, 1, 1);
        assertEquals(2, admin.performanceControl(ORDERS, PerformanceStart).hits);
        assertNull(admin.performanceControl(STOCK, PerformanceGet));
    }

    @Test
    public void monitoringAnswersNullForUnknownEndpointOrForeignCode() throws Exception {
        // Monitoring answers null instead of throwing for an unknown endpoint or a code of the
        // other log's kind.
        assertNull(admin.performanceControl(UNKNOWN, PerformanceStart));
        assertNull(admin.dataThroughputControl(UNKNOWN, DataThroughputStart));
        assertNull(admin.performanceControl(ORDERS, DataThroughputStart));
        assertNull(admin.dataThroughputControl(ORDERS, PerformanceStart));
        // The throughput log was never started in this test, and the PerformanceStart passed to it
        // above did not start it either.
        assertNull(admin.dataThroughputControl(ORDERS, DataThroughputGet));
    }

    @Test
    public void administrationRejectsUnknownTargetsAndActions() {
        ServiceInstance orders = new ServiceInstance("Orders");
        ServiceInstance none = new ServiceInstance("None");
        InterceptorInfo log = new InterceptorInfo("log", true);
        // Each call must throw AdminServiceException: unknown instance or endpoint, SkControlSet
        // as a state code, Set without Add, Remove, On or Off, removing or toggling an interceptor
        // never added, Add for the message size, Remove for the IP filter, and a performance code
        // for debug; the pair of instances fails because one of them is unknown.
        Call[] calls = {
            () -> admin.getServiceInstance(none),
            () -> admin.getServiceInstanceEndpoints(none),
            () -> admin.getServiceInstancesEndpoints(new ServiceInstance[] {orders, none}),
            () -> admin.getPackage(none),
            () -> admin.getServiceEndpoint(UNKNOWN),
            () -> admin.serviceInstanceStateControl(none, SkControlGet),
            () -> admin.serviceInstanceStateControl(orders, SkControlSet),
            () -> admin.stopServiceInstance(none),
            () -> admin.interceptorControl(UNKNOWN, SkControlGet, null),
            () -> admin.interceptorControl(UNKNOWN, SkControlSet | SkControlAdd, log),
            () -> admin.interceptorControl(ORDERS, SkControlSet, log),
            () -> admin.interceptorControl(ORDERS, SkControlSet | SkControlRemove, log),
            () -> admin.interceptorControl(ORDERS, SkControlSet | SkControlOn, log),
            () -> admin.interceptorControl(ORDERS, SkControlSet | SkControlOff, log),
            () -> admin.messageSizeInterceptorControl(UNKNOWN, SkControlGet, 0),
            () -> admin.messageSizeInterceptorControl(ORDERS, SkControlAdd, 0),
            () -> admin.ipFilterInterceptorControl(UNKNOWN, SkControlSet, true, null),
            () -> admin.ipFilterInterceptorControl(ORDERS, SkControlRemove, true, null),
            () -> admin.polymorphismControl(UNKNOWN, PolymorphismControlStart),
            () -> admin.debugControl(UNKNOWN, DebugControlGet),
            () -> admin.debugControl(ORDERS, PerformanceGet),
            () -> admin.requestProcessed(UNKNOWN, 1, 1, 1),
        };
        assertAllThrow(calls);
        // None of the failed calls changed state: Orders is still started.
        assertEquals(SkControlStart, admin.getServiceInstances()[0].state);
    }

    /**
     * Unlike Runnable, this lets the lambdas throw checked exceptions.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Calls run in order; fail throws an AssertionError, which is an Error and not an Exception,
     * so it escapes both catches, while any exception other than AdminServiceException is turned
     * into an AssertionError carrying the call's index.
     */
    static void assertAllThrow(Call... calls) {
        for (int i = 0; i < calls.length; i++) {
            try {
                calls[i].run();
                fail("call " + i + " did not throw");
            } catch (AdminServiceException expected) {
            } catch (Exception other) {
                throw new AssertionError("call " + i + " threw " + other, other);
            }
        }
    }
}
