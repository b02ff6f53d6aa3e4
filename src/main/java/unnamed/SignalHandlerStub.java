package unnamed;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * A SignalHandler that performs no operations.
 */
public final class SignalHandlerStub implements SignalHandler {
    /**
     * Receiving the signal does nothing, so it is in effect ignored.
     */
    @Override
    public void handle(Signal signal) {
    }
}
