package app.util;

/** Reads big-endian values from a byte array, moving forward as it reads. */
public final class ByteReader {
  private final byte[] data;
  private int position;

  public ByteReader(byte[] data) {
    this.data = data;
  }

  public int bytesLeft() {
    return data.length - position;
  }

  public void skipBytes(int count) {
    position += count;
  }

  public int readUnsignedByte() {
    return data[position++] & 0xFF;
  }

  public int readUnsignedShort() {
    return (readUnsignedByte() << 8) | readUnsignedByte();
  }

  public int readUnsignedInt24() {
    return (readUnsignedShort() << 8) | readUnsignedByte();
  }

  public int readInt() {
    return (readUnsignedShort() << 16) | readUnsignedShort();
  }

  public long readUnsignedInt() {
    return readInt() & 0xFFFFFFFFL;
  }

  /** Reads an unsigned 32-bit value that must fit in an int. */
  public int readUnsignedIntToInt() {
    int value = readInt();
    if (value < 0) {
      throw new IllegalStateException("Top bit not zero: " + value);
    }
    return value;
  }
}
