package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * Kind 0 encodes JSON data and every other kind uses the protobuf builder. The encoder argument
 * must be an ObjectEncoderContext.
 */
public final class ObjectEncoderAdapter implements ObjectEncoder {
    public final int kind;

    public ObjectEncoderAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object value, Object encoder) {
        int kind = this.kind;

        ObjectEncoderContext oe = (ObjectEncoderContext) encoder;

        switch (kind) {
            case 0:
                JsonDataEncoderBuilder.b(value, oe);
                break;
            default:
                ProtobufEncoder.Builder.a(value, oe);
        }
    }

}
