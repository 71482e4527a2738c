package app.audio.seek;

import app.extractor.SeekMap.SeekPoints;
import app.extractor.SeekPoint;

import app.util.ArrayUtil;
import app.util.Util;

/** Seeker that uses metadata from a Xing or Info header to approximate seek positions. */
final class XingSeeker implements Seeker {

  private final long dataStartPosition;
  private final int frameSize;
  private final long durationUs;
  private final int averageBitrate;
  private final long dataSize;
  private final long[] percentageTable;
  private final long dataEndPosition;

  /**
   * Creates an instance without a table of contents, which does not support seeking.
   *
   * @param dataStartPosition The position of the Xing frame in the stream.
   * @param frameSize The size of the Xing frame, in bytes.
   * @param durationUs Duration of the stream in microseconds.
   * @param averageBitrate Average bitrate of the stream, in bits per second.
   */
  private XingSeeker(long dataStartPosition, int frameSize, long durationUs, int averageBitrate) {
    // Without a table of contents, percentageTable is null, so isSeekable() is false.
    this(
        dataStartPosition,
        frameSize,
        durationUs,
        averageBitrate,
        /* dataSize= */ -1L,
        /* percentageTable= */ null);
  }

  private XingSeeker(
      long dataStartPosition,
      int frameSize,
      long durationUs,
      int averageBitrate,
      long dataSize,
      long[] percentageTable) {
    this.dataStartPosition = dataStartPosition;
    this.frameSize = frameSize;
    this.durationUs = durationUs;
    this.averageBitrate = averageBitrate;
    this.dataSize = dataSize;
    this.percentageTable = percentageTable;
    // The end is known only when the data size is. The size is counted from the start of the Xing
    // frame.
    this.dataEndPosition = dataSize != -1L ? dataStartPosition + dataSize : -1L;
  }

  /**
   * Returns an instance configured using the header data in the given {@link XingInfo}, or
   * {@code null} if the duration is unknown.
   *
   * @param xingInfo The header data.
   * @param position The position of the XING frame.
   */
  public static XingSeeker create(XingInfo xingInfo, long position) {
    long durationUs = xingInfo.getDurationUs();
    // Matches the sentinel from XingInfo.getDurationUs for a missing or zero frame count.
    if (durationUs == -9223372036854775807L) {
      return null;
    }
    long dataSize = xingInfo.dataSize;
    // Seeking needs both the data size and the table. If either is absent, the instance is not
    // seekable.
    if (dataSize != -1L) {
      long[] tableOfContents = xingInfo.tableOfContents;
      if (tableOfContents != null) {
        return new XingSeeker(
            position,
            xingInfo.format.frameSize,
            durationUs,
            xingInfo.format.bitrate,
            dataSize,
            tableOfContents);
      }
    }
    return new XingSeeker(position, xingInfo.format.frameSize, durationUs, xingInfo.format.bitrate);
  }

  private long getTimeUsAtPercent(int percent) {
    // Maps a percent in 0–100 linearly onto the duration. 50 gives half of durationUs.
    return (durationUs * percent) / 100;
  }

  // Seeker implementation.

  @Override
  public long getTimeUs(long position) {
    long positionOffset = position - dataStartPosition;
    // Positions inside or before the Xing frame map to time zero.
    if (!isSeekable() || positionOffset <= frameSize) {
      return 0L;
    }
    long[] sanitizedTable = ArrayUtil.checkNotNull(percentageTable);
    // The offset is scaled to the table's 0–256 range. 500000 of 1000000 bytes gives 128.
    double scaledOffset = (positionOffset * 256.0) / dataSize;
    int prevTableIndex = Util.binarySearchFloor(sanitizedTable, (long) scaledOffset, true, true);
    long prevSeekTimeUs = getTimeUsAtPercent(prevTableIndex);
    long prevSeekOffset = sanitizedTable[prevTableIndex];
    long nextSeekTimeUs = getTimeUsAtPercent(prevTableIndex + 1);
    // Past the last entry, the upper bound is 256, which is the end of the data.
    long nextSeekOffset = (prevTableIndex == 99) ? 256 : sanitizedTable[prevTableIndex + 1];
    // Equal neighbouring offsets would divide by zero, so the fraction is taken as 0.
    double interpolatedTimeUs =
        prevSeekOffset == nextSeekOffset
            ? 0
            : ((scaledOffset - prevSeekOffset) / (nextSeekOffset - prevSeekOffset));
    return prevSeekTimeUs + Math.round(interpolatedTimeUs * (nextSeekTimeUs - prevSeekTimeUs));
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      return new SeekPoints(new SeekPoint(0, dataStartPosition + frameSize));
    }
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percent = (timeUs * 100.0) / durationUs;
    double scaledOffset = 0;
    if (percent > 0) {
      if (percent >= 100) {
        scaledOffset = 256;
      } else {
        // The integer percent picks the entry, and the remainder interpolates. At 42.5%, with
        // entry 42 = 100 and entry 43 = 104, the result is 102, which is 102/256 of dataSize.
        int prevTableIndex = (int) percent;
        long[] sanitizedTable = ArrayUtil.checkNotNull(percentageTable);
        double prevPercent = sanitizedTable[prevTableIndex];
        double nextPercent =
            (prevTableIndex == 99) ? 256 : sanitizedTable[prevTableIndex + 1];
        scaledOffset =
            prevPercent
                + (percent - prevTableIndex) * (nextPercent - prevPercent);
      }
    }
    // The position is clamped so it falls after the Xing frame and before the last data byte.
    long position =
        dataStartPosition + Util.constrainValue(Math.round((scaledOffset / 256.0) * dataSize),
            frameSize, dataSize - 1);
    return new SeekPoints(new SeekPoint(timeUs, position));
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public boolean isSeekable() {
    return percentageTable != null;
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
