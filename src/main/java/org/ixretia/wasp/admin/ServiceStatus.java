/*
 * The int codes that the control methods of the management interfaces take and return. The
 * SkControl codes are distinct bits, so an interceptor action combines them, for example
 * SkControlSet | SkControlAdd.
 */
package org.ixretia.wasp.admin;

public class ServiceStatus {

    // reads the current state or value
    public static final int SkControlGet = 1;
    // sets a new state or value
    public static final int SkControlSet = 2;
    // with SkControlSet: adds an interceptor
    public static final int SkControlAdd = 4;
    // with SkControlSet: removes an interceptor
    public static final int SkControlRemove = 8;
    // with SkControlSet: turns an interceptor on
    public static final int SkControlOn = 16;
    // with SkControlSet: turns an interceptor off
    public static final int SkControlOff = 32;
    // starts (runs) a service instance; also the state of a running instance
    public static final int SkControlStart = 64;
    // stops a service instance; also the state of a stopped instance
    public static final int SkControlStop = 128;
    // enables a service instance; also the state of an enabled instance
    public static final int SkControlEnable = 256;
    // disables a service instance; also the state of a disabled instance
    public static final int SkControlDisable = 512;

    // starts measuring data throughput
    public static final int DataThroughputStart = 1001;
    // stops measuring data throughput
    public static final int DataThroughputStop = 1002;
    // reads the data throughput log
    public static final int DataThroughputGet = 1003;
    // clears the data throughput log
    public static final int DataThroughputReset = 1004;

    // starts measuring performance
    public static final int PerformanceStart = 1011;
    // stops measuring performance
    public static final int PerformanceStop = 1012;
    // reads the performance log
    public static final int PerformanceGet = 1013;
    // clears the performance log
    public static final int PerformanceReset = 1014;

    // allows polymorphism for an endpoint
    public static final int PolymorphismControlStart = 1021;
    // does not allow polymorphism for an endpoint
    public static final int PolymorphismControlStop = 1022;

    // turns debugging of an endpoint on
    public static final int DebugControlStart = 1031;
    // turns debugging of an endpoint off
    public static final int DebugControlStop = 1032;
    // reads whether debugging of an endpoint is on
    public static final int DebugControlGet = 1033;
}
