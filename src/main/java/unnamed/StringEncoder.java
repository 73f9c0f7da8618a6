/*
 * Value encoder for strings that forwards each value and its encoder context to a static helper of
 * JsonDataEncoderBuilder; a non-String value fails the cast.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder {
    @Override
    public final void encode(Object value, Object ctx) throws IOException {
        JsonDataEncoderBuilder.AtCsvQaw((String)value, (ValueEncoderContext)ctx);
    }
}
