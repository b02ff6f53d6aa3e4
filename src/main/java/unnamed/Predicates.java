/*
 * Builds and evaluates composed predicates: and, or and negated return CombinedPredicate or
 * UniPredicate objects whose test methods call back into testAnd, testOr and testNegated.
 */
package unnamed;

import androidx.core.util.Predicate;

import java.util.Objects;

public abstract class Predicates {
    public static Predicate and(Predicate pred1, Predicate pred2) {
        // A null pred2 throws NullPointerException here, when the predicate is built, rather than
        // later when it is tested.
        Objects.requireNonNull(pred2);

        return new CombinedPredicate(pred1, pred2, 1);
    }

    public static Predicate negated(Predicate predicate) {
        return new UniPredicate(predicate, 3);
    }

    public static Predicate or(Predicate pred1, Predicate pred2) {
        Objects.requireNonNull(pred2);

        return new CombinedPredicate(pred1, pred2, 0);
    }

    public static boolean testAnd(Predicate pred1, Predicate pred2, Object obj) {
        return pred1.test(obj) && pred2.test(obj);
    }

    public static boolean testNegated(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    public static boolean testOr(Predicate pred1, Predicate pred2, Object obj) {
        return pred1.test(obj) || pred2.test(obj);
    }

    public static Predicate isEqual(Object targetRef) {
        // A null target gives kind 11, which matches only null. Otherwise equals is called on the
        // non-null target, so obj may be null.
        if (targetRef == null) {
            return new IntentSanitizerPredicate(11);
        }
        return new UniPredicate(targetRef, 2);
    }

    public static boolean isNull(Object obj) {
        return Objects.isNull(obj);
    }

    public static boolean equalsValue(Object target, Object obj) {
        return target.equals(obj);
    }

    public static Predicate not(Predicate target) {
        // Delegates to the predicate's own negate, so the type of the result depends on the
        // target.
        Objects.requireNonNull(target);
        return target.negate();
    }
}
