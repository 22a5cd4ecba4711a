/*
 * Immutable implementation of EndSpanOptions, created only through its nested Builder. The Builder
 * requires the sample flag and treats status as optional. equals, hashCode and toString all use
 * the same two fields.
 */
package app.trace.model;

import io.opencensus.trace.Status;

final class EndSpanOptionsImpl extends EndSpanOptions
{

    private final boolean sampleToLocalSpanStore;

    private final Status status;

    @Override
    public boolean isSampleToLocalSpanStore()
    {
        return sampleToLocalSpanStore;
    }

    @Override
    public Status getStatus()
    {
        return status;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        // Equality is checked against any EndSpanOptions through its getters, not only this class,
        // and two null statuses count as equal.
        if (o instanceof EndSpanOptions)
        {
            EndSpanOptions that = (EndSpanOptions) o;
            return this.sampleToLocalSpanStore == that.isSampleToLocalSpanStore()
                    && (this.status == null ? that.getStatus() == null : this.status.equals(that.getStatus()));
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        int h = 1;
        // Each field is folded in with the multiplier 1000003, and a boolean adds 1231 or 1237 as
        // Boolean.hashCode does. For false and a null status, 1000003 ^ 1237 = 1001110; that is
        // multiplied by 1000003 with int wraparound and then XORed with 0.
        h *= 1000003;
        h ^= sampleToLocalSpanStore ? 1231 : 1237;
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        return h;
    }

    @Override
    public String toString()
    {
        return "EndSpanOptions{"
                + "sampleToLocalSpanStore=" + sampleToLocalSpanStore + ", "
                + "status=" + status
                + "}";
    }

    private EndSpanOptionsImpl(
            boolean sampleToLocalSpanStore,
            Status status)
    {
        this.sampleToLocalSpanStore = sampleToLocalSpanStore;
        this.status = status;
    }

    static final class Builder extends EndSpanOptions.EndSpanOptionsBuilder
    {
        /**
         * Boxed so that null means the flag was never set. status stays a plain field that may be
         * null.
         */
        private Boolean sampleToLocalSpanStore;
        private Status status;

        @Override
        public EndSpanOptionsBuilder setSampleToLocalSpanStore(boolean sampleToLocalSpanStore)
        {
            this.sampleToLocalSpanStore = sampleToLocalSpanStore;
            return this;
        }

        @Override
        public EndSpanOptionsBuilder setStatus(Status status)
        {
            this.status = status;
            return this;
        }

        @Override
        public EndSpanOptions build()
        {
            // Collects the names of unset required properties. If the flag was never set, the
            // message is "Missing required properties: sampleToLocalSpanStore".
            // EndSpanOptions.builder() presets the flag to false, so only a Builder created
            // directly can reach this.
            String missing = "";
            if (this.sampleToLocalSpanStore == null)
            {
                missing += " sampleToLocalSpanStore";
            }
            if (!missing.isEmpty())
            {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new EndSpanOptionsImpl(
                    this.sampleToLocalSpanStore,
                    this.status);
        }
    }
}
