/*
 * Decodes a 32-bit MPEG audio frame header into sample rate, bitrate, samples per frame and frame
 * size, using fixed rate tables; an MpegFrameHeader can be refilled from each header or copied.
 */
package app.extractor;

/** MPEG audio (MP1, MP2, MP3) frame headers. */
public final class MpegAudio {

  /**
   * MPEG 1 rates; MPEG 2 halves them and MPEG 2.5 quarters them.
   */
  private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};
  // Bitrates in kbit/s by bitrate index 1 to 14.
  private static final int[] BITRATES_V1_L1 =
      {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448};
  private static final int[] BITRATES_V1_L2 =
      {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384};
  private static final int[] BITRATES_V1_L3 =
      {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
  private static final int[] BITRATES_V2_L1 =
      {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256};
  private static final int[] BITRATES_V2_L23 =
      {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

  private MpegAudio() {}

  /** The fields of one frame header. */
  public static final class MpegFrameHeader {
    public int sampleRate;
    public int frameSize;
    public int bitrate;
    public int samplesPerFrame;

    public MpegFrameHeader() {}

    public MpegFrameHeader(MpegFrameHeader other) {
      sampleRate = other.sampleRate;
      frameSize = other.frameSize;
      bitrate = other.bitrate;
      samplesPerFrame = other.samplesPerFrame;
    }

    /**
     * Fills the fields from a 4-byte frame header, big-endian. Returns false, changing nothing,
     * if the word is not a valid header.
     */
    public boolean setForHeaderData(int header) {
      // The top 11 bits are the frame sync and must all be set.
      if ((header & 0xFFE00000) != 0xFFE00000) return false;
      int version = (header >>> 19) & 3; // 0: MPEG 2.5, 2: MPEG 2, 3: MPEG 1
      int layer = 4 - ((header >>> 17) & 3); // 1, 2 or 3; 4 is reserved
      int bitrateIndex = (header >>> 12) & 0xF;
      int sampleRateIndex = (header >>> 10) & 3;
      // Version 1, layer 4, bitrate indexes 0 and 15 and sample rate index 3 are rejected before
      // any field is written.
      if (version == 1 || layer == 4 || bitrateIndex == 0 || bitrateIndex == 0xF
          || sampleRateIndex == 3) {
        return false;
      }
      boolean v1 = version == 3;
      // For example, index 1 in MPEG 2 gives 48000 >> 1 = 24000 Hz.
      int rate = SAMPLE_RATES_V1[sampleRateIndex] >> (v1 ? 0 : version == 2 ? 1 : 2);
      int[] bitrates = v1
          ? (layer == 1 ? BITRATES_V1_L1 : layer == 2 ? BITRATES_V1_L2 : BITRATES_V1_L3)
          : (layer == 1 ? BITRATES_V2_L1 : BITRATES_V2_L23);
      int bps = bitrates[bitrateIndex - 1] * 1000;
      int padding = (header >>> 9) & 1;
      sampleRate = rate;
      bitrate = bps;
      if (layer == 1) {
        samplesPerFrame = 384;
        // Layer 1 counts 4-byte slots: at 32000 bps and 32000 Hz, (12 + 0) * 4 = 48 bytes without
        // padding.
        frameSize = (12 * bps / rate + padding) * 4;
      } else {
        samplesPerFrame = (layer == 3 && !v1) ? 576 : 1152;
        // For example, MPEG 1 layer 3 at 128000 bps and 44100 Hz gives 144 * 128000 / 44100 = 417
        // bytes, plus one with padding.
        frameSize = samplesPerFrame / 8 * bps / rate + padding;
      }
      return true;
    }
  }
}
