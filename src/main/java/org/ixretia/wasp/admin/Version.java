/*
 * The version of the server, read from version.properties, where the build records the project
 * version. Major and minor are the first two dot-separated numbers of the full version string.
 */
package org.ixretia.wasp.admin;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Properties;

public class Version implements Serializable {

    /**
     * Major version number.
     */
    public int major;

    /**
     * Minor version number.
     */
    public int minor;

    /**
     * The full version string, for example <code>1.0.0</code>.
     */
    public String version;

    /**
     * Reads the version recorded at build time.
     */
    public Version() {
        Properties recorded = new Properties();
        try (InputStream in = Version.class.getResourceAsStream("version.properties")) {
            recorded.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        version = recorded.getProperty("version");
        String[] parts = version.split("[.-]");
        major = Integer.parseInt(parts[0]);
        minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    /**
     * @return <code>String</code> the full version string.
     */
    public String toString() {
        return version;
    }
}
