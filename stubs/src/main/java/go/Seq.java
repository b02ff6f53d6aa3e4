/*
 * Stand-in for go.Seq (gomobile's Java-Go bridge that ships with the V2Ray core). The core
 * stand-in (libv2ray) is plain Java, so this only keeps the context it is given.
 */
package go;

import android.content.Context;

public abstract class Seq {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
