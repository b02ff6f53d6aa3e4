/*
 * A Firebase Provider holding a source object, an argument and a mode, all fixed at construction.
 * get switches on the mode into case 0, case 1 or the default, and each branch returns null.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

/**
 * 由两个参数产生provider的类，(ComponentRuntime, Component), (Context, String), (FirebaseApp, Context)
 */
public final class MultiSourceProvider implements Provider {
    /**
     * Typed as Object so the same class can hold each of the pairings listed in the class comment.
     */
    public final Object source;
    public final Object argument;
    public final int mode; //0=>ComponentRuntime.a 1=>DefaultHeartBeatController.b 其他=>FirebaseApp.b

    /**
     *
     * @param mode Provider本身的具体实现区分
     */
    public MultiSourceProvider(Object source, Object arg1, int mode){
        this.mode = mode;
        this.source = source;
        // The constructor parameter arg1 is stored in the field argument.
        this.argument = arg1;
    }
    @Override
    public final Object get() {
        switch (mode){
            case 0:
                return null;
            case 1:
                return null;
            default:
                return null;
        }
    }
}
