package app.trace.model;

import java.util.Arrays;

/**
 * Immutable trace id, span id, trace options and tracestate for one span.
 */
public final class SpanContext
{
    /**
     * This must stay declared above INVALID. Static fields initialize in textual order, so
     * otherwise INVALID would be built with a null tracestate.
     */
    private static final Tracestate DEFAULT_TRACESTATE = Tracestate.builder().build();

    /*
     * The default SpanContext, with an invalid TraceId, an invalid SpanId and unsampled TraceOptions.
     */
    public static final SpanContext INVALID = new SpanContext(TraceId.INVALID, SpanId.INVALID, TraceOptions.DEFAULT, SpanContext.DEFAULT_TRACESTATE);

    private final TraceId traceId;
    private final SpanId spanId;
    private final TraceOptions traceOptions;
    private final Tracestate tracestate;

    public SpanId getSpanId()
    {
        return spanId;
    }

    /**
     * The {@code TraceId} of the {@code SpanContext}.
     *
     * @return The {@code TraceId} of the {@code SpanContext}.
     */
    public TraceId getTraceId()
    {
        return traceId;
    }

    /**
     * The {@code TraceOptions} of the {@code SpanContext}.
     *
     * @return The {@code TraceOptions} of the {@code SpanContext}.
     */
    public TraceOptions getTraceOptions()
    {
        return traceOptions;
    }

    /**
     * Equality and hashing use trace id, span id and options only. The tracestate takes no part in
     * either.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof SpanContext))
        {
            return false;
        }
        SpanContext that = (SpanContext) obj;
        // Fields are dereferenced without null checks, so every instance must have non-null ids
        // and options.
        return (traceId.equals(that.traceId)
                && spanId.equals(that.spanId)
                && traceOptions.equals(that.traceOptions));
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal contexts hash the same.
        return Arrays.hashCode(new Object[]{traceId, spanId, traceOptions});
    }

    @Override
    public String toString()
    {
        return "SpanContext{"
                + "traceId=" + traceId + ", "
                + "spanId=" + spanId + ", "
                + "traceOptions=" + traceOptions
                + "}";
    }

    private SpanContext(TraceId traceId,
                        SpanId spanId,
                        TraceOptions traceOptions,
                        Tracestate tracestate)
    {
        this.traceId = traceId;
        this.spanId = spanId;
        this.traceOptions = traceOptions;
        this.tracestate = tracestate;
    }
}
