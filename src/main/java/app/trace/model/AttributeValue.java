package app.trace.model;

import checks.Checks;

/** Base class for attribute values. */
public abstract class AttributeValue
{
    /**
     * The package-private constructor keeps subclasses inside this package.
     */
    AttributeValue()
    {
    }

    abstract static class StringValue extends AttributeValue
    {
        /**
         * Returns the string value.
         *
         * @return the string value.
         */
        abstract String getStringValue();

        static AttributeValue create(String stringValue)
        {
            // A null string is rejected by checkNotNull under the name "stringValue".
            return new StringAttributeValue(Checks.checkNotNull(stringValue, "stringValue"));
        }
    }

    abstract static class LongValue extends AttributeValue
    {
        /**
         * Returns the long value.
         *
         * @return the long value.
         */
        abstract Long getLongValue();

        static AttributeValue create(Long longValue)
        {
            // Through ofLong the value is an autoboxed long, so this null check cannot fail on
            // that path.
            return new LongAttributeValue(Checks.checkNotNull(longValue, "longValue"));
        }
    }

    /**
     * Returns a long AttributeValue.
     *
     * @param attribute the long value.
     * @return a long AttributeValue.
     */
    public static AttributeValue ofLong(long attribute)
    {
        // The primitive long is boxed into a Long here.
        return LongValue.create(attribute);
    }

    /**
     * Returns a string AttributeValue.
     *
     * @param attribute the string value.
     * @return a string AttributeValue.
     */
    public static AttributeValue ofString(String attribute)
    {
        // A null attribute is not accepted; StringValue.create rejects it.
        return StringValue.create(attribute);
    }
}
