package app.trace.model;

import io.opencensus.trace.Status;

/** Options for ending a span. */
public abstract class EndSpanOptions
{
    /**
     * The package-private constructor keeps implementations inside this package.
     */
    EndSpanOptions()
    {
    }

    /**
     * Whether or not the span data should be sampled and forwarded to the local span store.
     *
     * @return whether or not the span data should be sampled and forwarded to the local
     * span store.
     */
    public abstract boolean isSampleToLocalSpanStore();

    /**
     * Returns the status of the {@code Span} or {@code null} if not set.
     *
     * @return the status of the {@code Span} or {@code null} if not set.
     */
    public abstract Status getStatus();

    /** Builder class for {@link EndSpanOptions}. */
    public abstract static class EndSpanOptionsBuilder
    {
        EndSpanOptionsBuilder()
        {
        }

        /**
         * Sets whether or not the span data should be sampled and forwarded to the local span store.
         *
         * @param sampleToLocalSpanStore if the span data should be sampled and forwarded to the
         *                               local span store.
         * @return this
         */
        public abstract EndSpanOptionsBuilder setSampleToLocalSpanStore(boolean sampleToLocalSpanStore);

        /**
         * Sets the {@link Status} of the {@code Span}.
         *
         * @param status the {@code Status} of the {@code Span}.
         * @return this.
         */
        public abstract EndSpanOptionsBuilder setStatus(Status status);

        /**
         * Builds and returns the {@link EndSpanOptions} with the specified options.
         *
         * @return the {@code EndSpanOptions}.
         */
        public abstract EndSpanOptions build();
    }

    /**
     * Returns a new {@link EndSpanOptionsBuilder} to construct {@link EndSpanOptions}.
     *
     * @return a new {@code EndSpanOptionsBuilder} to construct {@code EndSpanOptions}.
     */
    public static EndSpanOptionsBuilder builder()
    {
        // Presetting false means a builder from here always passes the required-property check in
        // build(), even if the caller sets nothing.
        return new EndSpanOptionsImpl.Builder().setSampleToLocalSpanStore(false);
    }

    /** A {@code EndSpanOptions} with the default configuration. */
    public static final EndSpanOptions DEFAULT = EndSpanOptions.builder().build();
}
