/*
 * Host stand-in (tests and the start runner only, never the app's code): what the phone's media
 * scanner reads from a media file (MIME type, title, artist, album, duration, video size,
 * embedded cover) for MediaProviderStandIn. It asks android.media.MediaMetadataRetriever first;
 * where that answers nothing (Robolectric's retriever knows no real files), it reads the file's
 * own headers: ID3v1/v2 and MPEG frames, RIFF/WAVE, FLAC, Ogg (Vorbis/Opus) and MP4 boxes.
 * Anything still unknown comes from the file name.
 */
package com.gallatra.host;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class MediaFileInfo {
    public String mimeType;
    public String title;
    public String artist;
    public String album;
    public long durationMs;
    public int width;
    public int height;
    public byte[] cover;

    public boolean isAudio() {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** @return what could be read; mimeType stays null when the file is no known media file */
    public static MediaFileInfo read(File file) {
        MediaFileInfo info = new MediaFileInfo();
        try {
            info.fromRetriever(file);
        } catch (Throwable ignored) {
            // No retriever for this file here: the headers below are read instead.
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            info.fromHeaders(in, mimeFromName(file.getName()));
        } catch (IOException ignored) {
        }
        if (info.mimeType == null) info.mimeType = mimeFromName(file.getName());
        if (info.title == null || info.title.isEmpty()) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            info.title = dot > 0 ? name.substring(0, dot) : name;
        }
        return info;
    }

    private void fromRetriever(File file) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(file.getAbsolutePath());
            mimeType = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            title = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            durationMs = parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = (int) parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = (int) parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            cover = r.getEmbeddedPicture();
        } finally {
            try {
                r.release();
            } catch (Throwable ignored) {
            }
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String mimeFromName(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "flac": return "audio/flac";
            case "ogg": case "oga": return "audio/ogg";
            case "opus": return "audio/opus";
            case "m4a": case "aac": return ext.equals("aac") ? "audio/aac" : "audio/mp4";
            case "amr": return "audio/amr";
            case "wma": return "audio/x-ms-wma";
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "avi": return "video/avi";
            case "mov": return "video/quicktime";
            case "ts": return "video/mp2ts";
            case "mpg": case "mpeg": return "video/mpeg";
            case "wmv": return "video/x-ms-wmv";
            case "flv": return "video/x-flv";
            default: return null;
        }
    }

    //================== headers ==================

    private void fromHeaders(RandomAccessFile in, String byName) throws IOException {
        long len = in.length();
        if (len < 12) return;
        byte[] h = new byte[12];
        in.seek(0);
        in.readFully(h);
        String t4 = new String(h, 0, 4, StandardCharsets.ISO_8859_1);
        String t8 = new String(h, 8, 4, StandardCharsets.ISO_8859_1);
        String sniffed;
        if (t4.equals("RIFF") && t8.equals("WAVE")) {
            sniffed = "audio/x-wav";
            readWav(in, len);
        } else if (t4.equals("RIFF") && t8.equals("AVI ")) {
            sniffed = "video/avi";
        } else if (t4.equals("fLaC")) {
            sniffed = "audio/flac";
            readFlac(in, len);
        } else if (t4.equals("OggS")) {
            sniffed = readOgg(in, len);
        } else if (new String(h, 4, 4, StandardCharsets.ISO_8859_1).equals("ftyp")) {
            sniffed = readMp4(in, len);
        } else if ((h[0] & 0xff) == 0x1A && (h[1] & 0xff) == 0x45 && (h[2] & 0xff) == 0xDF && (h[3] & 0xff) == 0xA3) {
            sniffed = "video/x-matroska";
        } else if (t4.startsWith("#!AM")) {
            sniffed = "audio/amr";
        } else if ((h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8) {
            sniffed = "image/jpeg";
        } else if (t4.equals("\u0089PNG") || t4.startsWith("GIF8")) {
            sniffed = t4.startsWith("GIF") ? "image/gif" : "image/png";
        } else if (byName == null || byName.equals("audio/mpeg") || (h[0] == 'I' && h[1] == 'D' && h[2] == '3')) {
            // MPEG audio has no magic number: only files named so, or unnamed ones, are searched for frames.
            sniffed = readMp3(in, len);
        } else {
            sniffed = null;
        }
        if (mimeType == null) mimeType = sniffed;
    }

    private void setTitle(String v) {
        if ((title == null || title.isEmpty()) && v != null && !v.trim().isEmpty()) title = v.trim();
    }

    private void setArtist(String v) {
        if ((artist == null || artist.isEmpty()) && v != null && !v.trim().isEmpty()) artist = v.trim();
    }

    private void setAlbum(String v) {
        if ((album == null || album.isEmpty()) && v != null && !v.trim().isEmpty()) album = v.trim();
    }

    private void setDuration(long ms) {
        if (durationMs <= 0 && ms > 0) durationMs = ms;
    }

    // ---- MP3: ID3v2, MPEG frames, ID3v1 ----

    private static final int[][] MPEG_RATES = {{11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};
    private static final int[][] MPEG_KBPS = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};

    private String readMp3(RandomAccessFile in, long len) throws IOException {
        long pos = 0;
        byte[] h = new byte[10];
        in.seek(0);
        in.readFully(h);
        boolean id3 = h[0] == 'I' && h[1] == 'D' && h[2] == '3';
        if (id3) {
            int size = syncsafe(h, 6);
            if (size > 0 && 10 + size <= len && size < 64 * 1024 * 1024) {
                byte[] tag = new byte[size];
                in.readFully(tag);
                readId3v2(tag, h[3], (h[5] & 0x80) != 0);
            }
            pos = 10 + size + ((h[5] & 0x10) != 0 ? 10 : 0);
        }
        if (len >= 128) {
            byte[] v1 = new byte[128];
            in.seek(len - 128);
            in.readFully(v1);
            if (v1[0] == 'T' && v1[1] == 'A' && v1[2] == 'G') {
                setTitle(latin1(v1, 3, 30));
                setArtist(latin1(v1, 33, 30));
                setAlbum(latin1(v1, 63, 30));
            }
        }
        // Walk the frames; the first one counts only when the next header matches it.
        long end = Math.min(len, pos + 64 * 1024);
        double us = 0;
        long frames = 0;
        boolean synced = false;
        while (pos + 4 <= len) {
            int hdr = readInt(in, pos);
            int fl = frameLength(hdr);
            if (!synced) {
                boolean ok = fl > 0 && (pos + fl == len
                        || (pos + fl + 4 <= len && (readInt(in, pos + fl) & 0xFFFE0C00) == (hdr & 0xFFFE0C00)));
                if (!ok) {
                    if (frames == 0 && pos >= end) break;
                    pos++;
                    continue;
                }
                synced = true;
                if (frames == 0) {
                    long xing = xingFrames(in, pos, hdr, fl);
                    if (xing > 0) {
                        setDuration(Math.round(xing * samples(hdr) * 1000.0 / rate(hdr)));
                        return "audio/mpeg";
                    }
                }
            } else if (fl <= 0) {
                synced = false;
                pos++;
                continue;
            }
            us += samples(hdr) * 1000000.0 / rate(hdr);
            frames++;
            pos += fl;
        }
        if (frames == 0) return id3 ? "audio/mpeg" : null;
        setDuration(Math.round(us / 1000));
        return "audio/mpeg";
    }

    private static int frameLength(int hdr) {
        if ((hdr & 0xFFE00000) != 0xFFE00000) return 0;
        int ver = (hdr >>> 19) & 3, layer = (hdr >>> 17) & 3, bi = (hdr >>> 12) & 15, ri = (hdr >>> 10) & 3;
        if (ver == 1 || layer == 0 || bi == 0 || bi == 15 || ri == 3) return 0;
        int table = ver == 3 ? 3 - layer : (layer == 3 ? 3 : 4);
        int bitrate = MPEG_KBPS[table][bi] * 1000;
        int rate = MPEG_RATES[ver][ri];
        int pad = (hdr >>> 9) & 1;
        if (layer == 3) return (12 * bitrate / rate + pad) * 4;
        return samples(hdr) / 8 * bitrate / rate + pad;
    }

    private static int samples(int hdr) {
        int ver = (hdr >>> 19) & 3, layer = (hdr >>> 17) & 3;
        return layer == 3 ? 384 : (layer == 2 || ver == 3) ? 1152 : 576;
    }

    private static int rate(int hdr) {
        return MPEG_RATES[(hdr >>> 19) & 3][(hdr >>> 10) & 3];
    }

    /** Frame count of a Xing/Info header in the first frame, else 0. */
    private static long xingFrames(RandomAccessFile in, long pos, int hdr, int fl) throws IOException {
        boolean mono = ((hdr >>> 6) & 3) == 3;
        int off = ((hdr >>> 19) & 3) == 3 ? (mono ? 21 : 36) : (mono ? 13 : 21);
        if (off + 12 > fl) return 0;
        String tag = tag(in, pos + off);
        if ((tag.equals("Xing") || tag.equals("Info")) && (readInt(in, pos + off + 4) & 1) != 0) {
            return readInt(in, pos + off + 8) & 0xFFFFFFFFL;
        }
        return 0;
    }

    private void readId3v2(byte[] tag, int version, boolean unsync) {
        if (unsync && version < 4) tag = ununsync(tag, 0, tag.length);
        int p = 0;
        boolean v22 = version == 2;
        int hdrLen = v22 ? 6 : 10;
        while (p + hdrLen <= tag.length) {
            String id = new String(tag, p, v22 ? 3 : 4, StandardCharsets.ISO_8859_1);
            if (id.charAt(0) == 0) break;
            int size = v22 ? ((tag[p + 3] & 0xff) << 16) | ((tag[p + 4] & 0xff) << 8) | (tag[p + 5] & 0xff)
                    : version == 4 ? syncsafe(tag, p + 4) : be32(tag, p + 4);
            int flags = v22 ? 0 : ((tag[p + 8] & 0xff) << 8) | (tag[p + 9] & 0xff);
            int body = p + hdrLen;
            if (size <= 0 || body + size > tag.length) break;
            byte[] data = java.util.Arrays.copyOfRange(tag, body, body + size);
            if (version == 4 && (flags & 0x0002) != 0) data = ununsync(data, 0, data.length);
            if (version == 4 && (flags & 0x0001) != 0 && data.length > 4) data = java.util.Arrays.copyOfRange(data, 4, data.length);
            boolean plain = version < 4 || (flags & 0x000C) == 0; // no compression or encryption
            if (plain) {
                switch (id) {
                    case "TIT2": case "TT2": setTitle(id3Text(data)); break;
                    case "TPE1": case "TP1": setArtist(id3Text(data)); break;
                    case "TALB": case "TAL": setAlbum(id3Text(data)); break;
                    case "TLEN": case "TLE": setDuration(parseLong(id3Text(data))); break;
                    case "APIC": case "PIC":
                        if (cover == null) cover = id3Picture(data, v22);
                        break;
                    default:
                }
            }
            p = body + size;
        }
    }

    private static String id3Text(byte[] d) {
        if (d.length < 1) return null;
        String s = decode(d, 1, d.length - 1, d[0]);
        int zero = s.indexOf('\0');
        return zero >= 0 ? s.substring(0, zero) : s;
    }

    private static byte[] id3Picture(byte[] d, boolean v22) {
        if (d.length < 4) return null;
        int enc = d[0];
        int p = 1;
        if (v22) {
            p += 3;
        } else {
            while (p < d.length && d[p] != 0) p++;
            p++;
        }
        p++; // picture type
        // Description, ended by one zero (two for UTF-16).
        if (enc == 1 || enc == 2) {
            while (p + 1 < d.length && (d[p] != 0 || d[p + 1] != 0)) p += 2;
            p += 2;
        } else {
            while (p < d.length && d[p] != 0) p++;
            p++;
        }
        return p < d.length ? java.util.Arrays.copyOfRange(d, p, d.length) : null;
    }

    private static String decode(byte[] d, int off, int len, int enc) {
        if (len <= 0) return "";
        switch (enc) {
            case 1: return new String(d, off, len, StandardCharsets.UTF_16);
            case 2: return new String(d, off, len, StandardCharsets.UTF_16BE);
            case 3: return new String(d, off, len, StandardCharsets.UTF_8);
            default: return new String(d, off, len, StandardCharsets.ISO_8859_1);
        }
    }

    private static byte[] ununsync(byte[] d, int off, int len) {
        byte[] out = new byte[len];
        int n = 0;
        for (int i = off; i < off + len; i++) {
            out[n++] = d[i];
            if ((d[i] & 0xff) == 0xFF && i + 1 < off + len && d[i + 1] == 0) i++;
        }
        return java.util.Arrays.copyOf(out, n);
    }

    // ---- WAV ----

    private void readWav(RandomAccessFile in, long len) throws IOException {
        long pos = 12;
        long byteRate = 0;
        while (pos + 8 <= len) {
            String id = tag(in, pos);
            long size = Integer.reverseBytes(readInt(in, pos + 4)) & 0xFFFFFFFFL;
            if (id.equals("fmt ") && size >= 16) {
                byteRate = Integer.reverseBytes(readInt(in, pos + 16)) & 0xFFFFFFFFL;
            } else if (id.equals("data") && byteRate > 0) {
                setDuration(Math.min(size, len - pos - 8) * 1000 / byteRate);
            } else if (id.equals("LIST") && size >= 4 && size < 1 << 20 && tag(in, pos + 8).equals("INFO")) {
                byte[] list = new byte[(int) size - 4];
                in.seek(pos + 12);
                in.readFully(list);
                for (int p = 0; p + 8 <= list.length; ) {
                    String sub = new String(list, p, 4, StandardCharsets.ISO_8859_1);
                    int sl = le32(list, p + 4);
                    if (sl < 0 || p + 8 + sl > list.length) break;
                    String v = zeroEnded(new String(list, p + 8, sl, StandardCharsets.UTF_8));
                    if (sub.equals("INAM")) setTitle(v);
                    else if (sub.equals("IART")) setArtist(v);
                    else if (sub.equals("IPRD")) setAlbum(v);
                    p += 8 + sl + (sl & 1);
                }
            }
            pos += 8 + size + (size & 1);
        }
    }

    // ---- FLAC and Ogg ----

    private void readFlac(RandomAccessFile in, long len) throws IOException {
        long pos = 4;
        boolean last = false;
        while (!last && pos + 4 <= len) {
            int h = readInt(in, pos);
            last = (h & 0x80000000) != 0;
            int type = (h >>> 24) & 0x7f;
            int size = h & 0xFFFFFF;
            if (pos + 4 + size > len) break;
            byte[] b = new byte[size];
            in.seek(pos + 4);
            in.readFully(b);
            if (type == 0 && size >= 18) {
                int rate = ((b[10] & 0xff) << 12) | ((b[11] & 0xff) << 4) | ((b[12] & 0xff) >>> 4);
                long total = ((long) (b[13] & 0x0f) << 32) | (be32(b, 14) & 0xFFFFFFFFL);
                if (rate > 0) setDuration(total * 1000 / rate);
            } else if (type == 4) {
                vorbisComments(b, 0);
            } else if (type == 6 && cover == null && size > 32) {
                int p = 4;
                p += 4 + be32(b, p);
                p += 4 + be32(b, p);
                p += 16;
                int dl = be32(b, p);
                if (p + 4 + dl <= size) cover = java.util.Arrays.copyOfRange(b, p + 4, p + 4 + dl);
            }
            pos += 4 + size;
        }
    }

    private void vorbisComments(byte[] b, int p) {
        if (p + 4 > b.length) return;
        p += 4 + le32(b, p);
        if (p + 4 > b.length) return;
        int n = le32(b, p);
        p += 4;
        for (int i = 0; i < n && p + 4 <= b.length; i++) {
            int l = le32(b, p);
            p += 4;
            if (l < 0 || p + l > b.length) return;
            String c = new String(b, p, l, StandardCharsets.UTF_8);
            p += l;
            int eq = c.indexOf('=');
            if (eq <= 0) continue;
            String k = c.substring(0, eq).toUpperCase(Locale.ROOT);
            String v = c.substring(eq + 1);
            if (k.equals("TITLE")) setTitle(v);
            else if (k.equals("ARTIST")) setArtist(v);
            else if (k.equals("ALBUM")) setAlbum(v);
        }
    }

    private String readOgg(RandomAccessFile in, long len) throws IOException {
        // First page holds the codec's id header, the second (usually) the comments.
        byte[] head = new byte[(int) Math.min(len, 64 * 1024)];
        in.seek(0);
        in.readFully(head);
        long rate = 0;
        String mime = "audio/ogg";
        int skipGranule = 0;
        int p = 0;
        for (int page = 0; page < 3 && p + 27 <= head.length; page++) {
            int segs = head[p + 26] & 0xff;
            int body = p + 27 + segs;
            int size = 0;
            for (int i = 0; i < segs && p + 27 + i < head.length; i++) size += head[p + 27 + i] & 0xff;
            if (body + size > head.length) break;
            if (startsWith(head, body, "\u0001vorbis")) {
                rate = le32(head, body + 12) & 0xFFFFFFFFL;
            } else if (startsWith(head, body, "OpusHead")) {
                rate = 48000;
                skipGranule = (head[body + 10] & 0xff) | ((head[body + 11] & 0xff) << 8);
                mime = "audio/ogg";
            } else if (startsWith(head, body, "\u0003vorbis")) {
                vorbisComments(java.util.Arrays.copyOfRange(head, body + 7, body + size), 0);
            } else if (startsWith(head, body, "OpusTags")) {
                vorbisComments(java.util.Arrays.copyOfRange(head, body + 8, body + size), 0);
            } else if (startsWith(head, body, "\u0080theora")) {
                mime = "video/ogg";
            }
            p = body + size;
        }
        // The last page's granule position is the stream's length in samples.
        int tail = (int) Math.min(len, 64 * 1024);
        byte[] t = new byte[tail];
        in.seek(len - tail);
        in.readFully(t);
        for (int i = tail - 27; i >= 0; i--) {
            if (startsWith(t, i, "OggS")) {
                long granule = (le32(t, i + 6) & 0xFFFFFFFFL) | ((long) le32(t, i + 10) << 32);
                if (rate > 0 && granule > skipGranule) setDuration((granule - skipGranule) * 1000 / rate);
                break;
            }
        }
        return mime;
    }

    // ---- MP4 / 3GP / MOV ----

    private boolean mp4Video;

    private String readMp4(RandomAccessFile in, long len) throws IOException {
        String brand = tag(in, 8);
        mp4Boxes(in, 0, len, 0);
        if (brand.startsWith("3g")) return mp4Video ? "video/3gpp" : "audio/3gpp";
        if (brand.equals("qt  ")) return "video/quicktime";
        return mp4Video ? "video/mp4" : "audio/mp4";
    }

    private void mp4Boxes(RandomAccessFile in, long start, long end, int depth) throws IOException {
        long pos = start;
        while (pos + 8 <= end && depth < 8) {
            long size = readInt(in, pos) & 0xFFFFFFFFL;
            String type = tag(in, pos + 4);
            int hl = 8;
            if (size == 1) {
                size = ((long) readInt(in, pos + 8) << 32) | (readInt(in, pos + 12) & 0xFFFFFFFFL);
                hl = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < hl || pos + size > end) return;
            long body = pos + hl;
            switch (type) {
                case "moov": case "trak": case "mdia": case "udta": case "ilst":
                    mp4Boxes(in, body, pos + size, depth + 1);
                    break;
                case "meta":
                    mp4Boxes(in, body + 4, pos + size, depth + 1);
                    break;
                case "mvhd": {
                    in.seek(body);
                    int v = in.readUnsignedByte();
                    long scale, dur;
                    if (v == 1) {
                        scale = readInt(in, body + 20) & 0xFFFFFFFFL;
                        dur = ((long) readInt(in, body + 24) << 32) | (readInt(in, body + 28) & 0xFFFFFFFFL);
                    } else {
                        scale = readInt(in, body + 12) & 0xFFFFFFFFL;
                        dur = readInt(in, body + 16) & 0xFFFFFFFFL;
                    }
                    if (scale > 0) setDuration(dur * 1000 / scale);
                    break;
                }
                case "tkhd": {
                    in.seek(body);
                    int v = in.readUnsignedByte();
                    long wpos = body + (v == 1 ? 88 : 76);
                    if (wpos + 8 <= pos + size) {
                        int w = readInt(in, wpos) >>> 16, h = readInt(in, wpos + 4) >>> 16;
                        if (w > 0 && h > 0 && width == 0) {
                            width = w;
                            height = h;
                        }
                    }
                    break;
                }
                case "hdlr":
                    if (tag(in, body + 8).equals("vide")) mp4Video = true;
                    break;
                case "\u00a9nam": setTitle(mp4Data(in, body, pos + size, false)); break;
                case "\u00a9ART": setArtist(mp4Data(in, body, pos + size, false)); break;
                case "\u00a9alb": setAlbum(mp4Data(in, body, pos + size, false)); break;
                case "covr":
                    if (cover == null) {
                        String s = mp4Data(in, body, pos + size, true);
                        if (s != null) cover = s.getBytes(StandardCharsets.ISO_8859_1);
                    }
                    break;
                default:
            }
            pos += size;
        }
    }

    /** The payload of the "data" box inside an ilst item, as text (or raw bytes as ISO-8859-1). */
    private static String mp4Data(RandomAccessFile in, long start, long end, boolean raw) throws IOException {
        if (start + 16 > end || !tag(in, start + 4).equals("data")) return null;
        long size = Math.min(readInt(in, start) & 0xFFFFFFFFL, end - start);
        if (size < 16 || size > 32 * 1024 * 1024) return null;
        byte[] b = new byte[(int) size - 16];
        in.seek(start + 16);
        in.readFully(b);
        return new String(b, raw ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    }

    //================== bytes ==================

    private static int readInt(RandomAccessFile in, long pos) throws IOException {
        in.seek(pos);
        return in.readInt();
    }

    private static String tag(RandomAccessFile in, long pos) throws IOException {
        byte[] b = new byte[4];
        in.seek(pos);
        in.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private static boolean startsWith(byte[] b, int off, String s) {
        if (off < 0 || off + s.length() > b.length) return false;
        for (int i = 0; i < s.length(); i++) if ((b[off + i] & 0xff) != s.charAt(i)) return false;
        return true;
    }

    private static int syncsafe(byte[] b, int off) {
        return ((b[off] & 0x7f) << 21) | ((b[off + 1] & 0x7f) << 14) | ((b[off + 2] & 0x7f) << 7) | (b[off + 3] & 0x7f);
    }

    private static int be32(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static int le32(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    private static String latin1(byte[] b, int off, int len) {
        return zeroEnded(new String(b, off, len, StandardCharsets.ISO_8859_1)).trim();
    }

    private static String zeroEnded(String s) {
        int z = s.indexOf('\0');
        return z >= 0 ? s.substring(0, z) : s;
    }
}
