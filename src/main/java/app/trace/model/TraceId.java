package app.trace.model;

/**
 * A 128-bit trace id stored as two longs, high then low. Its hex form is 32 chars with the high
 * part first.
 */
public final class TraceId implements Comparable<TraceId>
{
    public static final TraceId INVALID = new TraceId(0, 0);

    private final long high;
    private final long low;

    private TraceId(long high, long low) {
        this.high = high;
        this.low = low;
    }

    /**
     * Compares this {@code TraceId} with the given one, high part first, each part as a signed long.
     *
     * @param that the {@code TraceId} to be compared.
     * @return The value {@code 0} if {@code this == that}; {@code -1} if {@code
     *     this < that}; and {@code 1} if {@code this > that}.
     */
    public int compare(TraceId that)
    {
        // The low part decides only when the high parts are equal. Both parts compare as signed
        // longs.
        if (this.high == that.high)
        {
            return (this.low == that.low) ? 0 : ((this.low < that.low) ? -1 : 1);
        }
        else
        {
            return (this.high < that.high) ? -1 : 1;
        }
    }

    /**
     * Writes the hex form of this {@code TraceId} to given char array {@code dest}, starting at given
     * offset.
     *
     * @param dest the destination char array.
     * @param destOffset the starting offset in the char array.
     * @throws IndexOutOfBoundsException if {@code dest.length} is less than {@code
     *     destOffset + 32}.
     */
    public void writeHexTo(char[] dest, int destOffset)
    {
        // The high part fills chars 0-15 and the low part chars 16-31 from destOffset, so dest
        // needs destOffset + 32 chars.
        HexCodec.writeHexLong(high, dest, destOffset);
        HexCodec.writeHexLong(low, dest, destOffset + 16);
    }

    /**
     * Returns the Lower base16(hex) representation of the TraceId.
     *
     * @return the lowercase base16 encoding.
     */
    public String toHexString()
    {
        char[] chars = new char[32];
        writeHexTo(chars, 0);
        return new String(chars);
    }

    @Override
    public int compareTo(TraceId that)
    {
        return compare(that);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof TraceId))
        {
            return false;
        }
        TraceId that = (TraceId) o;
        // Both halves must match.
        return (this.high == that.high) && (this.low == that.low);
    }

    @Override
    public int hashCode()
    {
        // Each half is folded to 32 bits before mixing. INVALID gives (0 + 31) * 31 + 0 = 961.
        return ((int) (high ^ high >>> 32) + 31) * 31 + (int) (low >>> 32 ^ low);
    }

    @Override
    public String toString()
    {
        return "TraceId{traceId=" + toHexString() + "}";
    }
}
