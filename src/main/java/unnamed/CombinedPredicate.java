/*
 * Joins predicates by kind: kind 0 is a short-circuit OR of two predicates, kind 1 a short-circuit
 * AND, and kind 2 a class instance check followed by one predicate. Composition and negation go
 * through Predicates, so results are built from the same classes.
 */
package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate {
    public final int kind;
    public final Predicate first;
    public final Object second;

    public CombinedPredicate(Predicate first, Predicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * This constructor sets kind 2 itself, so the second value is always a Class here and never a
     * predicate.
     */
    public CombinedPredicate(Class<?> second, Predicate first) {
        this.kind = 2;
        this.second = second;
        this.first = first;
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
            case 0: {
                Predicate second = (Predicate) this.second;
                return Predicates.testOr(first, second, obj);
            }
            case 1: {
                Predicate second = (Predicate) this.second;
                return Predicates.testAnd(first, second, obj);
            }
            default:
                // Example: with String.class, test(5) is false without calling first, so first
                // only sees objects of that class.
                return ((Class<?>) this.second).isInstance(obj)
                        && first.test(obj);
        }
    }

}
