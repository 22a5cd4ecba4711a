/*
 * Plain ArrayList of RichResponseItem with no behaviour of its own.
 */
package com.fenvolia.assistant.webhook.toassistant;

import java.util.ArrayList;

public class RichResponseItems extends ArrayList<RichResponseItem> {
}
