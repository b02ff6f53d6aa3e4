/*
 * Stand-in for libv2ray.Libv2ray (the V2Ray core's entry points; the core is a native engine that
 * can't be had here). See V2RayPoint for what the stand-in does.
 */
package libv2ray;

public abstract class Libv2ray {
    static String envPath;

    public static void initV2Env(String path) {
        envPath = path;
    }

    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet callback, boolean isAndroid711) {
        return new V2RayPoint(callback);
    }
}
