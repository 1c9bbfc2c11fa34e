/*
 * Tests the security side of AdminServiceImpl over the same shop package: the authorization flag,
 * identity associations, initiating and accepting security providers, and endpoint and server
 * preferences passed as DOM elements described by PrefsMetadata. A provider is registered by
 * appending an item to the securityProviders preferences before it is chosen. Rejected calls are
 * checked with the shared assertAllThrow, then the test confirms they left nothing behind.
 */
package org.ixretia.wasp.mgmt;

import static org.ixretia.wasp.mgmt.AdminServiceImplTest.*;
import static org.junit.Assert.*;

import org.ixretia.wasp.admin.IdentityAssociationImpl;
import org.ixretia.wasp.mgmt.preferences.PrefsMetadata;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class AdminServiceSecurityTest {
    AdminServiceImpl admin = new AdminServiceImpl();

    @Before
    public void setUp() {
        deployShop(admin);
    }

    /**
     * A missing name fails the test at once instead of passing null to the admin calls.
     */
    PrefsMetadata metadata(String name) {
        for (PrefsMetadata metadata : admin.getEndpointPrefsMetadata())
            if (metadata.name.equals(name)) return metadata;
        throw new AssertionError("no metadata " + name);
    }

    /** Registers the providers through the endpoint's securityProviders preferences. */
    String[] registerProviders(String... names) throws Exception {
        // The current preferences are fetched first so the new items are appended to the stored
        // providers; each item carries the name and className attributes that become the fields of
        // one provider.
        PrefsMetadata providers = metadata("securityProviders");
        Element prefs = admin.getEndpointPreferences(providers, ORDERS);
        Element list = (Element) prefs.getElementsByTagName("securityProviders").item(0);
        for (String name : names) {
            Element item = prefs.getOwnerDocument().createElement("item");
            item.setAttribute("name", name);
            item.setAttribute("className", "org.example." + name);
            list.appendChild(item);
        }
        return admin.setEndpointPreferences(providers, prefs, ORDERS);
    }

    @Test
    public void authorizationPerEndpointAndDefault() throws Exception {
        // The flag defaults to false for every endpoint, the admin endpoint included, and setting
        // it on ORDERS leaves STOCK unchanged.
        admin.setAuthorizationRequired(ORDERS, true);
        assertTrue(admin.isAuthorizationRequired(ORDERS));
        assertFalse(admin.isAuthorizationRequired(STOCK));
        assertFalse(admin.isAuthorizationRequired(ADMIN));
        admin.setAuthorizationRequired(ADMIN, true);
        assertTrue(admin.isAuthorizationRequired(ADMIN));
    }

    @Test
    public void identityAssociationsPerEndpoint() throws Exception {
        IdentityAssociationImpl alice = new IdentityAssociationImpl(ORDERS, "alice");
        admin.addIdentityAssociation(ORDERS, alice);
        // The admin endpoint is expected to accept an association naming another endpoint, which
        // ORDERS refuses in the rejection test.
        admin.addIdentityAssociation(ADMIN, new IdentityAssociationImpl(STOCK, "root"));
        assertArrayEquals(new IdentityAssociationImpl[] {alice}, admin.getIdentityAssociations(ORDERS));
        assertEquals("root", admin.getIdentityAssociations(ADMIN)[0].identity);
        assertEquals(0, admin.getIdentityAssociations(STOCK).length);
        // A new but equal association removes alice, so removal is expected to match by value, not
        // by identity.
        admin.removeIdentityAssociation(ORDERS, new IdentityAssociationImpl(ORDERS, "alice"));
        assertEquals(0, admin.getIdentityAssociations(ORDERS).length);
    }

    @Test
    public void securityProvidersOfTheEndpoint() throws Exception {
        registerProviders("x509", "kerberos");
        admin.setInitiatingSecurityProvider(ORDERS, "kerberos");
        assertEquals("kerberos", admin.getInitiatingSecurityProvider(ORDERS));
        assertNull(admin.getInitiatingSecurityProvider(STOCK));
        // Set replaces the accepting list and add appends in call order; saml and digest were
        // never registered and are still accepted, unlike an unregistered initiating provider.
        admin.setAcceptingSecurityProviders(ORDERS, new String[] {"x509"});
        admin.addAcceptingSecurityProvider(ORDERS, "kerberos");
        admin.addAcceptingSecurityProviders(ORDERS, new String[] {"saml", "digest"});
        assertArrayEquals(new String[] {"x509", "kerberos", "saml", "digest"}, admin.getAcceptingSecurityProviders(ORDERS));
        admin.setAcceptingSecurityProviders(ORDERS, new String[] {"digest"});
        assertArrayEquals(new String[] {"digest"}, admin.getAcceptingSecurityProviders(ORDERS));
    }

    @Test
    public void metadataNamesEachSecurityPreferenceInterface() {
        PrefsMetadata[] all = admin.getEndpointPrefsMetadata();
        // All five metadata entries share one type and one interface package, and getPrefsMetadata
        // is expected to return the same entries.
        assertEquals(5, all.length);
        for (PrefsMetadata metadata : all) {
            assertEquals(com.idoox.wasp.config.SecurityModuleConfig.class.getName(), metadata.type);
            assertTrue(metadata.configurationIface.startsWith("com.ixretia.wasp.mgmt.preferences.security."));
        }
        assertArrayEquals(all, admin.getPrefsMetadata());
    }

    @Test
    public void endpointPreferencesRoundTrip() throws Exception {
        // Registering one provider changes only the providers array, so exactly one setter is
        // reported.
        assertArrayEquals(new String[] {"setSecurityProviders(SecurityProvider[])"}, registerProviders("x509"));
        admin.setInitiatingSecurityProvider(ORDERS, "x509");
        Element prefs = admin.getEndpointPreferences(metadata("securityProviders"), ORDERS);
        assertEquals("x509", ((Element) prefs.getElementsByTagName("initiatingSecurityProvider").item(0)).getTextContent());
        Element provider = (Element) prefs.getElementsByTagName("item").item(0);
        assertEquals("org.example.x509", provider.getAttribute("className"));
        // Changing an attribute of the item makes the providers array differ, so its setter runs
        // again; applying the same element a second time reports no setters.
        provider.setAttribute("className", "org.example.X509Provider");
        assertArrayEquals(new String[] {"setSecurityProviders(SecurityProvider[])"},
            admin.setEndpointPreferences(metadata("securityProviders"), prefs, ORDERS));
        assertEquals(0, admin.setEndpointPreferences(metadata("securityProviders"), prefs, ORDERS).length);
        assertEquals("org.example.X509Provider", ((Element) admin.getEndpointPreferences(metadata("securityProviders"), ORDERS)
            .getElementsByTagName("item").item(0)).getAttribute("className"));
        // Providers belong to each endpoint: STOCK has none.
        assertEquals(0, admin.getEndpointPreferences(metadata("securityProviders"), STOCK).getElementsByTagName("item").getLength());

        // The pstoreInitParams element of STOCK has no child at first; appending one with a
        // location attribute builds the bean and calls its setter, and it is then the only child.
        Element store = admin.getEndpointPreferences(metadata("pstoreInitParams"), STOCK);
        Element params = store.getOwnerDocument().createElement("pStoreInitParams");
        params.setAttribute("location", "/var/pstore");
        store.appendChild(params);
        assertArrayEquals(new String[] {"setPStoreInitParams(PStoreInitParams)"},
            admin.setEndpointPreferences(metadata("pstoreInitParams"), store, STOCK));
        assertEquals("/var/pstore", ((Element) admin.getEndpointPreferences(metadata("pstoreInitParams"), STOCK)
            .getFirstChild()).getAttribute("location"));
    }

    @Test
    public void serverPreferencesUseTheServerWideConfiguration() throws Exception {
        PrefsMetadata properties = metadata("properties");
        // Server-wide preferences are expected to show through the admin endpoint but not through
        // ORDERS.
        Element prefs = admin.getPreferences(properties);
        Element list = (Element) prefs.getElementsByTagName("properties").item(0);
        Element item = prefs.getOwnerDocument().createElement("item");
        item.setAttribute("name", "timeout");
        item.setAttribute("value", "30");
        list.appendChild(item);
        assertArrayEquals(new String[] {"setProperties(Property[])"}, admin.setPreferences(properties, prefs));
        assertEquals("30", ((Element) admin.getEndpointPreferences(properties, ADMIN)
            .getElementsByTagName("item").item(0)).getAttribute("value"));
        assertEquals(0, admin.getEndpointPreferences(properties, ORDERS).getElementsByTagName("item").getLength());
    }

    @Test
    public void securityRejectsUnknownTargetsAndMismatches() throws Exception {
        // Metadata naming an interface that does not exist: getting with it gives null, setting
        // with it throws.
        PrefsMetadata bad = new PrefsMetadata();
        bad.name = "securityProviders";
        bad.configurationIface = "com.ixretia.wasp.mgmt.preferences.security.Missing";
        PrefsMetadata properties = metadata("properties");
        // The updateablePolicy element has a root name other than properties, so setting the
        // properties preferences from it must throw.
        Element wrongRoot = admin.getEndpointPreferences(metadata("updateablePolicy"), ORDERS);
        assertNull(admin.getEndpointPreferences(bad, ORDERS));
        assertNull(admin.getEndpointPreferences(properties, UNKNOWN));
        assertNull(admin.getPreferences(bad));
        // With x509 registered on ORDERS only, choosing kerberos on ORDERS or x509 on STOCK must
        // fail, because registration is per endpoint.
        registerProviders("x509");
        assertAllThrow(
            () -> admin.setAuthorizationRequired(UNKNOWN, true),
            () -> admin.isAuthorizationRequired(UNKNOWN),
            () -> admin.getIdentityAssociations(UNKNOWN),
            () -> admin.addIdentityAssociation(ORDERS, new IdentityAssociationImpl(STOCK, "bob")),
            () -> admin.removeIdentityAssociation(ORDERS, new IdentityAssociationImpl(STOCK, "bob")),
            () -> admin.addIdentityAssociation(UNKNOWN, new IdentityAssociationImpl(UNKNOWN, "bob")),
            () -> admin.setInitiatingSecurityProvider(ORDERS, "kerberos"),
            () -> admin.setInitiatingSecurityProvider(STOCK, "x509"),
            () -> admin.getAcceptingSecurityProviders(UNKNOWN),
            () -> admin.addAcceptingSecurityProvider(UNKNOWN, "x509"),
            () -> admin.setEndpointPreferences(bad, wrongRoot, ORDERS),
            () -> admin.setEndpointPreferences(properties, wrongRoot, ORDERS),
            () -> admin.setEndpointPreferences(properties, admin.getPreferences(properties), UNKNOWN),
            () -> admin.setPreferences(bad, wrongRoot));
        // The failed calls left ORDERS with no associations and no initiating provider.
        assertEquals(0, admin.getIdentityAssociations(ORDERS).length);
        assertNull(admin.getInitiatingSecurityProvider(ORDERS));
    }
}
