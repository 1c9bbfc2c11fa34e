/*
 * Holds the four strings that identify one configurable option: name, type, typeSpecific subtype
 * and configuration interface. It is serializable for remote transfer. Equality and hashing
 * compare all four fields by value, with two nulls counting as equal. Two separately built entries
 * with the same strings therefore match in comparisons and in hash-based collections.
 */
package org.ixretia.wasp.mgmt.preferences;

import java.io.Serializable;

public class PrefsMetadata implements Serializable {
                                    
    /**
     * Option name in Configuration.
     */
    public String name;
    /**
     * Option type in Configuration
     */
    public String type;
    /**
     * Distinguish according to different values.
     * This string allows one to create several entities of the fourth dimension - type.
     * Example: configuration file for ServerConfiguration baseconfig.xml
     * <pre>
     * &lt;property name="dateDirName" type="java.lang.String"&gt;logs/date&lt;/property&gt;
     * &lt;property name="perfDirName" type="java.lang.String"&gt;logs/performance&lt;/property&gt;
     * &lt;property name="xformDirName" type="java.lang.String"&gt;xforms&lt;/property&gt;
     * </pre>
     * We have 3 options <code>dateDirName</code>, <code>perfDirName</code> and <code>xformDirName</code> of the
     * same type <code>java.lang.String</code>, but we need to treat them differently. So we set their 
     * <code>typeSpecific</code> (or subtype) property to correctly distinguish among them.
     * For dateDirName set to "dir.date", for perfDirName set to "dir.performance", 
     * and for xformDirName set to "dir.xform".
     */
    public String typeSpecific;
    
    /**
     * Interface class name, whose methods set/get preferences.
     * Also includes set/get method names.
     */
    public String configurationIface;
    /**
     * Two entries are equal only when all four fields are equal, each compared with String.equals,
     * or both are null; an object of another type is never equal, and identity short-circuits to
     * true.
     */
    public boolean equals(Object other)  {
        if (this == other) return true;
        if (other instanceof PrefsMetadata == false) return false;
        final PrefsMetadata prefsMetadata = ((PrefsMetadata)other);

        // The order of the four field checks does not change the result, since any mismatch
        // returns false.
        if (configurationIface != null ? !configurationIface.equals(prefsMetadata.configurationIface) : prefsMetadata.configurationIface != null) return false;
        if (name != null ? !name.equals(prefsMetadata.name) : prefsMetadata.name != null) return false;
        if (type != null ? !type.equals(prefsMetadata.type) : prefsMetadata.type != null) return false;
        if (typeSpecific != null ? !typeSpecific.equals(prefsMetadata.typeSpecific) : prefsMetadata.typeSpecific != null) return false;

        return true;
    }
    /**
     * Hashes the same four fields that equals compares, so equal entries always get equal hash
     * codes; null fields count as 0.
     */
    public int hashCode() {
        int result;
        result = (name != null ? name.hashCode() : 0);
        // Each step multiplies the running value by 29 before adding the next field's hash; for
        // example, name "a" with other fields null gives 97, then 2813, 81577, and finally
        // 2365733.
        result = 29 * result + (type != null ? type.hashCode() : 0);
        result = 29 * result + (typeSpecific != null ? typeSpecific.hashCode() : 0);
        result = 29 * result + (configurationIface != null ? configurationIface.hashCode() : 0);
        return result;
    }

}
