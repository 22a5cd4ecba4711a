/*
 * Describes one annotated piece of user text: its text, an alias that serves as its name, and a
 * meta string that serves as its data type. Paired accessors (name/alias, value/text, data
 * type/meta) read and write these same fields.
 */
package com.fenvolia.assistant.intent.usersays;

public class Data {
    private String text;
    private String alias;
    private String meta;
    private boolean userDefined;

    public String getAlias() {
        return alias;
    }

    public String getDataType() {
        return meta;
    }

    public String getDataTypeForIntent() {
        if (meta == null) meta = "any";
        if (!meta.startsWith("@")) meta = "@sys." + meta;
        return meta;
    }

    public String getMeta() {
        return meta;
    }

    public String getName() {
        return getAlias();
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return getText();
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public Data setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public Data setDataType(String dataType) {
        meta = dataType;
        return this;
    }

    public void setDataTypeForIntent(String dataType) {
        if (dataType != null && !dataType.startsWith("@")) {
            dataType = "@sys." + dataType;
        }
        meta = dataType;

    }

    public Data setDataTypeFromIntent(String dataType) {
        if (dataType != null) dataType = dataType.replace("@sys.", "");
        return setDataType(dataType);
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public Data setName(String name) {
        return setAlias(name);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public Data setValue(String value) {
        setText(value);
        return this;
    }
}
