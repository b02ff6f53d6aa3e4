/*
 * A Predicate that compares a fixed string, using equals, with a value taken from the tested
 * object. The mode picks where that value comes from: the Uri authority for modes 0, 3, 4 and any
 * other value, the object itself as a String for mode 1, and a ComponentName's package name for
 * mode 2. or, and, and negate each build their result through the Predicates helper.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * 以字符串为参数的谓词，mode参数区别六种实现
 */
public final class StringPredicate implements Predicate {
    public final int mode;
    public final String value;

    public StringPredicate(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final boolean test(Object value) {
        switch(mode){
            case 0:
                return this.value.equals(((Uri)value).getAuthority());
            case 1:
                // A null tested value gives false, while a non-String value throws
                // ClassCastException.
                return this.value.equals((String)value);
            case 2:
                return this.value.equals(((ComponentName)value).getPackageName());
            case 3:
                return this.value.equals(((Uri)value).getAuthority());
            case 4:
                return this.value.equals(((Uri)value).getAuthority());
            default:
                return this.value.equals(((Uri)value).getAuthority());
        }
    }

    @Override
    public final Predicate or(Predicate other) {
        // Combines this instance with other; the combined predicate keeps a reference to both.
        return Predicates.or(this, other);
    }

    @Override
    public final Predicate negate() {
        // Every mode takes the same path, so the result does not depend on the mode.
        switch(mode){
            case 0:
                return Predicates.negated(this);
            case 1:
                return Predicates.negated(this);
            case 2:
                return Predicates.negated(this);
            case 3:
                return Predicates.negated(this);
            case 4:
                return Predicates.negated(this);
            default:
                return Predicates.negated(this);
        }
    }

    @Override
    public final Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }
}
