/*
 * Holds a Tracestate's entries list and bases equality, hash and text on that list alone. A null
 * list is rejected at construction with a NullPointerException.
 */
package app.trace.model;

import java.util.List;

final class TracestateImpl extends Tracestate
{
    private final List entries;

    TracestateImpl(List entries)
    {
        if (entries == null)
        {
            throw new NullPointerException("Null entries");
        }
        this.entries = entries;
    }

    @Override
    public List getEntries()
    {
        return entries;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (o instanceof Tracestate)
        {
            Tracestate that = (Tracestate) o;
            // Compares with any Tracestate through getEntries using List.equals, so entry order
            // matters.
            return this.entries.equals(that.getEntries());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        int h = 1;
        h *= 1000003;
        // For an empty list, whose List hash is 1, the result is 1000003 ^ 1 = 1000002.
        h ^= this.entries.hashCode();
        return h;
    }

    @Override
    public String toString()
    {
        return "Tracestate{"
                + "entries=" + entries
                + "}";
    }
}
