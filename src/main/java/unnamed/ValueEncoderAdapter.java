package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/**
 * Kind 0 encodes a String and every other kind encodes a Boolean. A value of any other type throws
 * ClassCastException.
 */
public final class ValueEncoderAdapter implements ValueEncoder {
    public final int kind;

    public ValueEncoderAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object encoder) {
        switch (kind) {
            case 0:
                JsonDataEncoderBuilder.c((String) value, (ValueEncoderContext) encoder);
                break;
            default:
                JsonDataEncoderBuilder.a((Boolean) value, (ValueEncoderContext) encoder);
        }
    }

}
