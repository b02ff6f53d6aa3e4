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
        // this.value is the stored string and the parameter value is the tested object; the cast
        // needed differs by mode.
        switch(mode){
            case 0:
                return IntentSanitizer.Builder.g(this.value, (Uri)value);
            case 1:
                // Mode 1 is plain string equality, and a null input gives false.
                return this.value.equals((String)value);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName)value);
            case 3:
                return IntentSanitizer.Builder.n(this.value, (Uri)value);
            case 4:
                return IntentSanitizer.Builder.d(this.value, (Uri)value);
            default:
                return IntentSanitizer.Builder.h(this.value, (Uri)value);
        }
    }

    @Override
    public final Predicate or(Predicate other) {
        return PredicateDefaults.or(this, other);
    }

    @Override
    public final Predicate negate() {
        // Every mode negates the same way.
        switch(mode){
            case 0:
                return PredicateDefaults.negate(this);
            case 1:
                return PredicateDefaults.negate(this);
            case 2:
                return PredicateDefaults.negate(this);
            case 3:
                return PredicateDefaults.negate(this);
            case 4:
                return PredicateDefaults.negate(this);
            default:
                return PredicateDefaults.negate(this);
        }
    }

    @Override
    public final Predicate and(Predicate other) {
        return PredicateDefaults.and(this, other);
    }
}
