package app.trace.model;

import io.opencensus.internal.Utils;

import java.util.Arrays;

/**
 * Internal hex encoding helper for fixed width IDs.
 *
 * <p>This class precomputes a map of every byte to a pair of hex characters, so computations can
 * be performed byte-at-a-time instead of nibble-at-a-time.
 */
abstract class HexCodec
{
    // lookup table for byte -> char.
    private static final char[] HEX_CHARS = makeCharLookup();

    private static final byte[] HEX_VALUES = makeByteLookup();

    /**
     * Maps an ASCII code to its hex value. Only '0'-'9' and lowercase 'a'-'f' get 0-15; every
     * other code below 128 maps to -1.
     */
    private static byte[] makeByteLookup()
    {
        byte[] array = new byte[128];
        // (byte) 0xffffffff is -1, the marker for "not a hex digit".
        Arrays.fill(array, (byte) 0xffffffff);
        for (int i = 0; i < 16; i++)
        {
            array["0123456789abcdef".charAt(i)] = (byte) i;
        }
        return array;
    }

    private static char[] makeCharLookup()
    {
        // 512 entries: indices 0-255 give a byte's high-nibble char and 256-511 give its
        // low-nibble char, so each byte needs two lookups and no shifts.
        char[] chars = new char[512];
        for (int i = 0; i < 256; i++)
        {
            // High nibble in the first half of the table.
            chars[i] = "0123456789abcdef".charAt(i >>> 4);

            // Low nibble in the second half of the table.
            chars[i | 0x100] = "0123456789abcdef".charAt(i & 0xF);
        }
        return chars;
    }

    // Writes a byte as 2 hex chars at the given offset in dest.
    private static void writeHexByte(byte b, char[] dest, int destOffset)
    {
        // Masking turns negative bytes into 0-255 so they can index the table; byte -1 becomes
        // 255, which gives "ff".
        int unsigned = b & 0xff;

        // The table holds the high nibble char at [unsigned] and the low nibble char at [unsigned | 0x100].
        dest[destOffset] = HEX_CHARS[unsigned];
        dest[destOffset + 1] = HEX_CHARS[unsigned | 0x100];
    }

    // Writes a long as 16 hex chars at the given offset in dest, most significant byte first.
    static void writeHexLong(long value, char[] dest, int destOffset)
    {
        // Bytes are filled from the end, so bytes[0] ends up as the most significant byte. The
        // arithmetic shift does not matter because only the low 8 bits are kept each round.
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--)
        {
            bytes[i] = (byte) value;
            value = value >> 8;
        }
        // The caller must provide room for 16 chars from destOffset, or an
        // ArrayIndexOutOfBoundsException is thrown. Example: 1 is written as "0000000000000001".
        writeHexByte(bytes[0], dest, destOffset);
        writeHexByte(bytes[1], dest, destOffset + 2);
        writeHexByte(bytes[2], dest, destOffset + 4);
        writeHexByte(bytes[3], dest, destOffset + 6);
        writeHexByte(bytes[4], dest, destOffset + 8);
        writeHexByte(bytes[5], dest, destOffset + 10);
        writeHexByte(bytes[6], dest, destOffset + 12);
        writeHexByte(bytes[7], dest, destOffset + 14);
    }

    /**
     * Writes a long to the given offset in the byte array, big-endian.
     */
    static void writeLongBytes(long word, byte[] dest, int destOffset)
    {
        // Checks only that 8 bytes fit after destOffset. Example: 0x0102030405060708L is written
        // as bytes 01 02 ... 08.
        Utils.checkArgument(dest.length >= destOffset + 8, "array too small");
        dest[destOffset + 7] = (byte) (word & 0xffL);
        dest[destOffset + 6] = (byte) ((word >> 8) & 0xffL);
        dest[destOffset + 5] = (byte) ((word >> 16) & 0xffL);
        dest[destOffset + 4] = (byte) ((word >> 24) & 0xffL);
        dest[destOffset + 3] = (byte) ((word >> 32) & 0xffL);
        dest[destOffset + 2] = (byte) ((word >> 40) & 0xffL);
        dest[destOffset + 1] = (byte) ((word >> 48) & 0xffL);
        dest[destOffset] = (byte) ((word >> 56) & 0xffL);
    }
}
