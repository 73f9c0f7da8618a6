package unnamed;

import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melsano.sdk.PrivateSDK;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reader kind decides what the source holds: 5 a ByteBuffer, 13 a DataInputStream, 6 a helper.
 * The read methods cast without checking, so a mismatched kind throws ClassCastException.
 */
public final class BinaryReader implements OnCompleteListener {
    public final int readerKind;
    public Object source;

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // A failed token task is dropped without saving or registering anything.
        if (!task.isSuccessful()) {
            return;
        }
        String str = (String) task.getResult();
        System.out.println("firebase push token received");
        FacebookAuthHelper.savePreference(PrivateSDK.mActivity, "ps_push_token", str);
        PrivateSDK.vRegisterPushToken();
    }

    public BinaryReader(TextView textView) {
        this.readerKind = 6;
        if (textView == null) {
            throw new NullPointerException("textView cannot be null");
        }
        this.source = new androidx.emoji2.viewsintegration.EmojiTextViewHelper(textView);
    }

    public BinaryReader(Object obj, int i) {
        this.readerKind = i;
        this.source = obj;
    }

    public BinaryReader(int i) {
        this.readerKind = i;
        // Kind 14 leaves the source unset.
        if (i == 9) {
            this.source = new ArrayList();
        } else if (i == 15) {
            this.source = new short[2][];
        } else if (i != 14) {
            this.source = new HashMap();
        }
    }

    public BinaryReader(ByteBuffer byteBuffer) {
        this.readerKind = 5;
        this.source = byteBuffer;
        // Multi-byte reads through this buffer are big endian, matching DataInputStream.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public BinaryReader(InputStream inputStream) {
        this.readerKind = 13;
        this.source = null;
        this.source = new DataInputStream(inputStream);
    }

    public BinaryReader(byte[] bArr) {
        this.readerKind = 13;
        this.source = null;
        this.source = new DataInputStream(new ByteArrayInputStream(bArr));
    }

    /**
     * Any error while closing is swallowed, so this never throws.
     */
    public final void close2() {
        try {
            Object obj = this.source;
            if (((DataInputStream) obj) != null) {
                ((DataInputStream) obj).close();
            }
        } catch (Exception unused) {
        }
    }

    public final boolean readBoolean2() {
        try {
            return ((DataInputStream) this.source).readBoolean();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final byte readByte2() {
        try {
            return ((DataInputStream) this.source).readByte();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final byte[] readBytes() {
        try {
            // A four byte length prefix is followed by that many bytes; a single read call may
            // return fewer than requested.
            byte[] bArr = new byte[((DataInputStream) this.source).readInt()];
            ((DataInputStream) this.source).read(bArr);
            return bArr;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final int readInt2() {
        try {
            return ((DataInputStream) this.source).readInt();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final long readLong2() {
        try {
            return ((DataInputStream) this.source).readLong();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // A zero length prefix means a plain UTF string; otherwise each following byte indexes the character table.
    public final String readPackedString() {
        String str = "";
        try {
            // The first unsigned byte is the character count; each character then consumes one
            // more byte as its table index.
            short readUint8 = (short) readUint8();
            if (readUint8 != 0) {
                for (int i = 0; i < readUint8; i++) {
                    str = StringHelper.newBuilder(str).append(" 0123456789+-*='\"\\/_?.,\u02cb\u02ca~\u02c0:;|<>[]{}!@#$%^&()a\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7bcd\u0111e\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7fghi\u00ed\u00ec\u1ec9\u0129\u1ecbjklmno\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3pqrstu\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1vxy\u00fd\u1ef3\u1ef7\u1ef9\u1ef5zwA\u00c1\u00c0\u1ea2\u00c3\u1ea0\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6BCD\u0110E\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6FGHI\u00cd\u00cc\u1ec8\u0128\u1ecaJKLMNO\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2PQRSTU\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0VXY\u00dd\u1ef2\u1ef6\u1ef8\u1ef4ZW".charAt(readUint8())).toString();
                }
                return str;
            }
            return ((DataInputStream) this.source).readUTF();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final short readShort2() {
        try {
            return ((DataInputStream) this.source).readShort();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final int readUint16() {
        int i = this.readerKind;
        try {
            switch (i) {
                case 5:
                    // Masking drops sign extension, so a stored short of -1 reads as 65535.
                    return ((ByteBuffer) this.source).getShort() & 65535;
                default:
                    // Every kind other than 5 reads from the stream.
                    return ((DataInputStream) this.source).readUnsignedShort();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final long readUint32() {
        // The mask keeps the full unsigned range, so -1 reads as 4294967295.
        return ((ByteBuffer) this.source).getInt() & 0xffffffffL;
    }

    public final short readUint8() throws IOException {
        return (short) ((DataInputStream) this.source).readUnsignedByte();
    }

    public final void skipBytes(int count) {
        // Advances the buffer position without reading; crossing the limit throws from
        // Buffer.position.
        Object obj = this.source;
        ((Buffer) (ByteBuffer) obj).position(((ByteBuffer) obj).position() + count);
    }

    public static short pickTileValue(int i, byte b, boolean z) {
        // Row 0 of the table held by the script at index i supplies the values.
        short[] sArr = ((short[][]) GameConfig2.getInstance().scriptTables[i].source)[0];
        // When the flag is set and the row is longer than the item name list, the last entry is
        // returned.
        if (z && sArr.length > GameConfig2.getInstance().itemNames.length) {
            return sArr[sArr.length - 1];
        }
        int index = b;
        // Indexes past the end clamp to the last entry, e.g. length 4 and b = 9 give index 3.
        if (index >= sArr.length) {
            index = sArr.length - 1;
        }
        return sArr[index];
    }

    // Recorder delegate of RecorderHolder 13 (kind 12, source = that RecorderHolder): the
    // samples go to its sink as on the chunked path.
    public final void didFinishRecording(short[] sArr, boolean z) {
        AudioSink2.writeSamples((AudioSink2) ((RecorderHolder) this.source).target, sArr, z);
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared or wrapped;
        // the return type only lets callers write throw.
        throw (T) thrown;
    }
}
