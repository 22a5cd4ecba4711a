package app.trace.model;

import java.util.Arrays;

/**
 * Wraps one options byte. Bit 0 is the sampled flag; other bits are kept but have no accessor
 * here.
 */
public final class TraceOptions
{

    /** Default {@code TraceOptions}. */
    public static final TraceOptions DEFAULT = TraceOptions.fromByte((byte) 0);

    /**
     * A mask for the lowest bit of the options byte.
     */
    private static final int IS_SAMPLED = 1;

    private final byte options;

    /**
     * Returns a new {@code TraceOptionsBuilder} to construct a {@code TraceOptions} object.
     */
    public static TraceOptionsBuilder builder()
    {
        return new TraceOptionsBuilder();
    }

    /**
     * Public factory for creating {@code TraceOptions}.
     *
     * @param options with default options at the right-most position.
     * @return new {@code TraceOptions} with the given option byte.
     */
    public static TraceOptions fromByte(byte options)
    {
        // Any byte value is accepted as is, including bits other than the sampled one.
        return new TraceOptions(options);
    }

    private boolean isSet(int mask)
    {
        return ((options & mask) != 0);
    }

    /**
     * Returns {@code true} if the {@code sampled} option is set.
     *
     * @return {@code true} if the {@code sampled} option is set.
     */
    public boolean isSampled()
    {
        return isSet(IS_SAMPLED);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof TraceOptions))
        {
            return false;
        }
        TraceOptions that = (TraceOptions) o;
        // The whole byte is compared, so options that differ only outside the sampled bit are not
        // equal even though toString prints them the same.
        return options == that.options;
    }

    @Override
    public int hashCode()
    {
        // For a single byte this equals 31 + options; DEFAULT hashes to 31.
        return Arrays.hashCode(new byte[]{options});
    }

    @Override
    public String toString()
    {
        return "TraceOptions{" + "sampled=" + isSampled() + "}";
    }

    private TraceOptions(byte options)
    {
        this.options = options;
    }

    /** Builder class for {@link TraceOptions}. */
    public static final class TraceOptionsBuilder
    {

        private byte options;

        private TraceOptionsBuilder()
        {
            // Starts with every bit clear, so build() without setters gives options equal to
            // DEFAULT.
            options = (byte) 0;
        }

        /**
         * Builds a {@link TraceOptions} object from the current settings.
         *
         * @return a {@code TraceOptions}.
         */
        public TraceOptions build()
        {
            return TraceOptions.fromByte(options);
        }

        /**
         * Sets or clears the sampled option.
         *
         * @param sampled {@code true} to include; {@code false} to exclude.
         * @return this instance of {@code TraceOptionsBuilder}.
         */
        public TraceOptionsBuilder setSampled(boolean sampled)
        {
            // Setting ORs the bit in and clearing ANDs with its complement; other bits stay as
            // they were. Example: 0x03 with setSampled(false) becomes 0x02.
            if (sampled)
            {
                options = (byte) (options | IS_SAMPLED);
                return this;
            }
            options = (byte) (options & ~IS_SAMPLED);
            return this;
        }
    }
}
