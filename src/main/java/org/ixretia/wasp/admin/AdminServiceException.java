/*
 * The checked exception of the management interfaces: an unknown service instance or endpoint,
 * an action code that the method does not take, or a request that the server refuses.
 */
package org.ixretia.wasp.admin;

public class AdminServiceException extends Exception {

    /**
     * @param message what went wrong.
     */
    public AdminServiceException(String message) {
        super(message);
    }
}
