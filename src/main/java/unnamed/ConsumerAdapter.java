/*
 * Adapts an androidx Consumer to java.util.function.Consumer, passing each accepted object on as a
 * Location.
 */
package unnamed;

import android.location.Location;

import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final androidx.core.util.Consumer listener;

    public ConsumerAdapter(androidx.core.util.Consumer listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        // Any input that is not a Location, other than null, fails here with ClassCastException.
        listener.accept((Location) obj);
    }

    public Consumer andThen(Consumer after) {
        return Consumer.super.andThen(after);
    }

}
