package app.extractor;

/** A time in the stream and the byte position to read from to reach it. */
public final class SeekPoint {
  public final long timeUs;
  public final long position;

  public SeekPoint(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }
}
