/*
 * A Consumer holding a mode fixed at construction; accept switches on that mode, with 0 taking its
 * own case and every other value the default.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {
    public final int mode; // 0 -> IntentSanitizer.a; otherwise IntentSanitizer.b

    public IntentSanitizerConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        switch(mode){
            case 0:
                break;
            default:
                break;
        }
    }
}
