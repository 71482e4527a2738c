package app.audio.seek;

import app.extractor.MpegAudio.MpegFrameHeader;
import app.extractor.SeekMap.SeekPoints;
import app.extractor.SeekPoint;

import app.util.ByteReader;
import app.util.Log;
import app.util.Util;

/** Seeker that uses metadata from a VBRI header to approximate time-to-byte mappings. */
final class VbriSeeker implements Seeker {
  private final long[] timesUs;
  private final long[] positions;
  private final long durationUs;
  private final long dataEndPosition;
  private final int averageBitrate;

  private VbriSeeker(
      long[] timesUs,
      long[] positions,
      long durationUs,
      long dataEndPosition,
      int averageBitrate) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEndPosition = dataEndPosition;
    this.averageBitrate = averageBitrate;
  }

  /**
   * Returns a {@link VbriSeeker} instance for seeking in the stream described by the given VBRI
   * header. Returns {@code null} if the header was invalid.
   *
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   * @param position The position of the start of this frame in the stream.
   * @param mpegAudioHeader The header parsed for this frame.
   * @param vbriHeader The VBRI header accompanying the frame.
   */
  public static VbriSeeker create(long inputLength, long position,
      MpegFrameHeader mpegAudioHeader, ByteReader vbriHeader) {
    // Skips the fixed leading fields so that the reader sits on the frame count. Every later read
    // depends on this offset.
    vbriHeader.skipBytes(10);
    int numFrames = vbriHeader.readInt();
    // A zero or negative count gives no usable duration, so no seeker is built.
    if (numFrames <= 0) {
      return null;
    }
    int sampleRate = mpegAudioHeader.sampleRate;
    // Duration is frames × samples per frame ÷ sample rate. Rates of 32000 Hz and above use 1152
    // samples per frame, and lower rates use 576. For example, 1000 frames at 44100 Hz give about
    // 26.12 s.
    long durationUs =
        Util.scaleLargeTimestamp(
            numFrames,
            (sampleRate >= 32000 ? 1152 : 576) * 1000000L,
            sampleRate);
    int numTableEntries = vbriHeader.readUnsignedShort();
    int scale = vbriHeader.readUnsignedShort();
    int entrySize = vbriHeader.readUnsignedShort();
    vbriHeader.skipBytes(2);
    long minPosition = position + mpegAudioHeader.frameSize;
    long[] timesUs = new long[numTableEntries];
    long[] positions = new long[numTableEntries];
    for (int index = 0; index < numTableEntries; index++) {
      // Table times are spaced evenly. With 100 entries and a 10 s duration, entry 3 maps to 0.3
      // s. The product stays in long arithmetic.
      timesUs[index] = index * durationUs / numTableEntries;
      // Entry 0 always lands at the end of this frame, and later entries are never placed before
      // it.
      positions[index] = Math.max(position, minPosition);
      int segmentSize;
      // The entry size selects how many bytes each table entry takes.
      switch (entrySize) {
        case 1:
          segmentSize = vbriHeader.readUnsignedByte();
          break;
        case 2:
          segmentSize = vbriHeader.readUnsignedShort();
          break;
        case 3:
          segmentSize = vbriHeader.readUnsignedInt24();
          break;
        case 4:
          segmentSize = vbriHeader.readUnsignedIntToInt();
          break;
        default:
          // An entry width other than 1 to 4 bytes rejects the whole header.
          return null;
      }
      // The cast to long keeps segment size × scale from overflowing int.
      position += (long) segmentSize * scale;
    }
    // A size mismatch is only logged. The summed table end is still used as the data end.
    if (inputLength != -1L && inputLength != position) {
      Log.i(
          "VbriSeeker",
          "VBRI data size mismatch: " + inputLength + ", " + position);
    }
    return new VbriSeeker(timesUs, positions, durationUs, position,
        mpegAudioHeader.bitrate);
  }

  @Override
  public long getTimeUs(long position) {
    // Returns the time of the entry the floor search picks, with no interpolation between entries.
    return timesUs[Util.binarySearchFloor(positions, position, true, true)];
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    int tableIndex = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint earlierSeekPoint = new SeekPoint(timesUs[tableIndex], positions[tableIndex]);
    // A single point is returned on an exact hit or at the last entry. Otherwise the target is
    // bracketed by two entries.
    if (earlierSeekPoint.timeUs >= timeUs || tableIndex == timesUs.length - 1) {
      return new SeekPoints(earlierSeekPoint);
    } else {
      SeekPoint laterSeekPoint = new SeekPoint(timesUs[tableIndex + 1], positions[tableIndex + 1]);
      return new SeekPoints(earlierSeekPoint, laterSeekPoint);
    }
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return true;
  }

  @Override
  public int getAverageBitrate() {
    return averageBitrate;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

}
