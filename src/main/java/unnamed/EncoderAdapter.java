/*
 * ObjectEncoder whose format, fixed at construction, picks the routine: 0 uses the JSON builder's
 * and any other value the protobuf builder's. Each routine gets the value and the context cast to
 * ObjectEncoderContext.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder$Builder;

public final class EncoderAdapter implements ObjectEncoder {
  public final int format;

  public EncoderAdapter(int format) {
    this.format = format;
  }

  @Override
  public final void encode(Object o, Object o2) {
    int state = format;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) o2;
    switch (state) {
      case 0:
        JsonDataEncoderBuilder.QxoeSJRL(o, objectEncoderContext);
        return;
      default:
        ProtobufEncoder$Builder.QxoeSJRL(o, objectEncoderContext);
        return;
    }
  }
}
