/*
 * Pairs a class with an optional type name. Equality and the hash use only the class, so two
 * instances for the same class with different names are equal. The hash is the hash of the class's
 * name string, computed once in the constructor. setName stores both empty and null names as null,
 * so hasName reports false for either.
 */
package app.jsontype;

import java.io.Serializable;

public final class NamedType implements Serializable {
    protected final Class _class;
    protected String _name;
    protected final int _hashCode;

    public NamedType(Class<?> c) {
        this(c, null);
    }

    public NamedType(Class<?> c, String str) {
        this._class = c;
        // Taken from the name string rather than the Class object, and fixed here, so later
        // setName calls never change it; a null class throws at this call.
        this._hashCode = c.getName().hashCode();
        setName(str);
    }

    public String getName() {
        return this._name;
    }

    public Class<?> getType() {
        return this._class;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != NamedType.class) {
            return false;
        }
        // Classes are compared by identity and _name is ignored; because the class is final, the
        // getClass check above matches exactly NamedType.
        return this._class == ((NamedType) obj)._class;
    }

    public int hashCode() {
        return this._hashCode;
    }

    public boolean hasName() {
        return this._name != null;
    }

    public void setName(String str) {
        if (str == null || str.length() == 0) {
            str = null;
        }
        this._name = str;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[NamedType, class ");
        stringBuilder.append(this._class.getName());
        stringBuilder.append(", name: ");
        Object obj = this._name == null ? "null" : "'" + this._name + "'";
        stringBuilder.append(obj);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
