package app.autoinput;

import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.annotations.SerializedName;
import com.fenvolia.accessibility.util.ConstantsAutoInput;
import com.fenvolia.common.Util;
import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gson maps fields by their SerializedName values. Transient fields such as ready, the cached
 * lists and the node are left out of serialization.
 */
public class AutoInputElement extends BaseEntity<ArrayList<AutoInputElement>, AutoInputElement, com.fenvolia.common.control.Control> {
    @SerializedName("macroId")
    private String macroId;
    @SerializedName("elementId")
    private String elementId;
    @SerializedName("appPackage")
    private String appPackage;
    @SerializedName("elementText")
    private String elementText;
    @SerializedName("order")
    private int order;
    @SerializedName("fieldType")
    private String fieldType;
    private transient boolean ready;
    @SerializedName("listId")
    private String listId;
    @SerializedName("listPosition")
    private int listPosition;
    @SerializedName("nearbyText")
    private String nearbyText;
    @SerializedName("isTaskerAction")
    private boolean isTaskerAction;
    @SerializedName("actionCode")
    private int actionCode;
    @SerializedName("textToWrite")
    private String textToWrite;
    @SerializedName("point")
    private String point;
    private String[] idsArray;

    private transient ArrayList textsList;

    private transient ArrayList idsList;
    private String[] textsArray;
    private boolean focused;
    private transient AccessibilityNodeInfo accessibilityNode;
    private ConstantsAutoInput.ElementField elementField;
    private static HashMap elementFieldTypes;
    private static HashMap actionDescriptions;

    /**
     * Returns null for a null type or for a code missing from the map, such as "6".
     */
    public static ConstantsAutoInput.ElementField parseElementField(String fieldType) {
        return fieldType != null ? (ConstantsAutoInput.ElementField) elementFieldMap().get(fieldType) : null;
    }

    /**
     * Built lazily on first use. Codes are strings, and "2" maps to Focus while "3" maps to List.
     */
    private static synchronized HashMap elementFieldMap() {
        if (elementFieldTypes == null) {
            elementFieldTypes = new HashMap();
            elementFieldTypes.put("0", ConstantsAutoInput.ElementField.Text);
            elementFieldTypes.put("1", ConstantsAutoInput.ElementField.Id);
            elementFieldTypes.put("3", ConstantsAutoInput.ElementField.List);
            elementFieldTypes.put("2", ConstantsAutoInput.ElementField.Focus);
            elementFieldTypes.put("4", ConstantsAutoInput.ElementField.Area);
            elementFieldTypes.put("5", ConstantsAutoInput.ElementField.Point);
        }

        return elementFieldTypes;
    }

    public static String describeAction(int actionCode) {
        // The map keys are boxed Integers; every code except 1 returns null.
        return (String) actionDescriptionMap().get(actionCode);
    }

    /**
     * Synchronized, so concurrent first callers build the map only once.
     */
    private static synchronized HashMap actionDescriptionMap() {
        if (actionDescriptions == null) {
            actionDescriptions = new HashMap();
            actionDescriptions.put(1, "Click");
        }

        return actionDescriptions;
    }

    /**
     * This and the other is*Field checks return false when the field type is null or unknown.
     */
    public boolean isAreaField() {
        boolean isAreaField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.Area) {
            isAreaField = true;
        }

        return isAreaField;
    }

    public boolean isFocusField() {
        boolean isFocusField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.Focus) {
            isFocusField = true;
        }

        return isFocusField;
    }

    public boolean isIdField() {
        boolean isIdField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.Id) {
            isIdField = true;
        }

        return isIdField;
    }

    public boolean isListField() {
        boolean isListField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.List) {
            isListField = true;
        }

        return isListField;
    }

    public boolean isPointField() {
        boolean isPointField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.Point) {
            isPointField = true;
        }

        return isPointField;
    }

    public boolean isTextField() {
        boolean isTextField = false;
        if (this.getElementField() == ConstantsAutoInput.ElementField.Text) {
            isTextField = true;
        }

        return isTextField;
    }

    public boolean isTaskerAction() {
        return this.isTaskerAction;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setElementText(String elementText) {
        this.elementText = elementText;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setNearbyText(String nearbyText) {
        this.nearbyText = nearbyText;
    }

    public void setTaskerAction(boolean taskerAction) {
        this.isTaskerAction = taskerAction;
    }

    public void setTextToWrite(String textToWrite) {
        this.textToWrite = textToWrite;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * The key is getId(), not elementId or macroId.
     */
    @Override
    public Object getKey() {
        return this.getId();
    }

    @TaskerVariable(
            Name = "actioncode",
            Label = "Action Code"
    )
    public String getActionCodeString() {
        // Exposed to Tasker as text, so action code 1 becomes "1".
        return Integer.toString(this.actionCode);
    }

    @TaskerVariable(
            Name = "actiondescription",
            Label = "Action Description"
    )
    public String getActionDescription() {
        // Null for any code without a description.
        return describeAction(this.getActionCode());
    }

    @TaskerVariable(
            Name = "elementid",
            Label = "Element Id"
    )
    public String getElementId() {
        return this.elementId;
    }

    @TaskerVariable(
            Name = "elementtext",
            Label = "Element Text"
    )
    public String getElementText() {
        return this.elementText;
    }

    /**
     * Uses the same Tasker name as getElementId, here as a multi-value array.
     */
    @TaskerVariable(
            Name = "elementid",
            Label = "Element Ids",
            Multiple = true
    )
    public String[] getIdsArray() {
        // Built once from getIdsList. Later changes to elementId do not show up here.
        if (this.idsArray == null) {
            ArrayList<String> list = this.getIdsList();
            this.idsArray = (String[]) list.toArray(new String[list.size()]);
        }

        return this.idsArray;
    }

    @TaskerVariable(
            Name = "coordinates",
            Label = "Element Coordinates",
            Multiple = false,
            HtmlLabel = "Center point of the clicked element"
    )
    public String getPoint() {
        return this.point;
    }

    @TaskerVariable(
            Name = "elementtext",
            Label = "Element Texts",
            Multiple = true
    )
    public String[] getTextsArray() {
        // Built once from getTextsList. Later changes to elementText do not show up here.
        if (this.textsArray == null) {
            ArrayList<String> list = this.getTextsList();
            this.textsArray = (String[]) list.toArray(new String[list.size()]);
        }

        return this.textsArray;
    }

    public int getActionCode() {
        return this.actionCode;
    }

    @TaskerVariable(
            Name = "focus",
            Label = "Has Focus",
            Multiple = false,
            HtmlLabel = "'true' if the element has focus, 'false' if it doesn't"
    )
    public String hasFocus() {
        return Util.booleanToString(this.focused);
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getFieldType() {
        return this.fieldType;
    }

    /**
     * Returns null while fieldType is null. Otherwise the parsed value is cached, so setFieldType
     * after a successful parse does not change the result.
     */
    public ConstantsAutoInput.ElementField getElementField() {
        String type = this.getFieldType();
        if (type == null) {
            return null;
        } else {
            // An unknown code parses to null, so it is parsed again on every call.
            if (this.elementField == null) {
                this.elementField = parseElementField(this.getFieldType());
            }

            return this.elementField;
        }
    }

    /**
     * Holds at most the one elementId and is empty when that is null. It is built once and not
     * refreshed by setElementId.
     */
    public ArrayList getIdsList() {
        if (this.idsList == null) {
            this.idsList = new ArrayList();
            String elementId = this.getElementId();
            if (elementId != null) {
                this.idsList.add(elementId);
            }
        }

        return this.idsList;
    }

    public String getListId() {
        return this.listId;
    }

    public int getListPosition() {
        return this.listPosition;
    }

    public String getNearbyText() {
        return this.nearbyText;
    }

    public AccessibilityNodeInfo getAccessibilityNode() {
        return this.accessibilityNode;
    }

    public String getTextToWrite() {
        return this.textToWrite;
    }

    /**
     * Holds at most the one elementText and is empty when that is null. It is built once and not
     * refreshed by setElementText.
     */
    public ArrayList getTextsList() {
        if (this.textsList == null) {
            this.textsList = new ArrayList();
            String elementText = this.getElementText();
            if (elementText != null) {
                this.textsList.add(elementText);
            }
        }

        return this.textsList;
    }
}
