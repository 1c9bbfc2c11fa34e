/*
 * Does the server's part for AdminServiceImpl: deploys one package built from the command line,
 * reports an invocation of each operation through requestProcessed, and prints the result of each
 * management job, ending with the endpoint's security providers preferences as XML.
 */
package org.ixretia.wasp.mgmt.example;

import static org.ixretia.wasp.admin.ServiceStatus.*;

import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.ixretia.wasp.admin.IdentityAssociationImpl;
import org.ixretia.wasp.admin.InterceptorInfo;
import org.ixretia.wasp.admin.IpFilterRule;
import org.ixretia.wasp.admin.Package;
import org.ixretia.wasp.admin.ServiceEndpoint;
import org.ixretia.wasp.admin.ServiceEndpointInfo;
import org.ixretia.wasp.admin.ServiceInstanceInfo;
import org.ixretia.wasp.mgmt.AdminServiceImpl;
import org.ixretia.wasp.mgmt.preferences.PrefsMetadata;
import org.w3c.dom.Element;

public class Example {

    public static void main(String[] args) throws Exception {
        // Exactly three arguments still pass this check, so the endpoint is then declared with an
        // empty operation array and the request loop further down has nothing to visit.
        if (args.length < 3) {
            System.err.println("usage: Example <package> <service> <endpoint-urn> <operation>...");
            System.exit(2);
        }
        AdminServiceImpl admin = new AdminServiceImpl();
        // The operations are every argument after the URN; for "shop Orders urn:x place cancel"
        // copyOfRange(args, 3, 5) gives {"place", "cancel"}.
        ServiceInstanceInfo service = new ServiceInstanceInfo(args[1], new ServiceEndpointInfo[] {
            new ServiceEndpointInfo(args[2], Arrays.copyOfRange(args, 3, args.length))});
        admin.deploy(new Package(args[0], new ServiceInstanceInfo[] {service}));
        // The monitoring, interceptor and security calls below take this ServiceEndpoint handle
        // built from the same URN, not the ServiceEndpointInfo used for deployment.
        ServiceEndpoint endpoint = new ServiceEndpoint(args[2]);

        System.out.println("server version: " + admin.getServerVersion());
        for (ServiceInstanceInfo instance : admin.getServiceInstances())
            System.out.println("instance " + instance.identification + " of package "
                + admin.getPackage(instance).name + ", state " + instance.state);
        for (ServiceEndpointInfo info : admin.getServiceInstanceEndpoints(service))
            System.out.println("endpoint " + info + ": " + String.join(", ", admin.getEndpointOperations(info.identification)));
        // String concatenation evaluates left to right, so the stop call runs before the start
        // call and the instance is left started for the calls that follow.
        System.out.println("state after stop: " + admin.serviceInstanceStateControl(service, SkControlStop)
            + ", after start: " + admin.serviceInstanceStateControl(service, SkControlStart));

        // The flags are combined with bitwise OR; the interceptor is added switched off, then the
        // next call switches it on and prints the list that call returns.
        admin.interceptorControl(endpoint, SkControlSet | SkControlAdd, new InterceptorInfo("logging", false));
        System.out.println("interceptors: " + Arrays.toString(
            admin.interceptorControl(endpoint, SkControlSet | SkControlOn, new InterceptorInfo("logging", true))));
        System.out.println("debug: " + admin.debugControl(endpoint, DebugControlStart)
            + ", polymorphism: " + admin.polymorphismControl(endpoint, PolymorphismControlStart));

        // Both measurements are started before any requestProcessed call; the
        // logsFillWhileMeasuring test expects requests reported while a log is not started to be
        // left out of its counts.
        admin.performanceControl(endpoint, PerformanceStart);
        admin.dataThroughputControl(endpoint, DataThroughputStart);
        // Holds the byte length of the longest fake request, used later as the message size limit;
        // it stays 0 when there are no operations.
        int largest = 0;
        for (String operation : admin.getEndpointOperations(args[2])) {
            // Elapsed time is taken in nanoseconds and turned into milliseconds by integer
            // division, so 350000 ns becomes 0 ms and almost every reported time here is 0.
            long start = System.nanoTime();
            // Request and response bodies are built locally, not sent; for "place" the request
            // "<place/>" is 8 bytes and the response "<placeResponse/>" is 16 bytes in UTF-8.
            byte[] request = ("<" + operation + "/>").getBytes(StandardCharsets.UTF_8);
            byte[] response = ("<" + operation + "Response/>").getBytes(StandardCharsets.UTF_8);
            largest = Math.max(largest, request.length);
            admin.requestProcessed(endpoint, (System.nanoTime() - start) / 1_000_000, request.length, response.length);
        }
        System.out.println("performance: " + admin.performanceControl(endpoint, PerformanceGet));
        System.out.println("throughput: " + admin.dataThroughputControl(endpoint, DataThroughputGet));

        // The value passed with SkControlGet is 0 and the result printed is the limit just set,
        // that is the longest request length.
        admin.messageSizeInterceptorControl(endpoint, SkControlSet, largest);
        System.out.println("message size limit: " + admin.messageSizeInterceptorControl(endpoint, SkControlGet, 0));
        IpFilterRule[] rules = {new IpFilterRule(InetAddress.getLoopbackAddress().getHostAddress())};
        System.out.println("IP filter: " + admin.ipFilterInterceptorControl(endpoint, SkControlSet, true, rules));

        admin.setAuthorizationRequired(endpoint, true);
        System.out.println("authorization required: " + admin.isAuthorizationRequired(endpoint));
        // The association names the same endpoint it is added to; the security tests expect an
        // association for a different endpoint to be rejected.
        admin.addIdentityAssociation(endpoint, new IdentityAssociationImpl(endpoint, System.getProperty("user.name")));
        System.out.println("identity associations: " + Arrays.toString(admin.getIdentityAssociations(endpoint)));

        // If no metadata's interface name ends with ".SecurityProviders", providers stays null; if
        // several match, the last one wins.
        PrefsMetadata providers = null;
        for (PrefsMetadata metadata : admin.getEndpointPrefsMetadata())
            if (metadata.configurationIface.endsWith(".SecurityProviders")) providers = metadata;
        // A new item element with name and className attributes is appended under the
        // securityProviders child; this registers the provider, which has to happen before it can
        // be made the initiating provider.
        Element prefs = admin.getEndpointPreferences(providers, endpoint);
        Element provider = prefs.getOwnerDocument().createElement("item");
        provider.setAttribute("name", args[1] + "Provider");
        provider.setAttribute("className", Example.class.getName());
        prefs.getElementsByTagName("securityProviders").item(0).appendChild(provider);
        // setEndpointPreferences returns the setters it called, such as
        // "setSecurityProviders(SecurityProvider[])", so an empty array means nothing changed.
        System.out.println("changed: " + Arrays.toString(admin.setEndpointPreferences(providers, prefs, endpoint)));
        admin.setInitiatingSecurityProvider(endpoint, args[1] + "Provider");
        admin.addAcceptingSecurityProvider(endpoint, args[1] + "Provider");
        System.out.println("initiating provider: " + admin.getInitiatingSecurityProvider(endpoint)
            + ", accepting: " + Arrays.toString(admin.getAcceptingSecurityProviders(endpoint)));

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter xml = new StringWriter();
        // The preferences are fetched again so the printed XML shows what the endpoint now stores,
        // not the edited element from above.
        transformer.transform(new DOMSource(admin.getEndpointPreferences(providers, endpoint)), new StreamResult(xml));
        System.out.println(providers.name + " preferences:\n" + xml);
    }
}
