/*
 * Stand-in media for the computers' video preview (resourceMap.icon_video in cloud-data.json): the
 * stand-in server serves this one-second MP4 of a single grey 16x16 H.264 frame (baseline profile,
 * one I_PCM macroblock), written here so that no media file has to be shipped. Used only by
 * CloudApiServer in this package.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

final class PreviewVideo {
    private static final int SIZE = 16, TIMESCALE = 1000, DURATION = 1000;
    private static final byte[] SPS = bytes(0x67, 0x42, 0xC0, 0x0A, 0xDA, 0x79); // 1x1 macroblocks, POC type 2
    private static final byte[] PPS = bytes(0x68, 0xCE, 0x38, 0x80);
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    private PreviewVideo() {
    }

    static byte[] mp4() {
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0), "isomavc1".getBytes());
        byte[] sample = concat(ints(idrSlice().length), idrSlice());
        int offset = ftyp.length + moov(sample.length, 0).length + 8;
        return concat(ftyp, moov(sample.length, offset), box("mdat", sample));
    }

    /** IDR slice: header (first_mb 0, type I, frame_num 0, qp delta 0), mb_type I_PCM, 384 grey samples, stop bit. */
    private static byte[] idrSlice() {
        byte[] nal = new byte[5 + 384 + 1];
        System.arraycopy(bytes(0x65, 0x88, 0x84, 0x86, 0x80), 0, nal, 0, 5);
        Arrays.fill(nal, 5, nal.length, (byte) 0x80);
        return nal;
    }

    private static byte[] moov(int sampleSize, int offset) {
        byte[] avcC = box("avcC", bytes(1, 0x42, 0xC0, 0x0A, 0xFF, 0xE1), shorts(SPS.length), SPS, bytes(1), shorts(PPS.length), PPS);
        byte[] avc1 = box("avc1", new byte[6], shorts(1, 0, 0), ints(0, 0, 0), shorts(SIZE, SIZE), ints(0x480000, 0x480000, 0),
                shorts(1), new byte[32], shorts(0x18, 0xFFFF), avcC);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), avc1), box("stts", ints(0, 1, 1, DURATION)), box("stsc", ints(0, 1, 1, 1, 1)),
                box("stsz", ints(0, 0, 1, sampleSize)), box("stco", ints(0, 1, offset)));
        byte[] minf = box("minf", box("vmhd", ints(1), shorts(0, 0, 0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, TIMESCALE, DURATION), shorts(0x55C4, 0)),
                box("hdlr", ints(0, 0), "vide".getBytes(), ints(0, 0, 0), bytes(0)), minf);
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, DURATION, 0, 0), shorts(0, 0, 0, 0), ints(MATRIX), ints(SIZE << 16, SIZE << 16));
        byte[] mvhd = box("mvhd", ints(0, 0, 0, TIMESCALE, DURATION, 0x10000), shorts(0x100, 0), ints(0, 0), ints(MATRIX),
                ints(0, 0, 0, 0, 0, 0), ints(2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), type.getBytes(), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream d = new DataOutputStream(out)) {
            for (int v : values) d.writeInt(v);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] shorts(int... values) {
        byte[] b = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            b[2 * i] = (byte) (values[i] >> 8);
            b[2 * i + 1] = (byte) values[i];
        }
        return b;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
