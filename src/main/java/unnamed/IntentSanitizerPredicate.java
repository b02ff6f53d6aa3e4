/*
 * Gives constant predicates picked by kind: kinds 0 through 10 reject everything, and any other
 * kind accepts only null, which is how Predicates.isEqual(null) matches. Combining and negating
 * defer to Predicates, so every kind negates the same way, into a UniPredicate of kind 3.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentSanitizerPredicate implements Predicate {
    /**
     * Values 0 to 10 reject all input; any other value, negatives included, falls through to the
     * null check.
     */
    public final int kind;

    public IntentSanitizerPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }

    @Override
    public final Predicate negate() {
        // Every branch returns the same wrapper, so negation works the same for all kinds; for
        // example, kind 11 negated accepts exactly the non-null objects.
        switch (kind) {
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
            case 5:
                return Predicates.negated(this);
            case 6:
                return Predicates.negated(this);
            case 7:
                return Predicates.negated(this);
            case 8:
                return Predicates.negated(this);
            case 9:
                return Predicates.negated(this);
            case 10:
                return Predicates.negated(this);
            default:
                return Predicates.negated(this);
        }
    }

    @Override
    public final Predicate or(Predicate other) {
        return Predicates.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // Kinds 0 to 10 return false without looking at obj, so even null is rejected.
        switch (kind) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 4:
                return false;
            case 5:
                return false;
            case 6:
                return false;
            case 7:
                return false;
            case 8:
                return false;
            case 9:
                return false;
            case 10:
                return false;
            default:
                // Example: kind 11 gives true for test(null) and false for test("a").
                return Predicates.isNull(obj);
        }
    }

}
