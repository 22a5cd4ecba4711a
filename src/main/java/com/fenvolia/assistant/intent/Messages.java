/*
 * Keeps an intent's response messages in a fixed order by type: "0", simple_response, basic_card,
 * list_card, carousel_card, suggestion_chips, link_out_chip, then any unknown type. Each set
 * method asks a MessagesHandler bound to this list for the message of one type, fills it from its
 * arguments, validates it and re-sorts the list. List and carousel cards exclude each other, so
 * setting one removes the other. An addToExisting flag, passed to the handler, decides whether
 * earlier content on that message is built upon. Bad input throws IllegalArgumentException or its
 * subclass InvalidParameterException.
 */
package com.fenvolia.assistant.intent;

import com.fenvolia.assistant.Util;
import com.fenvolia.assistant.query.MessagesHandler;
import com.fenvolia.assistant.query.select.OptionInfo;
import com.fenvolia.assistant.query.select.carousel.CarouselItem;
import com.fenvolia.assistant.query.select.list.ListItem;
import com.fenvolia.assistant.query.suggestionchips.SuggestionChip;
import com.fenvolia.assistant.webhook.toassistant.Button;
import com.fenvolia.assistant.webhook.toassistant.Buttons;
import com.fenvolia.assistant.webhook.toassistant.Image;
import com.fenvolia.assistant.webhook.toassistant.OpenUrlAction;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Messages extends ArrayList<Message> {
    /**
     * Built lazily by getTypeOrder; for example "list_card" maps to 3, and a type not in the map
     * gets Integer.MAX_VALUE so it sorts after all known types.
     */
    private static HashMap<String, Integer> typeOrder;
    MessagesHandler messagesHandler = null;

    public Messages() {
        super();
    }

    public Messages(Collection<? extends Message> c) {
        super(c);
    }

    static Integer getSortOrderForType(String type) {
        return getTypeOrder(type);
    }

    /**
     * Lets the optional parallel arrays be shorter than ids. For example, with descriptions of
     * length 1, index 2 gives null, so that item simply has no description.
     */
    private String getIfHasLength(String[] values, int index) {
        if (values == null) return null;
        if (index >= values.length) return null;
        return values[index];
    }

    private static Integer getTypeOrder(String type) {
        if (typeOrder == null) {
            typeOrder = new HashMap<>();
            typeOrder.put("0", 0);
            typeOrder.put("simple_response", 1);
            typeOrder.put("basic_card", 2);
            typeOrder.put("list_card", 3);
            typeOrder.put("carousel_card", 4);
            typeOrder.put("suggestion_chips", 5);
            typeOrder.put("link_out_chip", 6);
        }
        Integer order = typeOrder.get(type);
        if (order == null) order = Integer.MAX_VALUE;
        return order;
    }

    /**
     * Shared body of setListCard and setCarouselCard; the type argument arrives as their
     * orientation parameter. The ids and titles arrays are required and must have equal length,
     * one item per index. Descriptions, image URLs and synonyms are optional and may be null or
     * shorter.
     */
    private Message setListCardBase(String type, String mainTitle, String[] ids, String[] titles, String[] synonyms, String[] descriptions, String[] imageUrls, boolean addToExisting, ListItemCreator listItemCreator) throws IllegalArgumentException {
        if (Util.isEmpty(type)) throw new IllegalArgumentException("List has to have a type");
        if (ids == null || titles == null)
            throw new IllegalArgumentException("List Card IDs and titles must be set");
        // Null optional arrays become empty so getIfHasLength gives null for every index without
        // further checks.
        if (descriptions == null) descriptions = new String[0];
        if (imageUrls == null) imageUrls = new String[0];
        if (synonyms == null) synonyms = new String[0];
        int idsLength = ids.length;
        int titlesLength = titles.length;
        if (idsLength != titlesLength)
            throw new IllegalArgumentException("List Card IDs and titles must have the same length. Lenghts:\n\nkeys:" + idsLength + "\ntitles:" + titlesLength);

        String[] possibleMessageTypes = new String[]{
                "list_card",
                "carousel_card"
        };
        // Removes every list-type message other than the requested type. For type "list_card",
        // carousel messages are removed; a type outside both names removes both kinds.
        for (String possibleMessageType : possibleMessageTypes) {
            if (!possibleMessageType.equals(type)) {
                getMessagesHandler().removeMessagesOfType(false, possibleMessageType);
            }
        }
        // The handler supplies the message of this type with addToExisting passed negated; the
        // cast relies on getNewMessage creating this package's Message.
        final Message listCard = (Message) getMessagesHandler().getMessageOfType(type, true, false, !addToExisting);
        // A null or empty main title leaves any title already on the card in place.
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                listCard.setTitle(value);
            }
        }, mainTitle);
        // A list card must end with a title, from this call or an earlier one, or the call throws
        // after the items were reset. Carousel titles are always cleared; setCarouselCard passes
        // no main title.
        if ("list_card".equals(type)) {
            if (Util.isEmpty(listCard.getTitle()))
                throw new IllegalArgumentException("List has to have a title");
        } else {
            listCard.setTitle(null);
        }

        for (int i = 0; i < ids.length; i++) {
            String id = ids[i];
            String title = titles[i];
            String description = getIfHasLength(descriptions, i);
            String imageUrl = getIfHasLength(imageUrls, i);
            String synonymsItems = getIfHasLength(synonyms, i);
            ListItem listItem = listItemCreator.create();
            OptionInfo info = new OptionInfo();
            info.setKey(id);
            // Synonyms for one item come as a single pipe-separated string, so "yes|yeah" becomes
            // ["yes","yeah"]. The pipe is escaped because split takes a regex.
            if (Util.isNotEmpty(synonymsItems)) {
                String[] synonymsArray = synonymsItems.split("\\|");
                info.setSynonyms(synonymsArray);
            }
            listItem.setOptionInfo(info);
            listItem.setTitle(title);
            listItem.setDescription(description);
            if (Util.isNotEmpty(imageUrl)) {
                Image image = new Image();
                image.setUrl(imageUrl);
                listItem.setImage(image);
            }
            // Items are appended, so with addToExisting kept content the new items follow the old
            // ones.
            listCard.getItems().add(listItem);
        }
        // Re-sorting keeps the type order after the list-type removal and possible insertion
        // above.
        sort();
        return listCard;
    }

    private void setValueIfExists(ValueSetter valueSetter, String value) {
        if (value == null || "".equals(value)) return;
        valueSetter.set(value);
    }

    /**
     * Collections.sort is stable, so messages of the same type keep their relative order.
     * Comparing Integer objects avoids the overflow a subtraction would hit with MAX_VALUE.
     */
    private void sort() {
        Collections.sort(this, new Comparator<com.fenvolia.assistant.query.Message>() {
            @Override
            public int compare(com.fenvolia.assistant.query.Message message1, com.fenvolia.assistant.query.Message message2) {
                return getSortOrderForType(message1.getType()).compareTo(getSortOrderForType(message2.getType()));
            }
        });
    }

    public boolean addAndSort(Message message) {
        boolean add = super.add(message);
        sort();
        return add;
    }

    /**
     * While the field is null, each call builds a new handler over this list. The handler's
     * getNewMessage delegates to this class, so a subclass overriding getNewMessage decides what
     * every handler creates.
     */
    public synchronized MessagesHandler getMessagesHandler() {
        if (messagesHandler == null) {
            return new MessagesHandler(this) {
                @Override
                protected com.fenvolia.assistant.query.Message getNewMessage() {
                    return Messages.this.getNewMessage();
                }
            };
        }
        return messagesHandler;
    }

    protected Message getNewMessage() {
        return new Message();
    }

    /**
     * The text must be non-empty either in the args or already on the card. Title, subtitle, text
     * and image are only overwritten when the args hold non-empty values.
     */
    public Message setBasicCard(final BasicCardArgs basicCardArgs) throws IllegalArgumentException {
        if (basicCardArgs == null) {
            throw new InvalidParameterException("No input for basic card");
        }

        // Here addToExisting goes negated as the third handler argument, while the list and
        // simple-response setters negate the fourth.
        final Message basicCard = (Message) getMessagesHandler().getMessageOfType("basic_card", true, !basicCardArgs.isAddToExisting(), false);

        String formattedText = basicCardArgs.getText();
        if (Util.isEmpty(formattedText) && Util.isEmpty(basicCard.getFormattedText()))
            throw new InvalidParameterException("Basic card has to have at least a text");
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                basicCard.setTitle(value);
            }
        }, basicCardArgs.getTitle());
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                basicCard.setSubtitle(value);
            }
        }, basicCardArgs.getSubtitle());
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                basicCard.setFormattedText(value);
            }
        }, formattedText);
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                Image image = basicCard.getImage();
                // With addToExisting, the card's current Image object is reused and only its URL
                // changes; otherwise a new Image replaces it.
                if (image == null || !basicCardArgs.isAddToExisting()) image = new Image();
                image.setUrl(value);
                basicCard.setImage(image);
            }
        }, basicCardArgs.getImage());
        String weblinkTitle = basicCardArgs.getWeblinkTitle();
        String webLink = basicCardArgs.getWebLink();
        Buttons buttons = basicCard.getButtons();
        boolean hasTitle = Util.isNotEmpty(weblinkTitle);
        boolean hasUrl = Util.isNotEmpty(webLink);
        // The card keeps at most one button. With addToExisting, the first existing button is kept
        // and updated in place, so passing only a title keeps its old URL. Otherwise a fresh
        // button is used. The reference is taken before clear so that reusing it still works.
        if (hasTitle || hasUrl) {
            Button urlButton;
            if (buttons.size() == 0 || !basicCardArgs.isAddToExisting())
                urlButton = new Button();
            else urlButton = buttons.get(0);
            buttons.clear();

            if (hasTitle) urlButton.setTitle(weblinkTitle);
            if (hasUrl) {
                OpenUrlAction openUrlAction = new OpenUrlAction();
                openUrlAction.setUrl(webLink);
                urlButton.setOpenUrlAction(openUrlAction);
            }
            buttons.add(urlButton);
        }
        sort();
        return basicCard;
    }

    /**
     * Targets the first message of type "0"; every message is expected to have a non-null type.
     * With addToExisting, the new texts are appended to its speech, so ["Hi"] plus ["Bye"] gives
     * ["Hi","Bye"]; otherwise the speech is replaced. A new message is created only when no "0"
     * message exists.
     */
    public Message setBasicResponse(String[] texts, boolean addToExisting) {
        for (com.fenvolia.assistant.query.Message message : this) {
            if (message.getType().equals("0")) {
                if (addToExisting) {
                    List<String> speechList = new ArrayList<>(Arrays.asList(message.getSpeechAsStringArray()));
                    List<String> newSpeech = Arrays.asList(texts);
                    speechList.addAll(newSpeech);
                    texts = speechList.toArray(new String[speechList.size()]);
                }
                message.setSpeech(texts);
                // An existing message keeps its position, so no re-sort is needed on this path.
                return (Message) message;
            }
        }
        Message response = getNewMessage();
        response.setType("0");
        response.setSpeech(texts);
        add(response);
        sort();
        return response;
    }

    /**
     * Argument positions shift on the way into setListCardBase: titles become the item keys and
     * texts become the item titles, with no main title.
     */
    public void setCarouselCard(String orientation, String[] titles, String[] texts, String[] descriptions, String[] imageUrls, String[] synonymsAll, boolean addToExisting) throws IllegalArgumentException {
        setListCardBase(orientation, null, titles, texts, synonymsAll, descriptions, imageUrls, addToExisting, new ListItemCreator() {
            @Override
            public ListItem create() {
                return new CarouselItem();
            }
        });
    }

    /**
     * The destination name and URL must both be set after this call, though either can come from
     * an earlier call. addToExisting must not be null because it is unboxed.
     */
    public Message setLinkOutSuggestion(String suggestion, String url, Boolean addToExisting) {
        final Message linkOutSuggestion = (Message) getMessagesHandler().getMessageOfType("link_out_chip", true, !addToExisting, false);
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                linkOutSuggestion.setDestinationName(value);
            }
        }, suggestion);
        setValueIfExists(new ValueSetter() {
            @Override
            public void set(String value) {
                linkOutSuggestion.setUrl(value);
            }
        }, url);
        if (Util.isEmpty(linkOutSuggestion.getDestinationName()) || Util.isEmpty(linkOutSuggestion.getUrl()))
            throw new IllegalArgumentException("Link Out Suggestion has to have both title and URL");
        sort();
        return linkOutSuggestion;
    }

    /**
     * Same argument mapping as setCarouselCard, plus mainTitle, which a list card needs unless it
     * already has one.
     */
    public Message setListCard(String orientation, String mainTitle, String[] titles, String[] texts, String[] descriptions, String[] imageUrls, String[] synonymsAll, boolean addToExisting) throws IllegalArgumentException {
        return setListCardBase(orientation, mainTitle, titles, texts, synonymsAll, descriptions, imageUrls, addToExisting, new ListItemCreator() {
            @Override
            public ListItem create() {
                return new ListItem();
            }
        });
    }

    public Message setSimpleResponses(String[] displayTexts, String[] speechTexts, boolean addToExisting) {
        // Because && binds tighter than ||, this rejects either array being null, or both being
        // empty. One empty array alongside a non-empty one is allowed.
        if (displayTexts == null || speechTexts == null || displayTexts.length == 0 && speechTexts.length == 0)
            throw new InvalidParameterException("display texts and speech texts are mandatory");
        MessagesHandler messagesHandler = getMessagesHandler();
        Message simpleResponse = (Message) messagesHandler.getMessageOfType("simple_response", true, false, !addToExisting);
        int maxLenght = Math.max(displayTexts.length, speechTexts.length);
        String displaySimpleResponse = null;
        String speechSimpleResponse = null;
        // Entries are paired by index, and the last value of the shorter array carries forward.
        // For example, display ["A","B"] with speech ["a"] gives items (A,a) and (B,a). A null
        // entry falls back to its counterpart, and the loop stops when both sides are null.
        for (int i = 0; i < maxLenght; i++) {
            if (i < displayTexts.length) displaySimpleResponse = displayTexts[i];
            if (i < speechTexts.length) speechSimpleResponse = speechTexts[i];
            if (displaySimpleResponse == null) displaySimpleResponse = speechSimpleResponse;
            if (speechSimpleResponse == null) speechSimpleResponse = displaySimpleResponse;
            if (speechSimpleResponse == null || displaySimpleResponse == null) break;
            ListItem item = new ListItem();
            item.setDisplayText(displaySimpleResponse);
            item.setTextToSpeech(speechSimpleResponse);
            simpleResponse.getItems().add(item);
        }
        sort();
        return simpleResponse;
    }

    /**
     * Each suggestion becomes one chip appended after any chips the handler left on the message.
     * addToExisting must not be null.
     */
    public Message setSuggestionChips(String[] suggestions, Boolean addToExisting) {
        if (suggestions == null || suggestions.length == 0)
            throw new IllegalArgumentException("Can't set empty suggestion chips");
        Message suggestionChips = (Message) getMessagesHandler().getMessageOfType("suggestion_chips", true, !addToExisting, false);
        for (String suggestion : suggestions) {
            SuggestionChip chip = new SuggestionChip();
            chip.setTitle(suggestion);
            suggestionChips.getSuggestions().add(chip);
        }
        sort();
        return suggestionChips;
    }

    /**
     * Lets setListCardBase create list or carousel items without knowing their concrete class.
     */
    private abstract static class ListItemCreator {
        public abstract ListItem create();
    }

    /**
     * Callback for setValueIfExists, so each field is assigned only when its value is non-empty.
     */
    private abstract static class ValueSetter {
        public abstract void set(String value);
    }

    /**
     * Fluent argument holder for setBasicCard, where every setter returns this. isValid checks
     * only the text, and setBasicCard does not call it.
     */
    public static class BasicCardArgs {
        private String image;
        private String subtitle;
        private String text;
        private String title;
        private String webLink;
        private String weblinkTitle;
        private boolean addToExisting;

        public String getImage() {
            return image;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getWebLink() {
            return webLink;
        }

        public String getWeblinkTitle() {
            return weblinkTitle;
        }

        public boolean isAddToExisting() {
            return addToExisting;
        }

        public boolean isValid() {
            return text != null && !"".equals(text);
        }

        public BasicCardArgs setAddToExisting(boolean addToExisting) {
            this.addToExisting = addToExisting;
            return this;
        }

        public BasicCardArgs setImage(String image) {
            this.image = image;
            return this;
        }

        public BasicCardArgs setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BasicCardArgs setText(String text) {
            this.text = text;
            return this;
        }

        public BasicCardArgs setTitle(String title) {
            this.title = title;
            return this;
        }

        public BasicCardArgs setWebLink(String webLink) {
            this.webLink = webLink;
            return this;
        }

        public BasicCardArgs setWeblinkTitle(String weblinkTitle) {
            this.weblinkTitle = weblinkTitle;
            return this;
        }
    }
}
