package com.fenvolia.assistant.v2;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvolia.assistant.query.Message;
import com.fenvolia.assistant.query.Messages;
import com.fenvolia.assistant.query.select.OptionInfo;
import com.fenvolia.assistant.query.select.list.ListItem;
import com.fenvolia.assistant.query.suggestionchips.SuggestionChip;
import com.fenvolia.assistant.webhook.toassistant.Button;
import com.fenvolia.assistant.webhook.toassistant.Buttons;
import com.fenvolia.assistant.webhook.toassistant.Image;
import com.google.cloud.dialogflow.v2.Intent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts v1 (API.AI) response messages to Dialogflow v2 fulfillment messages.
 */
public final class ConvertToV2Kt {

    private static boolean isSet(String value) {
        return value != null && !"".equals(value);
    }

    /**
     * One v2 message per v1 message, in the same order. Messages of a type v2 has no form for are
     * left out. "google" messages are for the Actions on Google platform.
     */
    public static final List<Intent.Message> getConverted(Messages messages) {
        List<Intent.Message> converted = new ArrayList<>();
        for (Message message : messages) {
            Intent.Message.Builder builder = Intent.Message.newBuilder();
            if ("google".equals(message.getPlatform())) {
                builder.setPlatform(Intent.Message.Platform.ACTIONS_ON_GOOGLE);
            }
            String type = message.getType();
            if ("0".equals(type)) {
                builder.setText(Intent.Message.Text.newBuilder().addAllText(Arrays.asList(message.getSpeechAsStringArray())));
            } else if ("simple_response".equals(type)) {
                Intent.Message.SimpleResponses.Builder simpleResponses = Intent.Message.SimpleResponses.newBuilder();
                for (ListItem item : message.getItems()) {
                    Intent.Message.SimpleResponse.Builder simpleResponse = Intent.Message.SimpleResponse.newBuilder();
                    if (isSet(item.getTextToSpeech())) simpleResponse.setTextToSpeech(item.getTextToSpeech());
                    if (isSet(item.getDisplayText())) simpleResponse.setDisplayText(item.getDisplayText());
                    simpleResponses.addSimpleResponses(simpleResponse);
                }
                builder.setSimpleResponses(simpleResponses);
            } else if ("basic_card".equals(type)) {
                Intent.Message.BasicCard.Builder basicCard = Intent.Message.BasicCard.newBuilder();
                if (isSet(message.getTitle())) basicCard.setTitle(message.getTitle());
                if (isSet(message.getSubtitle())) basicCard.setSubtitle(message.getSubtitle());
                if (isSet(message.getFormattedText())) basicCard.setFormattedText(message.getFormattedText());
                if (message.getImage() != null) basicCard.setImage(getConvertedImage(message.getImage()));
                Buttons buttons = message.getButtons();
                if (buttons != null) {
                    for (Button button : buttons) {
                        Intent.Message.BasicCard.Button.Builder convertedButton = Intent.Message.BasicCard.Button.newBuilder();
                        if (isSet(button.getTitle())) convertedButton.setTitle(button.getTitle());
                        if (button.getOpenUrlAction() != null && isSet(button.getOpenUrlAction().getUrl())) {
                            convertedButton.setOpenUriAction(Intent.Message.BasicCard.Button.OpenUriAction.newBuilder().setUri(button.getOpenUrlAction().getUrl()));
                        }
                        basicCard.addButtons(convertedButton);
                    }
                }
                builder.setBasicCard(basicCard);
            } else if ("suggestion_chips".equals(type)) {
                Intent.Message.Suggestions.Builder suggestions = Intent.Message.Suggestions.newBuilder();
                for (SuggestionChip chip : message.getSuggestions()) {
                    Intent.Message.Suggestion.Builder suggestion = Intent.Message.Suggestion.newBuilder();
                    if (isSet(chip.getTitle())) suggestion.setTitle(chip.getTitle());
                    suggestions.addSuggestions(suggestion);
                }
                builder.setSuggestions(suggestions);
            } else if ("link_out_chip".equals(type)) {
                Intent.Message.LinkOutSuggestion.Builder linkOut = Intent.Message.LinkOutSuggestion.newBuilder();
                if (isSet(message.getDestinationName())) linkOut.setDestinationName(message.getDestinationName());
                if (isSet(message.getUrl())) linkOut.setUri(message.getUrl());
                builder.setLinkOutSuggestion(linkOut);
            } else if ("list_card".equals(type)) {
                Intent.Message.ListSelect.Builder listSelect = Intent.Message.ListSelect.newBuilder();
                if (isSet(message.getTitle())) listSelect.setTitle(message.getTitle());
                for (ListItem item : message.getItems()) {
                    Intent.Message.ListSelect.Item.Builder listItem = Intent.Message.ListSelect.Item.newBuilder();
                    listItem.setInfo(getConvertedInfo(item.getOptionInfo()));
                    if (isSet(item.getTitle())) listItem.setTitle(item.getTitle());
                    if (isSet(item.getDescription())) listItem.setDescription(item.getDescription());
                    if (item.getImage() != null) listItem.setImage(getConvertedImage(item.getImage()));
                    listSelect.addItems(listItem);
                }
                builder.setListSelect(listSelect);
            } else if ("carousel_card".equals(type)) {
                Intent.Message.CarouselSelect.Builder carouselSelect = Intent.Message.CarouselSelect.newBuilder();
                for (ListItem item : message.getItems()) {
                    Intent.Message.CarouselSelect.Item.Builder carouselItem = Intent.Message.CarouselSelect.Item.newBuilder();
                    carouselItem.setInfo(getConvertedInfo(item.getOptionInfo()));
                    if (isSet(item.getTitle())) carouselItem.setTitle(item.getTitle());
                    if (isSet(item.getDescription())) carouselItem.setDescription(item.getDescription());
                    if (item.getImage() != null) carouselItem.setImage(getConvertedImage(item.getImage()));
                    carouselSelect.addItems(carouselItem);
                }
                builder.setCarouselSelect(carouselSelect);
            } else {
                continue;
            }
            converted.add(builder.build());
        }
        return converted;
    }

    private static Intent.Message.Image getConvertedImage(Image image) {
        Intent.Message.Image.Builder converted = Intent.Message.Image.newBuilder();
        if (isSet(image.getUrl())) converted.setImageUri(image.getUrl());
        return converted.build();
    }

    private static Intent.Message.SelectItemInfo getConvertedInfo(OptionInfo optionInfo) {
        Intent.Message.SelectItemInfo.Builder info = Intent.Message.SelectItemInfo.newBuilder();
        if (isSet(optionInfo.getKey())) info.setKey(optionInfo.getKey());
        String[] synonyms = optionInfo.getSynonyms();
        if (synonyms != null) {
            for (String synonym : synonyms) {
                if (synonym != null) info.addSynonyms(synonym);
            }
        }
        return info.build();
    }

    /**
     * Each v2 message in its JSON form (proto3 JSON mapping), as sent in fulfillmentMessages.
     */
    public static final JsonNode[] getJsonObject(List<Intent.Message> messages) throws InvalidProtocolBufferException {
        ObjectMapper mapper = new ObjectMapper();
        JsonFormat.Printer printer = JsonFormat.printer();
        JsonNode[] jsonMessages = new JsonNode[messages.size()];
        for (int i = 0; i < messages.size(); i++) {
            String json = printer.print(messages.get(i));
            try {
                jsonMessages[i] = mapper.readTree(json);
            } catch (JsonProcessingException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }
        return jsonMessages;
    }
}
