/*
 * Accumulates data throughput statistics for one service endpoint, the twin of
 * ServiceEndpointPerformanceLog. A caller passes each request's received and sent byte counts to
 * update, which sets the last counts, the totals and the hit count, and stamps the wall-clock
 * time. The reset method restores the counters, and lastRequestTimestamp keeps its value.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;

/**
 * Information about the data throughput of a service, in bytes.
 */
public class ServiceEndpointThroughputLog implements Serializable {

    /**
     * Bytes received with the last request.
     */
    public long received = 0;

    /**
     * Bytes sent with the last response.
     */
    public long sent = 0;

    /**
     * Total bytes received.
     */
    public long totalReceived = 0;

    /**
     * Total bytes sent.
     */
    public long totalSent = 0;

    /**
     * Number of invocations of the given service.
     */
    public int hits = 0;

    /**
     * Timestamp. Time=number of milliseconds since January 1, 1970, 00:00:00 GMT, of the
     * last request.
     */
    public long lastRequestTimestamp;

    /**
     * Resets measured values to the initial values.
     */
    public void reset() {
        this.received = 0;
        this.sent = 0;
        this.totalReceived = 0;
        this.totalSent = 0;
        this.hits = 0;
    }

    /**
     * Updates all measures, it should be called after every service invocation.
     * @param bytesReceived size of the request in bytes.
     * @param bytesSent size of the response in bytes.
     */
    public void update(long bytesReceived, long bytesSent) {
        this.received = bytesReceived;
        this.sent = bytesSent;
        this.totalReceived += bytesReceived;
        this.totalSent += bytesSent;
        ++this.hits;
        this.lastRequestTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns the full throughput log of this service.
     * @return <code>String</code> complete throughput information of this service.
     */
    public String toString() {
        return new StringBuffer()
            .append("\nThroughput record:\n received      : ").append(received).append("\n")
            .append(" sent          : ").append(sent).append("\n")
            .append(" total received: ").append(totalReceived).append("\n")
            .append(" total sent    : ").append(totalSent).append("\n")
            .append(" hits          : ").append(hits).append("\n")
            .append(" stamp         : ").append(lastRequestTimestamp).append("\n")
            .toString();
    }
}
