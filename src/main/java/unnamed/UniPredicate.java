/*
 * Tests one object against a stored target chosen by kind: 0 applies a
 * java.util.function.Predicate to a ClipData.Item, 1 compares ComponentNames, 2 calls equals, 3
 * negates a predicate, and other kinds match a Uri with a UriMatcher. Composition and negation go
 * through Predicates.
 */
package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

public final class UniPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public UniPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }

    @Override
    public final Predicate negate() {
        switch (kind) {
            case 0:
                return Predicates.negated(this);
            case 1:
                return Predicates.negated(this);
            case 2:
                return Predicates.negated(this);
            case 3:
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
        switch (kind) {
            case 0:
                // Casts fail with ClassCastException when obj is not the type that the kind
                // expects.
                return ((java.util.function.Predicate) target).test((ClipData.Item) obj);
            case 1:
                return ((ComponentName) target).equals((ComponentName) obj);
            case 2:
                return Predicates.equalsValue(target, obj);
            case 3:
                // Example: negating isEqual("a") gives kind 3 over kind 2, so test("b") is true.
                return Predicates.testNegated((Predicate) target, obj);
            default:
                // A new adapter predicate is built from the matcher on every test call.
                return UriMatcherCompat.asPredicate((UriMatcher) target).test((Uri) obj);
        }
    }

}
