package com.fenvolia.assistant.query.select.carousel;

import com.fenvolia.assistant.query.select.list.ListItem;

/**
 * Represents a single carousel item for the structured response.
 */
@SuppressWarnings("unused")
public class CarouselItem extends ListItem {

}
