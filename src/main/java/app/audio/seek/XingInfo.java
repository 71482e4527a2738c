package app.audio.seek;

import app.extractor.MpegAudio.MpegFrameHeader;

import app.util.ByteReader;
import app.util.Util;

/** Container for Xing or Info headers. */
final class XingInfo {

  /** The {@link MpegFrameHeader} of the frame containing the info header. */
  public final MpegFrameHeader format;
  /**
   * The frame count. Will be -1 if the frame count is missing.
   */
  public final long frameCount;
  /**
   * The data size in bytes. Will be -1 if the data size is missing.
   */
  public final long dataSize;
  /**
   * The table of contents, 100 entries between 0 and 255 inclusive. Will be null if the table of
   * contents is missing.
   */
  public final long[] tableOfContents;
  /**
   * The encoder delay, in samples. Will be -1 if the encoder delay is missing.
   */
  public final int encoderDelay;
  /**
   * The encoder padding, in samples. Will be -1 if the encoder padding is missing.
   */
  public final int encoderPadding;

  private XingInfo(
      MpegFrameHeader format,
      long frameCount,
      long dataSize,
      long[] tableOfContents,
      int encoderDelay,
      int encoderPadding) {
    // Holds its own header instance rather than the caller's object.
    this.format = new MpegFrameHeader(format);
    this.frameCount = frameCount;
    this.dataSize = dataSize;
    this.tableOfContents = tableOfContents;
    this.encoderDelay = encoderDelay;
    this.encoderPadding = encoderPadding;
  }

  /**
   * Parses a Xing or Info frame from the provided reader.
   *
   * @param format The {@link MpegFrameHeader} of the frame containing the Xing or Info header.
   * @param frame A reader positioned at the flags of the Xing or Info header.
   * @return The parsed frame count, data size, table of contents and encoder delay/padding.
   */
  public static XingInfo parse(MpegFrameHeader format, ByteReader frame) {
    int frameCount = -1;
    long dataSize = -1;
    long[] tableOfContents = null;

    // Read the flags.
    int flags = frame.readInt();

    // Read the frame count.
    if ((flags & 0x01) != 0) {
      // The count is read as unsigned into an int local, then widened to long in the field.
      frameCount = frame.readUnsignedIntToInt();
    }

    // Read the data size.
    if ((flags & 0x02) != 0) {
      // The size is unsigned 32-bit, so the long holds values up to 4 GiB without going negative.
      dataSize = frame.readUnsignedInt();
    }

    // Read the table of contents.
    if ((flags & 0x04) == 0x04) {
      tableOfContents = new long[100];
      for (int index = 0; index < 100; index++) {
        tableOfContents[index] = frame.readUnsignedByte();
      }
    }

    if ((flags & 0x08) != 0) {
      // This field is skipped so that the delay and padding block is found at the right offset.
      frame.skipBytes(4);
    }

    // Read the encoder delay and padding, in the 3 byte block 21 bytes further on:
    // 1111 1111 1111 2222 2222 2222
    // Where 1 is the encoder delay, 2 is the encoder padding
    int encoderDelay = -1;
    int encoderPadding = -1;
    // 24 bytes are needed, 21 skipped plus 3 read. With fewer, both values stay -1.
    if (frame.bytesLeft() >= 24) {
      frame.skipBytes(21);
      int encoderDelayAndPadding = frame.readUnsignedInt24();
      encoderPadding = encoderDelayAndPadding & 0x00000FFF;
      // Example: bytes 0x240480 give a delay of 0x240 = 576 and a padding of 0x480 = 1152.
      encoderDelay = (encoderDelayAndPadding & 0x00FFF000) >> 12;
    }

    return new XingInfo(
        format, frameCount, dataSize, tableOfContents, encoderDelay, encoderPadding);
  }

  /**
   * Gets the duration in microseconds, computed from the frame count, the samples per frame and
   * the sample rate, or {@code Long.MIN_VALUE + 1} if the frame count is missing or zero.
   */
  public long getDurationUs() {
    // The sentinel equals Long.MIN_VALUE + 1. XingSeeker.create checks for this exact value.
    if (frameCount == -1 || frameCount == 0) {
      // Frame count missing or zero.
      return -9223372036854775807L;
    }
    // Example: 100 frames × 1152 samples − 1 = 115199 samples, which is about 2.612 s at 44100 Hz.
    return Util.sampleCountToDurationUs(
        frameCount * this.format.samplesPerFrame - 1L, this.format.sampleRate);
  }

}
