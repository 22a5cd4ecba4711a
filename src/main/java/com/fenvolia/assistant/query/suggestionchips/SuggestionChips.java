/*
 * An ArrayList of SuggestionChip with no added behaviour; its constructors pass a capacity or a
 * source collection straight to ArrayList.
 */
package com.fenvolia.assistant.query.suggestionchips;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("unused")
public class SuggestionChips extends ArrayList<SuggestionChip> {
    public SuggestionChips(int initialCapacity) {
        super(initialCapacity);
    }

    public SuggestionChips() {
    }

    public SuggestionChips(Collection<? extends SuggestionChip> c) {
        super(c);
    }
}
