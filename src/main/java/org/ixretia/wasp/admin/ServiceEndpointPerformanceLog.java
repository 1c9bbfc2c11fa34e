/*
 * Accumulates timing statistics for one service endpoint as a serializable object with public
 * fields. A caller passes each request's duration to update, which sets the last, slowest,
 * fastest, total, hit count and integer average, and stamps the wall-clock time. The reset method
 * restores the counters to their starting values, and lastRequestTimestamp keeps whatever value it
 * had.
 */
package org.ixretia.wasp.admin;

import java.io.Serializable;

/**
 * This class takes care of storing performance of WASP web service deployed on WASP
 * server. Performance is measured in milliseconds.
 * Information about the performance of a service is stored in this class.
 */

public class ServiceEndpointPerformanceLog implements Serializable {

    /**
     * Time of the last request in milliseconds.
     */
    public long last = 0;
    
    /**
     * The slowest or longest time of processing a service in milliseconds.
     */
    public long slowest = 0;
    
    /**
     * The fastest =shortest time of processing a user request.
     * In milliseconds. Value <code>Long.MAX_VALUE</code> means it has not been set.
     */
    public long fastest = Long.MAX_VALUE;
    
    /**
     * Average time of calculating requests in milliseconds.
     */
    public long average = 0;
    
    /**
     * Total time of calculating requests in milliseconds.
     */
    public long total = 0;

    /**
     * Number of invocations of the given service.
     */
    public int hits = 0;
        
    /**
     * Timestamp. Time=number of milliseconds since January 1, 1970, 00:00:00 GMT, of the
     * last request.
     */
    public long lastRequestTimestamp;
    

    // methods
    
    /**
     * Resets measured values to the initial values.
     */
    public void reset() {
        // Restores the same starting values the field initializers give, so a reset log behaves
        // like a new one on the next update; lastRequestTimestamp is not touched here.
        this.total = 0;
        this.average = 0;
        this.slowest = 0;
        this.last = 0;
        this.fastest = Long.MAX_VALUE;
        this.hits = 0;
    }
        
    /**
     * Updates all measures with the given performance time,
     * it should be called after every service invocation.
     * @param performanceTime <code>long</code> the performance time of 
     * recently processed service in milliseconds. 
     */
    public void update(long performanceTime) {
        // The last and total values are overwritten or added without any check, so a negative
        // duration is stored as given and lowers total.
        this.last = performanceTime;
        this.total += performanceTime;
        ++this.hits;

        // Slowest starts at 0 and fastest at Long.MAX_VALUE, so the first update sets both; for
        // example, a first call with 40 makes slowest 40 and fastest 40, and a later call with 25
        // changes only fastest.
        if (slowest < performanceTime)
            slowest = performanceTime;
            
        if (fastest > performanceTime)
            fastest = performanceTime;
           
        // Hits was incremented above, so the divisor is at least 1 here; the division is integer
        // and truncates, e.g. total 10 over 3 hits gives average 3.
        this.average = this.total / this.hits;
        // The timestamp is taken when update runs, after the request has been measured, not when
        // the request started.
        this.lastRequestTimestamp = System.currentTimeMillis();
    }
    
    /**
     * Returns the full performance log of this service.
     * @return <code>String</code> complete performance information of this service.
     */
    public String toString() {
        // Produces one labelled line per field, starting with a newline; before any update,
        // fastest prints as Long.MAX_VALUE.
        return new StringBuffer()
    	    .append("\nPerformance record:\n last   : ").append(last).append("\n")
    	    .append(" slowest: ").append(slowest).append("\n")
    	    .append(" fastest: ").append(fastest).append("\n")
    	    .append(" average: ").append(average).append("\n")
    	    .append(" total  : ").append(total).append("\n")
    	    .append(" hits   : ").append(hits).append("\n")
    	    .append(" stamp  : ").append(lastRequestTimestamp).append("\n")
    	    .toString();
    }
    
}
