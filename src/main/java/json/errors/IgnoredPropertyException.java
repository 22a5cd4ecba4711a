package json.errors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonLocation;

import java.util.Collection;

/**
 * Exception for a field that is marked as ignored but was encountered while
 * the mapper is configured not to allow this.
 */
@SuppressWarnings("serial")
public class IgnoredPropertyException
    extends KnownPropertiesException
{
	public IgnoredPropertyException(JsonParser p, String msg, JsonLocation loc,
            Class referringClass, String propName,
            Collection propertyIds)
    {
        super(p, msg, loc, referringClass, propName, propertyIds);
    }

    /**
     * Builds an instance for the given referrer (a class or an instance) and property.
     */
	public static IgnoredPropertyException forIgnoredField(JsonParser p,
            Object referrer, String propName, Collection propertyIds)
    {
        // A Class referrer is used as is, and any other object gives its runtime class. A null
        // referrer fails here with a NullPointerException.
        Class refdClass = (referrer instanceof Class) ?
                (Class<?>) referrer : referrer.getClass();
        // The message names the property and the fully qualified class name.
        String msg = String.format("Ignored field \"%s\" (class %s) encountered; mapper configured not to allow this", propName, refdClass.getName());
                IgnoredPropertyException e = new IgnoredPropertyException(p, msg,
                        p.getCurrentLocation(), refdClass, propName, propertyIds);
        e.prependPath(referrer, propName);
        return e;
    }
}
