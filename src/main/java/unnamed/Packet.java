/*
 * Wraps one network message: a packet built for sending writes its body through a ByteWriter, one
 * built from received bytes reads through a BinaryReader, and the type byte labels it either way.
 * Outgoing packets go to NetworkClient through send or, after a forced reconnect, requestSend,
 * while toCompressedBytes frames the body as a byte array. send, requestSend and toCompressedBytes
 * all end with close, so each packet is used once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class Packet implements Cloneable
{
  /**
   * The type byte written into every frame header.
   */
  public byte type;
  public ByteWriter output = null;
  public BinaryReader input = null;

  public Packet(byte paramByte)
  {
    this.type = paramByte;
    this.output = new ByteWriter();
  }

  public Packet(byte[] paramArrayOfByte, byte paramByte)
  {
    this.type = paramByte;
    this.input = new BinaryReader(paramArrayOfByte);
  }

  /**
   * The three factories fix the type byte and write one header int: the caller's byte, the
   * constant 4, or the caller's byte again.
   */
  public static Packet createTypeA(byte paramByte)
  {
    Packet localPacket = new Packet((byte)-123);
    localPacket.writeHeaderInt(paramByte);
    return localPacket;
  }

  public static Packet createTypeB()
  {
    Packet localPacket = new Packet((byte)-111);
    localPacket.writeHeaderInt(4);
    return localPacket;
  }

  public static Packet createTypeC(byte paramByte)
  {
    Packet localPacket = new Packet((byte)-122);
    localPacket.writeHeaderInt(paramByte);
    return localPacket;
  }

  /**
   * Length-prefixed: a four-byte length, then the raw bytes.
   */
  public final void writeBytes(byte[] paramArrayOfByte) throws IOException
  {
    ByteWriter localByteWriter = this.output;
    ((DataOutputStream)localByteWriter.stream).writeInt(paramArrayOfByte.length);
    ((DataOutputStream)localByteWriter.stream).write(paramArrayOfByte);
  }

  public final void requestSend()
  {
    try
    {
      // a wanted disconnect: no lost-connection box, which would close the open windows (MessageDispatcher.handleScreenBack);
      // set only where disconnect takes it back, so that a later loss of the new connection still shows the box
      if (NetworkClient.getInstance().isReady())
        GameConfig2.getInstance().resetDone = true;
      NetworkClient.getInstance().disconnect();
      NetworkClient.getInstance().outgoing.clear();
      // The message handler is carried over to the new client so incoming packets keep reaching
      // it.
      MessageDispatcher localMessageDispatcher = NetworkClient.getInstance().packetHandler;
      (NetworkClient.instance = new NetworkClient()).packetHandler = localMessageDispatcher;
      GameConfig2.getInstance().startThreads();
      // wait up to 20 * 500 ms for the new connection
      int i = 20;
      while ((i > 0) && (!NetworkClient.getInstance().isReady()))
      {
        i--;
        AppUtils.sleepQuietly(500L);
      }
      // give up only when the new connection is still not ready after the wait.
      if (!NetworkClient.getInstance().isReady())
      {
        NetworkClient.getInstance().disconnect();
        close();
        return;
      }
    }
    catch (Exception localException)
    {
      // the packet is queued anyway
    }
    NetworkClient.getInstance().queuePacket(this);
    close();
  }

  /**
   * Without a ready connection the packet is dropped, but still closed.
   */
  public final void send()
  {
    if (NetworkClient.getInstance().isReady())
      NetworkClient.getInstance().queuePacket(this);
    close();
  }

  // back to the first byte of the body (the reader runs over a ByteArrayInputStream, marked at 0)
  public final void resetReader()
  {
    try
    {
      ((java.io.DataInputStream)this.input.source).reset();
    }
    catch (IOException localIOException)
    {
      throw new RuntimeException(localIOException);
    }
  }

  public final String readString()
  {
    return this.input.readPackedString();
  }

  public final byte[] readBytes()
  {
    return this.input.readBytes();
  }

  public final short readShort()
  {
    return this.input.readShort2();
  }

  public final int readInt()
  {
    return this.input.readInt2();
  }

  public final long readLong()
  {
    return this.input.readLong2();
  }

  /**
   * A failed write is rethrown unchecked through sneakyThrow instead of being wrapped.
   */
  public final void writeInt2(int paramInt) {
    try
    {
      ((DataOutputStream)this.output.stream).writeInt(paramInt);
    }
    catch (IOException localIOException)
    {
      throw sneakyThrow(localIOException);
    }
  }

  public final void writeVarInt(int paramInt) {
    this.output.writeVarInt(paramInt);
  }

  public final void writeString(String paramString)
  {
    this.output.writeString(paramString);
  }

  public final void writeBoolean2(boolean paramBoolean) throws IOException
  {
    ((DataOutputStream)this.output.stream).writeBoolean(paramBoolean);
  }

  public final void writeHeaderInt(int paramInt) {
    this.output.writeHeaderInt(paramInt);
  }

  public final boolean readBoolean()
  {
    return this.input.readBoolean2();
  }

  public final byte readByte()
  {
    return this.input.readByte2();
  }

  /**
   * Frames the body for sending; returns null for a packet with no writer or when any step throws.
   */
  public final byte[] toCompressedBytes()
  {
    ByteWriter localByteWriter = this.output;
    if (localByteWriter != null)
    {
      try
      {
        ((DataOutputStream)localByteWriter.stream).flush();
        byte[] arrayOfByte1 = localByteWriter.toByteArray();
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        int k = arrayOfByte1.length;
        byte[] arrayOfByte3;
        // Bodies of up to 99 bytes are never compressed and get the plain frame of type byte plus
        // two-byte big-endian length, so a 20-byte body becomes type, 0, 20, then the body.
        if (arrayOfByte1.length > 99)
        {
          Deflater localDeflater = new Deflater();
          localDeflater.setLevel(9);
          localDeflater.setInput(arrayOfByte1);
          localDeflater.finish();
          // four placeholder bytes, overwritten by the header below
          localByteArrayOutputStream.write(arrayOfByte1, 0, 4);
          byte[] arrayOfByte2 = new byte[1024];
          while (!localDeflater.finished())
          {
            int m = localDeflater.deflate(arrayOfByte2);
            localByteArrayOutputStream.write(arrayOfByte2, 0, m);
          }
          localDeflater.end();
          arrayOfByte3 = localByteArrayOutputStream.toByteArray();
          // Large output gets a six-byte header: -128, the type, and a four-byte big-endian length
          // of the deflated data alone.
          if (arrayOfByte3.length > 32767)
          {
            int i1 = arrayOfByte3.length - 4;
            localByteArrayOutputStream.reset();
            localByteArrayOutputStream.write(new byte[] { -128, this.type });
            localByteArrayOutputStream.write(arrayOfByte3);
            arrayOfByte3 = localByteArrayOutputStream.toByteArray();
            arrayOfByte3[2] = ((byte)(i1 >> 24 & 0xFF));
            arrayOfByte3[3] = ((byte)(i1 >> 16 & 0xFF));
            arrayOfByte3[4] = ((byte)(i1 >> 8 & 0xFF));
            arrayOfByte3[5] = ((byte)(i1 & 0xFF));
          }
          else if (arrayOfByte3.length < arrayOfByte1.length)
          {
            // A 200-byte body that deflates to 60 bytes gives a 64-byte array, smaller than 200,
            // so its header becomes -80, type, 0, 60.
            int n = arrayOfByte3.length - 4;
            arrayOfByte3[0] = -80;
            arrayOfByte3[1] = this.type;
            arrayOfByte3[2] = ((byte)(n >> 8 & 0xFF));
            arrayOfByte3[3] = ((byte)(n & 0xFF));
          }
          else
          {
            // Compression that does not shrink the body falls back to the plain uncompressed
            // frame.
            localByteArrayOutputStream.reset();
            localByteArrayOutputStream.write(new byte[] { this.type, (byte)(k >> 8), (byte)k });
            localByteArrayOutputStream.write(arrayOfByte1);
            arrayOfByte3 = localByteArrayOutputStream.toByteArray();
          }
        }
        else
        {
          localByteArrayOutputStream.write(new byte[] { this.type, (byte)(k >> 8), (byte)k });
          localByteArrayOutputStream.write(arrayOfByte1);
          arrayOfByte3 = localByteArrayOutputStream.toByteArray();
        }
        localByteArrayOutputStream.close();
        return arrayOfByte3;
      }
      catch (Exception localException)
      {
        // falls through and returns null
      }
      finally
      {
        // Runs on success too, so a packet can be converted only once.
        close();
      }
      return null;
    }
    close();
    return null;
  }

  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    // Object.clone is shallow, so the copy shares the same writer and reader.
    return (Packet)super.clone();
  }

  /**
   * Either side may be null, depending on which constructor built the packet.
   */
  public final void close()
  {
    if (this.input != null)
      this.input.close2();
    if (this.output != null)
      this.output.close();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
