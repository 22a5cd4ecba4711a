/*
 * Base type for the entries DeviceLinkAdapter shows: subclasses must give an icon, a title and a
 * URL, and may override hooks whose defaults mean no extras, no custom actions, no badge and
 * enabled.
 */
package app.links;

import kotlin.jvm.functions.Function0;

import android.app.Activity;

public abstract class DeviceLink {

   public static final class LinkAction {
      private final String label;
      private final Function0 action;

      public LinkAction(String label, Function0 action) {
         super();
         this.label = label;
         this.action = action;
      }

      public final Function0 getAction() {
         return action;
      }

      public final String getLabel() {
         return label;
      }
   }

   public static abstract class LinkExtras {
   }

   public LinkExtras getExtras() {
      return null;
   }

   /**
    * A null result makes the adapter build its own open and share menu items instead of using
    * custom actions.
    */
   public LinkAction[] getActions(Activity activity) {
      return null;
   }

   public boolean isNew() {
      return false;
   }

   public boolean isEnabled() {
      return true;
   }

   public abstract int getIconRes();

   public abstract String getTitle();

   public abstract String getUrl();
}
