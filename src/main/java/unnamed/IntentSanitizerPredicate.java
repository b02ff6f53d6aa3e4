package unnamed;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Stateless predicate whose kind picks one IntentSanitizer.Builder check. Kinds 0 to 10 each cast
 * the input to the type that check takes. Every other kind tests for null, which
 * Predicates.isEqual uses as kind 11.
 */
public final class IntentSanitizerPredicate implements Predicate {
    public final int kind;

    public IntentSanitizerPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final Predicate and(Predicate other) {
        int kind = this.kind;
        return Predicates.and(this, other);
    }

    @Override
    public final Predicate negate() {
        // Every kind is negated the same way, by wrapping this predicate in a UniPredicate of kind
        // 3.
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
        int kind = this.kind;
        return Predicates.or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        // The input is cast by kind, so a value of the wrong type throws ClassCastException
        // instead of returning false. Kinds 1 and 10 take any object unchanged.
        switch (kind) {
            case 0:
                return IntentSanitizer.Builder.j((ComponentName) obj);
            case 1:
                return IntentSanitizer.Builder.i(obj);
            case 2:
                return IntentSanitizer.Builder.p((String) obj);
            case 3:
                return IntentSanitizer.Builder.l((Uri) obj);
            case 4:
                return IntentSanitizer.Builder.b((String) obj);
            case 5:
                return IntentSanitizer.Builder.k((String) obj);
            case 6:
                return IntentSanitizer.Builder.f((String) obj);
            case 7:
                return IntentSanitizer.Builder.a((ComponentName) obj);
            case 8:
                return IntentSanitizer.Builder.m((Uri) obj);
            case 9:
                return IntentSanitizer.Builder.q((ClipData) obj);
            case 10:
                return IntentSanitizer.Builder.o(obj);
            default:
                return Predicates.isNull(obj);
        }
    }

}
