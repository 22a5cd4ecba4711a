/*
 * Input data for a selection prompt: one of carousel, list or simple select, plus a type field
 * that Gson writes under the name "@type".
 */
package com.fenvolia.assistant.webhook.toassistant;

import com.google.gson.annotations.SerializedName;

public class InputValueData {
    public static final String OPTION_VALUE_SPEC = "type.googleapis.com/google.actions.v2.OptionValueSpec";

    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("@type")
    private String type;

    private CarouselSelect carouselSelect;
    private ListSelect listSelect;
    private SimpleSelect simpleSelect;

    /**
     * Called by each select setter when given a non-null value, so a populated select carries the
     * option-value type.
     */
    private void setOptionValueSpec() {
        type = OPTION_VALUE_SPEC;
    }

    /**
     * These lazy getters create empty selects without setting type, so filling a select through
     * them leaves type null unless a setter has run; getSimpleSelect creates nothing.
     */
    public CarouselSelect getCarouselSelect() {
        if (carouselSelect == null)
            carouselSelect = new CarouselSelect();
        return carouselSelect;
    }

    public ListSelect getListSelect() {
        if (listSelect == null)
            listSelect = new ListSelect();
        return listSelect;
    }

    public SimpleSelect getSimpleSelect() {
        return simpleSelect;
    }

    public String getType() {
        return type;
    }

    /**
     * Passing null leaves type as it was, so clearing a select does not clear the type.
     */
    public void setCarouselSelect(CarouselSelect carouselSelect) {
        if (carouselSelect != null)
            setOptionValueSpec();
        this.carouselSelect = carouselSelect;
    }

    public void setListSelect(ListSelect listSelect) {
        if (listSelect != null)
            setOptionValueSpec();
        this.listSelect = listSelect;
    }

    public void setSimpleSelect(SimpleSelect simpleSelect) {
        if (simpleSelect != null)
            setOptionValueSpec();
        this.simpleSelect = simpleSelect;
    }

    public void setType(String type) {
        this.type = type;
    }
}
