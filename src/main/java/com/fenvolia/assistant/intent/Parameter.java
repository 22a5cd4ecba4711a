/*
 * Describes one intent parameter: name, data type, prompts, value, and required and list flags.
 * Data types are kept without the "@sys." prefix, which setDataTypeFromIntent strips and
 * getDataTypeForIntent adds back.
 */
package com.fenvolia.assistant.intent;

import com.fenvolia.assistant.Util;

public class Parameter {
    private String name;
    private boolean required;
    private String dataType;
    private String[] prompts;
    private String value;
    private boolean isList;

    public String getDataType() {
        return dataType;
    }

    public String getDataTypeForIntent() {
        if (dataType == null) dataType = Intents.DATA_TYPE_ANY;
        if (dataType.startsWith("@")) return dataType;
        dataType = "@sys." + dataType;
        return dataType;
    }

    public String getName() {
        return name;
    }

    public String[] getPrompts() {
        if (prompts == null) prompts = new String[0];
        return prompts;
    }

    public String getValue() {
        return value;
    }

    public boolean isList() {
        return isList;
    }

    public boolean isRequired() {
        return required;
    }

    public Parameter setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    public Parameter setDataTypeFromIntent(String dataType) {
        // For example, "@sys.date" is stored as "date", while a type like "@color" keeps its text
        // because only "@sys." is removed.
        return setDataType(dataType != null ? dataType.replace("@sys.", "") : dataType);
    }

    public void setList(boolean list) {
        isList = list;
    }

    public Parameter setName(String name) {
        // The name passes through Util.fixName, so getName may differ from the argument.
        this.name = Util.fixName(name);
        return this;
    }

    public void setPrompts(String[] prompts) {
        this.prompts = prompts;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
