/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into a new byte array,
 * from a whole String, a String slice or a char array slice. The three overloads share the lookup
 * table filled in the static block and run the same steps: skip characters outside the alphabet at
 * both ends, count trailing padding, size the output exactly, decode whole four-character groups,
 * then assemble the final partial group. CRLF line breaks are handled only when a '\r' sits at
 * offset 76, and are then expected after every 76 characters.
 */
package com.privilin.hmcp.business;

import java.util.Arrays;

public class Base64 {
    public static final char[] CA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();
    /**
     * Reverse table indexed by character code: each alphabet character maps to its 6-bit value and
     * every other code to -1, which the trimming loops treat as a character to skip.
     */
    public static final int[] IA = new int[256];
    static {
        Arrays.fill(IA, -1);
        for (int i = 0, iS = CA.length; i < iS; i++) {
            IA[CA[i]] = i;
        }

        // '=' maps to 0, so trailing padding is not trimmed away (the padding check needs to see
        // it) and adds zero bits if it is ever OR-ed into a group.
        IA['='] = 0;
    }

    public Base64() {
    }

    /**
     * Example: "TWE=" gives len 4 and paddingCount 1, so bufLen = (4*6>>3)-1 = 2 and eLen = 0; the
     * tail step ORs T, W and E in at shifts 18, 12 and 6, then writes the bytes at shifts 16 and
     * 8. An empty string returns an empty array.
     */
    public static byte[] decodeFast(String base64String) {
        int srcLen = base64String.length();
        if (srcLen == 0) {
            return new byte[0];
        }
        int sidx = 0;
        int eidx = srcLen - 1;
        int paddingCount = 0;
        while (sidx < eidx && (IA[base64String.charAt(sidx) & 0xFF] < 0)) {
            sidx++;
        }
        while (eidx > 0 && (IA[base64String.charAt(eidx) & 0xFF] < 0)) {
            eidx--;
        }
        // Padding is read from the last kept character and the one before it, so "QQ==" gives 2
        // and "QUE=" gives 1.
        if (base64String.charAt(eidx) == '=') {
            paddingCount = (base64String.charAt(eidx - 1) == '=') ? 2 : 1;
        }

        final int len = eidx - sidx + 1;
        // number of line separator characters (CRLF every 76 chars)
        int sepCount = 0;
        if (srcLen > 76) {
            // A 76-character line plus CRLF spans 78 characters; e.g. len 154 with '\r' at index
            // 76 gives 154/78 = 1 line, shifted left once to 2 separator characters excluded from
            // bufLen.
            sepCount = (base64String.charAt(76) == '\r' ? (len / 78) : 0) << 1;
        }
        int bufLen = ((len - sepCount) * 6 >> 3) - paddingCount;
        byte[] buf = new byte[bufLen];
        int d = 0;
        int cc = 0;
        // Whole groups yield eLen bytes; the one or two bytes left over come from the tail step.
        int eLen = (bufLen / 3) * 3;
        while (d < eLen) {
            final int i = IA[base64String.charAt(sidx++)] << 18 | IA[base64String.charAt(sidx++)] << 12 | IA[base64String.charAt(sidx++)] << 6
                    | IA[base64String.charAt(sidx++)];
            buf[d++] = (byte) (i >> 16);
            buf[d++] = (byte) (i >> 8);
            buf[d++] = (byte) i;
            // 19 groups use 76 characters, so the next two, the CRLF, are skipped.
            if (sepCount > 0 && ++cc == 19) {
                sidx += 2;
                cc = 0;
            }
        }
        if (d < bufLen) {
            int j = 0;
            int i = 0;
            // Characters before the padding fill the 24-bit group from the top, each 6 bits lower
            // than the last, starting at bit 18.
            while (sidx <= eidx - paddingCount) {
                i |= IA[base64String.charAt(sidx++)] << (18 - j++ * 6);
            }
            for (int r = 16; d < bufLen; r -= 8) {
                buf[d++] = (byte) (i >> r);
            }
        }

        return buf;
    }

    /**
     * Same steps limited to the characters from sidx to sidx+len-1; the CRLF check looks 76
     * characters past the first kept character.
     */
    public static byte[] decodeFast(String base64String, int sidx, int len) {
        if (len == 0) {
            return new byte[0];
        }
        int eidx = (sidx + len) - 1;
        int paddingLen = 0;
        while (sidx < eidx && (IA[base64String.charAt(sidx)] < 0)) {
            sidx++;
        }
        while (eidx > 0 && (IA[base64String.charAt(eidx)] < 0)) {
            eidx--;
        }
        if (base64String.charAt(eidx) == '=') {
            paddingLen = base64String.charAt(eidx - 1) == '=' ? 2 : 1;
        }

        final int lens = eidx - sidx + 1;

        // number of line separator characters (CRLF every 76 chars)
        int sepCount = 0;
        if (lens > 76) {
            sepCount = ((base64String.charAt(sidx + 76) == '\r') ? (lens / 78) : 0) << 1;
        }

        int bufLen = ((lens - sepCount) * 6 >> 3) - paddingLen;
        byte[] buf = new byte[bufLen];
        int d = 0;
        int cc = 0;
        int eLen = (bufLen / 3) * 3;
        while (d < eLen) {
            final int i = IA[base64String.charAt(sidx++)] << 18 | IA[base64String.charAt(sidx++)] << 12 | IA[base64String.charAt(sidx++)] << 6
                    | IA[base64String.charAt(sidx++)];
            buf[d++] = (byte) (i >> 16);
            buf[d++] = (byte) (i >> 8);
            buf[d++] = (byte) i;
            if (sepCount > 0 && ++cc == 19) {
                sidx += 2;
                cc = 0;
            }
        }
        if (d < bufLen) {
            int j = 0;
            int i = 0;
            while (sidx <= eidx - paddingLen) {
                i |= IA[base64String.charAt(sidx++)] << 18
                        - j++ * 6;
            }
            for (int r = 16; d < bufLen; r -= 8) {
                buf[d++] = (byte) (i >> r);
            }
        }
        return buf;
    }

    /**
     * Char-array form of the slice overload; characters index IA directly, so each kept character
     * code must be below 256.
     */
    public static byte[] decodeFast(char[] base64String, int sidx, int len) {
        if (len == 0) {
            return new byte[0];
        }
        int eidx = (sidx + len) - 1;
        int paddingLen = 0;
        while (sidx < eidx && (IA[base64String[sidx]] < 0)) {
            sidx++;
        }
        while (eidx > 0 && (IA[base64String[eidx]] < 0)) {
            eidx--;
        }
        if (base64String[eidx] == '=') {
            paddingLen = base64String[eidx - 1] == '=' ? 2 : 1;
        }

        final int lens = eidx - sidx + 1;

        // number of line separator characters (CRLF every 76 chars)
        int sepCount = 0;
        if (lens > 76) {
            sepCount = (base64String[sidx + 76] == '\r' ? lens / 78 : 0) << 1;
        }

        int bufLen = ((lens - sepCount) * 6 >> 3) - paddingLen;
        byte[] buf = new byte[bufLen];
        int d = 0;
        int cc = 0;
        int eLen = (bufLen / 3) * 3;
        while (d < eLen) {
            final int i = IA[base64String[sidx++]] << 18 | IA[base64String[sidx++]] << 12 | IA[base64String[sidx++]] << 6
                    | IA[base64String[sidx++]];
            buf[d++] = (byte) (i >> 16);
            buf[d++] = (byte) (i >> 8);
            buf[d++] = (byte) i;
            if (sepCount > 0 && ++cc == 19) {
                sidx += 2;
                cc = 0;
            }
        }
        if (d < bufLen) {
            int j = 0;
            int i = 0;
            while (sidx <= eidx - paddingLen) {
                i |= IA[base64String[sidx++]] << 18
                        - j++ * 6;
            }
            for (int r = 16; d < bufLen; r -= 8) {
                buf[d++] = (byte) (i >> r);
            }
        }
        return buf;
    }

}
