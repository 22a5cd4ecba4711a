package app.trace.model;

/**
 * A 64-bit span id held in one long. Its hex form is always 16 lowercase chars.
 */
public final class SpanId implements Comparable<SpanId>
{

    /** An invalid {@code SpanId} that has all zero bytes. */
    public static final SpanId INVALID = new SpanId(0);

    private final long bits;

    private SpanId(long bits) {
        this.bits = bits;
    }

    /**
     * Compares this {@code SpanId} with the given one, as signed 64-bit integers.
     *
     * @param other the {@code other} {@code SpanId} to be compared.
     * @return The value {@code 0} if {@code this == other}; {@code -1} if {@code
     * this < other}; and {@code 1} if {@code this > other}.
     */
    public int compare(SpanId other)
    {
        // The comparison is signed, so ids with the top bit set sort before 0 even though their
        // hex form looks larger.
        return bits < other.bits ? -1 : (bits == other.bits ? 0 : 1);
    }

    /**
     * Writes the hex form of this {@code SpanId} to given char array {@code dest}, starting at given
     * offset.
     *
     * @param dest the destination char array.
     * @param destOffset the starting offset in the char array.
     * @throws IndexOutOfBoundsException if {@code dest.length} is less than {@code
     * destOffset + 16}.
     */
    public void writeHexTo(char[] dest, int destOffset)
    {
        HexCodec.writeHexLong(bits, dest, destOffset);
    }

    /**
     * Returns the big-endian byte representation of this {@code SpanId}.
     *
     * @return the byte array.
     */
    public byte[] getBytes()
    {
        // Big-endian: bytes[0] holds the top 8 bits.
        byte[] bytes = new byte[8];
        HexCodec.writeLongBytes(bits, bytes, 0);
        return bytes;
    }

    @Override
    public int compareTo(SpanId other)
    {
        return compare(other);
    }

    /**
     * Returns the Lower base16(hex) representation of the {@code SpanId}.
     *
     * @return the lowercase base16 encoding.
     */
    public String toHexString()
    {
        // Always exactly 16 chars with leading zeros; INVALID gives sixteen '0' chars.
        char[] chars = new char[16];
        writeHexTo(chars, 0);
        return new String(chars);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof SpanId))
        {
            return false;
        }
        SpanId that = (SpanId) o;
        return (this.bits == that.bits);
    }

    @Override
    public int hashCode()
    {
        // Folds the upper 32 bits into the lower ones, the same formula Long.hashCode uses.
        // INVALID hashes to 0.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString()
    {
        return "SpanId{spanId=" + toHexString() + "}";
    }
}
