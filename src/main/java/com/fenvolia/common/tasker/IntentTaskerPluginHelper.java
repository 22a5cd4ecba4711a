/*
 * Serialises a plugin's last update into a JSON string of its Tasker variables. The Companion
 * entry point checks the context and the update first. It then builds one JSON object for the
 * update, or a JSON array of such objects when the update is an ArrayList. getSingleObject walks
 * the variable descriptors for each object and skips unselected ones; multiple variables get their
 * value array, and JSON-typed ones get parsed JSON.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.common.AndroidUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IntentTaskerPluginHelper {
  public static final Companion Companion = new Companion(null);
  
  private static final JSONObject getSingleObject(Context context, String prefix, Object objectWithVariableName, ArrayList<String> onlyAddThese, Object update) {
    JSONObject json = new JSONObject();
    // A variable that throws IllegalArgumentException while being read or written is skipped, and
    // the remaining variables still go into the object.
    for (TaskerVariableClass taskerVariableClass : BroadcastReceiverQuery.getTaskerVariableClasses(context, prefix, update, false, objectWithVariableName)) {
      try {
        String originalName = taskerVariableClass.getOriginalName();
        if (!IntentTaskerPlugin.shouldAdd(originalName, onlyAddThese, taskerVariableClass.isMultiple()))
          continue; 
        if (taskerVariableClass.isMultiple()) {
          // Multiple variables are stored with the array from getValueArray instead of a single
          // string.
          IntentTaskerPluginKt.set(json, originalName, taskerVariableClass.getValueArray(update));
          continue;
        } 
        String value = taskerVariableClass.getValue(update);
        Object valueToSet = value;
        if (taskerVariableClass.isJson()) {
          // A JSON-typed value is tried first as an array, then as an object; if both give null,
          // valueToSet is null and putOpt leaves the key out.
          JSONArray jsonArray = (JSONArray) AndroidUtils.tryOrNull(null, () -> parseJSONArray(value));
          if (jsonArray == null) {
            valueToSet = AndroidUtils.tryOrNull(null, () -> parseJSONObject(value));
          } else {
            valueToSet = jsonArray;
          } 
        } 
        IntentTaskerPluginKt.set(json, originalName, valueToSet);
      } catch (IllegalArgumentException iae) {}
    } 
    return json;
  }
  
  /**
   * Wraps the parse so its checked JSONException can leave a lambda that declares none.
   */
  private static JSONArray parseJSONArray(String value) {
    try {
      return new JSONArray(value);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }
  
  private static JSONObject parseJSONObject(String value) {
    try {
      return new JSONObject(value);
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }
  
  // Rethrows a checked exception without having to declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  public static final <T> String getLocalVarAndValuesJSON(IntentTaskerPlugin.GetLocalVarAndValuesArgs<T> args) {
    return Companion.getLocalVarAndValuesJSON(args);
  }
  
  public static final class Companion {
    /**
     * Only used to build the static Companion instance with a null marker; it delegates to the
     * private constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    private Companion() {}
    
    public final <T> String getLocalVarAndValuesJSON(IntentTaskerPlugin.GetLocalVarAndValuesArgs<T> args) {
      Context context = args.getContext();
      if (context == null)
        return null; 
      Object lastUpdate = args.getLastUpdate();
      if (lastUpdate == null)
        return null; 
      String prefix = args.getPrefix();
      ArrayList<String> onlyAddThese = args.getOnlyAddThese();
      Object objectWithVariableName = args.getObjectWithVariableName();
      // Only an ArrayList is treated as a list of updates, and any other object gives a single
      // JSON object; an ArrayList of two updates gives "[{...},{...}]" in list order.
      if (!ArrayList.class.isAssignableFrom(lastUpdate.getClass()))
        return getSingleObject(context, prefix, objectWithVariableName, onlyAddThese, lastUpdate).toString();
      JSONArray array = new JSONArray();
      Iterator iterator = ((ArrayList)lastUpdate).iterator();
      while (iterator.hasNext()) {
        Object item = iterator.next();
        array.put(getSingleObject(context, prefix, objectWithVariableName, onlyAddThese, item));
      } 
      return array.toString();
    }
  }
}
