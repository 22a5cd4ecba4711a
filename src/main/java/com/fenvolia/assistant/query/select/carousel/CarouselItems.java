package com.fenvolia.assistant.query.select.carousel;

import java.util.ArrayList;

/**
 * A list of carousel items for the structured response.
 */
@SuppressWarnings("unused")
public class CarouselItems extends ArrayList<CarouselItem> {
}
