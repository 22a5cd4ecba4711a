package app.trace.model;

import io.opencensus.internal.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable list of tracestate entries, holding at most 32 of them.
 */
public abstract class Tracestate
{
    Tracestate()
    {
    }

    /**
     * Returns a new {@code TracestateBuilder} to construct a {@code Tracestate} object.
     *
     * @return a new {@code TracestateBuilder} to construct a {@code Tracestate} object.
     */
    public static TracestateBuilder builder()
    {
        // Starts from the shared empty Tracestate, so a build() with no entries set returns that
        // same instance.
        return new TracestateBuilder(TracestateBuilder.EMPTY);
    }

    /**
     * List of entries represented in this {@link Tracestate}.
     *
     * @return list of entries represented in this {@link Tracestate}.
     */
    public abstract List getEntries();

    private static Tracestate create(List entries)
    {
        // More than 32 entries fails the Utils.checkState check, and no Tracestate is created.
        Utils.checkState(entries.size() <= 32, "Invalid size");
        // The stored list is an unmodifiable view. Changes made through the list passed in still
        // show through it.
        return new TracestateImpl(Collections.unmodifiableList(entries));
    }

    /**
     * Builder class for {@link Tracestate}.
     *
     * <p>Builds from the parent when no entries were set.
     */
    public static final class TracestateBuilder
    {

        /**
         * Created when TracestateBuilder is first used. It goes through create, so it also passes
         * the size check.
         */
        private static final Tracestate EMPTY = Tracestate.create(Collections.EMPTY_LIST);

        private final Tracestate parent;

        private ArrayList entries;

        private TracestateBuilder(Tracestate parent)
        {
            Utils.checkNotNull(parent, "parent");
            this.parent = parent;
            this.entries = null;
        }

        /**
         * Builds a {@code Tracestate} from the current entries.
         *
         * @return a {@code Tracestate}
         */
        public Tracestate build()
        {
            // While entries is still null, the parent is returned as is and no new Tracestate is
            // made.
            return entries == null ? parent : Tracestate.create(entries);
        }

    }

}
