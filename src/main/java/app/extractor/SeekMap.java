package app.extractor;

/** Maps times in a stream to the positions to seek to. */
public interface SeekMap {

  boolean isSeekable();

  long getDurationUs();

  /** Returns the seek point at or before timeUs and, where they differ, the one after it. */
  SeekPoints getSeekPoints(long timeUs);

  /** One or two seek points around a requested time. */
  final class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPoints(SeekPoint point) {
      this(point, point);
    }

    public SeekPoints(SeekPoint first, SeekPoint second) {
      this.first = first;
      this.second = second;
    }
  }
}
