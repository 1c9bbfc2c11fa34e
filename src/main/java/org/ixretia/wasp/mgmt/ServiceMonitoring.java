/*
 * Declares per-endpoint monitoring controls, each taking a ServiceEndpoint and an int operation
 * code. Throughput and performance queries return log objects, such as
 * ServiceEndpointPerformanceLog, or null when the service is unknown or the measurement is off.
 * The caller chooses the action through the code, so one method both switches a measurement and
 * reads its log.
 */
package org.ixretia.wasp.mgmt;

import org.ixretia.wasp.admin.AdminServiceException;
import org.ixretia.wasp.admin.ServiceEndpoint;
import org.ixretia.wasp.admin.ServiceEndpointPerformanceLog;
import org.ixretia.wasp.admin.ServiceEndpointThroughputLog;

/**
 * Callers must check the returned logs for null, since the documentation names null as the result
 * for a missing service, disabled measurement or other error.
 */
public interface ServiceMonitoring {
    /**
     * Pairs an endpoint with an int command and returns a boolean, following the same
     * endpoint-plus-code pattern as the two methods below.
     */
    public boolean debugControl(ServiceEndpoint endpoint, int command) throws AdminServiceException;
    
    /**
     * Returns information about service data throughput. <code>operation</code>
     * must be one of DataThroughput* static values indicating desired action,
     * additional information about operation codes can be found in the field comments.
     * Returned value is either <code>ServiceEndpointThroughputLog</code> or <code>null</code>
     * if the service does not exist, throughput currently turned off
     * or some other error.
     * @param endpoint ServiceEndpoint endpoint the endpoint of the recipient service.
     * @param operation int request operation (one of DataThroughput* static values).
     * @return returns information about service data output.
     */
    public ServiceEndpointThroughputLog dataThroughputControl(ServiceEndpoint endpoint, int operation) throws AdminServiceException;
    
    /**
     * Returns information about service performance. <code>operation</code>
     * must be one of Performance* static values indicating desired action,
     * additional information about operation codes can be found in the field comments.
     * Returned value is either <code>ServiceEndpointPerformanceLog</code> or <code>null</code>
     * if the service does not exist, performance currently turned off
     * or some other error.
     * @param endpoint ServiceEndpoint endpoint the endpoint of the recipient service.
     * @param operation int request operation (one of Performance* static values).
     * @return returns information about service performance.
     */
    public ServiceEndpointPerformanceLog performanceControl(ServiceEndpoint  endpoint, int operation) throws AdminServiceException;
    
}
