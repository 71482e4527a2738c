package app.audio.seek;

import app.extractor.SeekMap;

/** Maps between time and byte position in an MP3 stream, from one of its header kinds. */
interface Seeker extends SeekMap {

  /** Returns the time in microseconds at the given byte position. */
  long getTimeUs(long position);

  /** Returns the position just past the audio data, or -1 if it is not known. */
  long getDataEndPosition();

  /** Returns the average bitrate in bits per second. */
  int getAverageBitrate();
}
