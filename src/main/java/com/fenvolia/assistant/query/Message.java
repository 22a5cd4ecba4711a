/*
 * Holds one response message whose type string decides which fields matter: simple responses use
 * display text and speech, basic cards use title, text, image and buttons, lists and carousels use
 * items, and chips use their own fields. The has methods test the type against the same strings
 * that MessagesBase defines as constants. Several getters derive their value: display text falls
 * back to text-to-speech, items for a simple response are built from its texts, and speech comes
 * back as a string or an array depending on a flag.
 */
package com.fenvolia.assistant.query;

import com.fenvolia.assistant.StringFromObjectGetter;
import com.fenvolia.assistant.Util;
import com.fenvolia.assistant.query.select.list.ListItem;
import com.fenvolia.assistant.query.select.list.ListItems;
import com.fenvolia.assistant.query.suggestionchips.SuggestionChips;
import com.fenvolia.assistant.webhook.toassistant.Buttons;
import com.fenvolia.assistant.webhook.toassistant.Image;

public class Message {
    private String destinationName;
    private String formattedText;
    private String title;
    private String type;
    private String platform;
    private String textToSpeech;
    private String url;
    private ListItems items;
    private Image image;
    private SuggestionChips suggestions;
    private Buttons buttons;
    private String subtitle;
    private String ssml;
    private String displayText;
    private boolean useStringArrayAsSpeech;
    private Object speech;

    /**
     * Uses the argument as the receiver, so an unset type gives false instead of failing.
     */
    private boolean isOfType(String type) {
        return type.equals(this.type);
    }

    public Buttons getButtons() {
        // Buttons belong only to basic cards, so other types get null. A basic card creates its
        // button list on first access.
        if (!"basic_card".equals(getType())) return null;
        if (buttons == null) buttons = new Buttons();
        return buttons;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDisplayText() {
        // A null or empty display text falls back to the text-to-speech value, which may itself be
        // null.
        if (displayText != null && !"".equals(displayText)) return displayText;
        return getTextToSpeech();
    }

    public String getFormattedText() {
        return formattedText;
    }

    public Image getImage() {
        return image;
    }

    public ListItems getItems() {
        // The first time this runs, a simple response without items gets a one-item list copied
        // from its display text and speech; any other type without items gets an empty list.
        // Either list is stored, so later changes to the texts do not update it.
        if (items == null && "simple_response".equals(getType()) && (Util.isNotEmpty(getDisplayText()) || Util.isNotEmpty(getTextToSpeech()))) {
            items = new ListItems();
            ListItem item = new ListItem();
            item.setDisplayText(getDisplayText());
            item.setTextToSpeech(getTextToSpeech());
            items.add(item);
        }
        if (items == null) items = new ListItems();
        return items;
    }

    public String getPlatform() {
        return platform;
    }

    public Object getSpeech() {
        // With the flag on, callers always get an array, which is empty when there is no speech.
        // With the flag off they get only the first string or null, so an array of two strings
        // yields just the first.
        String[] speechAsArray = getSpeechAsStringArray();
        boolean hasSpeech = speechAsArray!= null && speechAsArray.length > 0 ;
        if (useStringArrayAsSpeech) return hasSpeech ? speechAsArray : new String[0];
        else return !hasSpeech ? null : speechAsArray[0];
    }

    public String[] getSpeechAsStringArray() {
        return Util.getArrayFromStringOrArray(this.speech, new StringFromObjectGetter.StringFromObjectGetterToString());
    }

    public String getSsml() {
        return ssml;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public SuggestionChips getSuggestions() {
        if (suggestions == null) suggestions = new SuggestionChips();
        return suggestions;
    }

    public String getTextToSpeech() {
        return textToSpeech;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasBasicCard() {
        return isOfType("basic_card");
    }

    public boolean hasCarouselSelect() {
        return isOfType("carousel_card");
    }

    public boolean hasLinkOutSuggestion() {
        return isOfType("link_out_chip");
    }

    public boolean hasListSelect() {
        return isOfType("list_card");
    }

    public boolean hasSimpleResponses() {
        return isOfType("simple_response");
    }

    public boolean hasSuggestions() {
        return isOfType("suggestion_chips");
    }

    public boolean hasText() {
        // Type "0" is the value that MessagesBase names TYPE_BASIC_RESPONSE.
        return isOfType("0");
    }

    public void setButtons(Buttons buttons) {
        this.buttons = buttons;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setItems(ListItems items) {
        this.items = items;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Message setSpeech(Object speech) {
        this.speech = speech;
        return this;
    }

    public void setSsml(String ssml) {
        this.ssml = ssml;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSuggestions(SuggestionChips suggestions) {
        this.suggestions = suggestions;
    }

    public void setTextToSpeech(String textToSpeech) {
        this.textToSpeech = textToSpeech;
        // Keeps ssml in step with text-to-speech; a later setSsml call can still override it.
        setSsml(textToSpeech);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Message setType(String type) {
        this.type = type;
        return this;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Chooses the return shape of getSpeech.
     */
    public void setUseStringArrayAsSpeech(boolean useStringArrayAsSpeech) {
        this.useStringArrayAsSpeech = useStringArrayAsSpeech;
    }
}
