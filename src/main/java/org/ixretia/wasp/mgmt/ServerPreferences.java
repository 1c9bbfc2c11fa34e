/*
 * Exposes server-wide configuration as DOM elements keyed by PrefsMetadata. A caller first lists
 * the metadata, picks an entry, and passes it to getPreferences to read or to setPreferences to
 * write that component's configuration. The setPreferences result names any methods whose changes
 * only take effect after a server restart.
 */
package org.ixretia.wasp.mgmt;

import org.ixretia.wasp.admin.AdminServiceException;
import org.ixretia.wasp.mgmt.preferences.PrefsMetadata;
import org.w3c.dom.Element;

/**
 * The same PrefsMetadata value selects the component in both the read and the write, so callers
 * normally reuse an entry returned by getPrefsMetadata.
 */
public interface ServerPreferences {
    /**
     * Gets metadata (name and configurationIfce) for all configurable components with
     * non-empty configuration interface.
     */
    PrefsMetadata[] getPrefsMetadata() throws AdminServiceException;

    /**
     * Gets metadata-specific configuration.
     *
     * @param metadata component metadata
     * @return configuration specific for component which is described by <code>metadata</code>
     */
    Element getPreferences(PrefsMetadata metadata) throws AdminServiceException;

    /**
     * Updates metadata-specific configuration.
     *
     * @param metadata component metadata
     * @param preferences new configuration
     * @return names (with parameters) of the methods which need server restart to take the changes effect, if any
     */
    String[] setPreferences(PrefsMetadata metadata, Element preferences) throws AdminServiceException;
}
