/*
 * Wraps a fixed target as a Function whose result ignores its argument: kind 0 returns the target
 * as a TonalPalette, and kind 1 returns an Hct's tone.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    public final int kind;
    public final Object target;

    public DynamicColorFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public Function andThen(Function after) {
        return Function.super.andThen(after);
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // The cast throws if the target is not a TonalPalette; every call returns that
                // same object.
                return (TonalPalette) target;
            case 1:
                // The double tone is boxed and read at call time, so it follows the current state
                // of the Hct.
                return ((Hct) target).getTone();
            default:
                // Kinds other than 0 and 1 give null for any input.
                return null;
        }
    }

    public Function compose(Function before) {
        return Function.super.compose(before);
    }

}
