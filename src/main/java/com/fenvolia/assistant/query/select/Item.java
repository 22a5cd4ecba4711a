/*
 * A selectable item pairing a title with option info.
 */
package com.fenvolia.assistant.query.select;

@SuppressWarnings("unused")
public class Item  {
    private OptionInfo optionInfo;
    public OptionInfo getOptionInfo() {
        // Creates an empty OptionInfo on first read, so the getter never returns null.
        if(optionInfo ==null)
            optionInfo =new OptionInfo();
        return optionInfo;
    }
    public String getTitle() {
        return title;
    }

    public void setOptionInfo(OptionInfo optionInfo) {
        this.optionInfo = optionInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
}
