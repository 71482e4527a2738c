/*
 * Checks the two variable-bit-rate seek tables for MP3: a Xing header and a VBRI header are each
 * built byte by byte, parsed against the same frame header, and the resulting seeker maps times to
 * byte positions and back. A null result marks a header the seekers refuse.
 */
package app.audio.seek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.extractor.MpegAudio.MpegFrameHeader;
import app.extractor.SeekMap.SeekPoints;
import app.util.ByteReader;

import java.nio.ByteBuffer;

import org.junit.Test;

public class SeekersTest {

  /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, no padding: 417-byte frames of 1152 samples. */
  private static MpegFrameHeader header() {
    MpegFrameHeader header = new MpegFrameHeader();
    assertTrue(header.setForHeaderData(0xFFFB9000));
    assertEquals(417, header.frameSize);
    return header;
  }

  /**
   * 1,152,000 samples at 44,100 per second is 26,122,448 microseconds after integer division; the
   * long factor keeps the product in range.
   */
  private static final long DURATION_US = 1000 * 1152 * 1_000_000L / 44100; // 1000 frames

  @Test
  public void xingSeekerMapsTimeToPositionAndBack() {
    ByteBuffer xing = ByteBuffer.allocate(4 + 4 + 4 + 100 + 4 + 24);
    // A flags word, a frame count of 1000 and a data size of 1,000,000 bytes, then a table whose
    // entry i is i*256/100, so position grows linearly with time.
    xing.putInt(0x0F).putInt(1000).putInt(1_000_000);
    for (int i = 0; i < 100; i++) xing.put((byte) (i * 256 / 100));
    xing.putInt(0).position(xing.position() + 21);
    // These are the buffer's last three bytes; split into two 12-bit halves, 0x240 is a delay of
    // 576 and 0x480 is padding of 1152.
    xing.put((byte) 0x24).put((byte) 0x04).put((byte) 0x80);
    XingInfo info = XingInfo.parse(header(), new ByteReader(xing.array()));
    assertEquals(576, info.encoderDelay);
    assertEquals(1152, info.encoderPadding);

    XingSeeker seeker = XingSeeker.create(info, 100);
    assertTrue(seeker.isSeekable());
    assertEquals(1_000_100, seeker.getDataEndPosition());
    SeekPoints half = seeker.getSeekPoints(seeker.getDurationUs() / 2);
    // Table entry 50 is 128, so half the duration lands near 128/256 of the data, about 500,000
    // bytes past position 100.
    assertEquals(500_100, half.first.position, 3_000);
    assertEquals(seeker.getDurationUs() / 2, seeker.getTimeUs(half.first.position), 20_000);
    assertEquals(0, seeker.getTimeUs(100 + 417)); // inside the Xing frame
    assertEquals(1_000_099, seeker.getSeekPoints(Long.MAX_VALUE).first.position);
  }

  @Test
  public void xingWithoutTableOrFramesIsNotSeekable() {
    ByteBuffer noToc = ByteBuffer.allocate(12).putInt(0x03).putInt(1000).putInt(5000);
    XingSeeker seeker = XingSeeker.create(XingInfo.parse(header(), new ByteReader(noToc.array())), 0);
    assertFalse(seeker.isSeekable());
    // Without a table every seek goes to the first frame after the Xing frame at 0, that is, byte
    // 417.
    assertEquals(417, seeker.getSeekPoints(1_000_000).first.position);
    ByteBuffer noFrames = ByteBuffer.allocate(8).putInt(0x02).putInt(5000);
    assertNull(XingSeeker.create(XingInfo.parse(header(), new ByteReader(noFrames.array())), 0));
  }

  private static ByteBuffer vbri(int frames, int entrySize) {
    // Ten leading zero bytes, the frame count and four shorts, then ten table entries of 1000
    // bytes each.
    ByteBuffer vbri = ByteBuffer.allocate(10 + 4 + 8 + 10 * 2);
    vbri.position(10);
    vbri.putInt(frames).putShort((short) 10).putShort((short) 1).putShort((short) entrySize)
        .putShort((short) 0);
    for (int i = 0; i < 10; i++) vbri.putShort((short) 1000);
    return vbri;
  }

  @Test
  public void vbriSeekerMapsTimeToPositionAndBack() {
    VbriSeeker seeker =
        VbriSeeker.create(-1, 0, header(), new ByteReader(vbri(1000, 2).array()));
    assertEquals(DURATION_US, seeker.getDurationUs());
    assertEquals(10_000, seeker.getDataEndPosition());
    // 2,500 lies halfway through the third 1,000-byte segment yet maps to that segment's start
    // time, two tenths of the duration.
    assertEquals(2 * DURATION_US / 10, seeker.getTimeUs(2_500));
    long third = 3 * DURATION_US / 10;
    SeekPoints exact = seeker.getSeekPoints(third);
    assertEquals(3_000, exact.first.position);
    assertEquals(exact.first, exact.second);
    // One microsecond past an entry's time gives that entry and the next one as the two seek
    // points.
    SeekPoints between = seeker.getSeekPoints(third + 1);
    assertEquals(3_000, between.first.position);
    assertEquals(4_000, between.second.position);
    assertEquals(417, seeker.getSeekPoints(0).first.position); // never before the VBRI frame's end
  }

  @Test
  public void vbriRejectsNoFramesAndUnknownEntrySizes() {
    assertNull(VbriSeeker.create(-1, 0, header(), new ByteReader(vbri(0, 2).array())));
    assertNull(VbriSeeker.create(-1, 0, header(), new ByteReader(vbri(1000, 5).array())));
  }
}
