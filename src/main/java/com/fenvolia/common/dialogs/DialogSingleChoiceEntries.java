package com.fenvolia.common.dialogs;

import java.util.Collection;
import java.util.ArrayList;

import dialogs.EmailEntry;

/**
 * The entries of a single-choice dialog, in the order they are listed.
 */
public class DialogSingleChoiceEntries extends ArrayList<EmailEntry> {
	public DialogSingleChoiceEntries(Collection<? extends EmailEntry> entries) {
		super(entries);
	}
}
