/*
 * Builds a mapping exception that records the owning class, the offending property name and the
 * known property names, and adds those names to the message. Subclasses supply the message and the
 * location. The parent Jackson exception reads the extra text through getMessageSuffix, which
 * builds the listing on its first call and caches it in a transient field.
 */
package json.errors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonLocation;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for exceptions that list the known properties of a class.
 */
public abstract class KnownPropertiesException
    extends TypedException
{
    /**
     * Class that owns the property.
     */
    protected final Class beanType;

    /**
     * Name of the property involved.
     */
    protected final String fieldName;

    /**
     * Known properties, if any; may be null.
     */
    protected final Collection knownProperties;

    /**
     * Message suffix, built on first request.
     */
    protected transient String description;

    /* ********************************************************************************
     * Construction
     * ********************************************************************************
     */
    
    protected KnownPropertiesException(JsonParser p, String msg, JsonLocation loc,
            Class referringClass, String propName,
            Collection propertyIds)
    {
        // The location form of the parent constructor leaves the inherited type field null, so the
        // class is kept in beanType instead.
        super(p, msg, loc);

        this.beanType = referringClass;
        this.fieldName = propName;
        this.knownProperties = propertyIds;
    }

    /* ********************************************************************************
     * Overridden methods
     * ********************************************************************************
     */
    
    @Override
    public String getMessageSuffix() {
        // The first call builds the text and later calls reuse it. Because the field is transient,
        // the text is rebuilt after Java deserialization.
        String desc = description;
        if (desc == null) {
            // With no known properties, desc stays null and there is no suffix. The cached value
            // is then null too, so this branch runs again on every call.
            if (knownProperties != null) {
                StringBuilder sb = new StringBuilder(100);
                int len = knownProperties.size();
                // An empty collection skips this branch and takes the other one, which writes " (0
                // known properties: ".
                if (len == 1) { // just one
                    sb.append(" (one known property: \"");
                    sb.append(knownProperties.iterator().next());
                    sb.append('"');
                } else {
	                sb.append(" (");
	                sb.append(len);
	                sb.append(" known properties: ");
	                for (Iterator it = knownProperties.iterator(); it.hasNext(); ) {
	                    sb.append('"');
	                    sb.append(String.valueOf(it.next()));
	                    sb.append('"');
	                    // Limit the length of the listing
	                    if (sb.length() > 1000) {
	                        // The length check runs only after a name is appended, so the text can
	                        // pass 1000 characters by one name plus this marker. Any remaining
	                        // names are dropped.
	                        sb.append(" [truncated]");
	                        break;
	                    }
	                    // The separator goes only between names, never after the last name or
	                    // before the marker.
	                    if (it.hasNext()) {
	                        sb.append(", ");
	                    }
	                }
                }
                sb.append("])");
                desc = sb.toString();
            }
            description = desc;
        }
        return desc;
    }
}
