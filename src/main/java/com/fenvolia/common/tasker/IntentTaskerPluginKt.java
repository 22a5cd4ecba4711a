/*
 * Writes a key and value into a JSONObject with putOpt, rethrowing its checked JSONException
 * unchecked so callers need not declare it; putOpt skips the write when the key or the value is
 * null.
 */
package com.fenvolia.common.tasker;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntentTaskerPluginKt {
  static final void set(JSONObject json, String key, Object value) {
    try {
      json.putOpt(key, value);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without having to declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
