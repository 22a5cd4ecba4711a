/*
 * Plain ArrayList of ExpectedInput, held by Google as its expected inputs.
 */
package com.fenvolia.assistant.webhook.toassistant;

import java.util.ArrayList;

public class ExpectedInputs extends ArrayList<ExpectedInput> {
}
