/*
 * Stand-in for libv2ray.V2RayVPNServiceSupportsSet (the V2Ray core's callback into the VPN
 * service; the core is a native engine that can't be had here).
 */
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long code, String status);

    long prepare();

    boolean protect(long fd);

    long setup(String params);

    long shutdown();
}
