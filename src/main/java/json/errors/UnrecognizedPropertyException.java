package json.errors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonLocation;

import java.util.Collection;

/**
 * Exception for an unrecognized field that is not marked as ignorable.
 */
@SuppressWarnings("serial")
public class UnrecognizedPropertyException
    extends KnownPropertiesException
{
	public UnrecognizedPropertyException(JsonParser p, String msg, JsonLocation loc,
            Class referringClass, String propName,
            Collection propertyIds)
    {
        super(p, msg, loc, referringClass, propName, propertyIds);
    }

    /**
     * Builds an instance for the given referrer (a class or an instance) and property.
     */
	public static UnrecognizedPropertyException forUnrecognizedField(JsonParser p,
            Object referrer, String propName, Collection propertyIds)
    {
        // A Class referrer is used as is, and any other object gives its runtime class. A null
        // referrer fails here with a NullPointerException.
        Class refdClass = (referrer instanceof Class) ?
                (Class<?>) referrer : referrer.getClass();
        // The message names the property and the fully qualified class name.
        String msg = String.format("Unrecognized field \"%s\" (class %s), not marked as ignorable", propName, refdClass.getName());
        UnrecognizedPropertyException e = new UnrecognizedPropertyException(p, msg,
                p.getCurrentLocation(), refdClass, propName, propertyIds);
        e.prependPath(referrer, propName);
        return e;
    }
}
