package json.errors;

import com.fasterxml.jackson.core.JsonParser;

/**
 * Failure about one specific value, keeping the value and the type it was meant for. Neither is
 * checked for null.
 */
public class InvalidInstanceException
    extends TypedException
{
	/**
     * The value the failure is about.
     */
    protected final Object value;

    public InvalidInstanceException(JsonParser p, String msg, Object value, Class type)
    {
        super(p, msg, type);
        this.value = value;
    }

    /**
     * Static constructor for building an instance.
     */
    public static InvalidInstanceException forValue(JsonParser p, String msg, Object value, Class type)
    {
    	return new InvalidInstanceException(p, msg, value, type);
    }
}
