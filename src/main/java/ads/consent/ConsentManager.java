/*
 * Asks the user for ad consent through a three-choice dialog, stores the answer as an enum name in
 * one string preference, and answers later queries from that stored value. requestConsentStatus
 * runs the dialog inside a Single and, on success, posts the status on the default EventBus and
 * saves it. getConsentStatus and the two observables read it back, and consentStatusObservable
 * writes an answer directly without the dialog, so all of them share that single stored value.
 */
package ads.consent;

import android.app.Activity;

import app.rx.RxExtensionsKt;

import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.fenvolia.common.StringPreference;
import com.fenvolia.common.Util;
import com.fenvolia.common.ads.ConsentStatus;
import com.fenvolia.reactive.rx.util.DialogRx;

import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import kotlin.reflect.KProperty;

import io.reactivex.Single;

public abstract class ConsentManager {
   public static final ConsentManager.Companion Companion = new ConsentManager.Companion(null);
   private static final String PRIVACY_URL = "https://apps.example/adcompanies.html";
   /**
    * Shared by every read and write below; the stored text is a ConsentStatus name or null.
    */
   private static final StringPreference consentPreference = new StringPreference(null, null, "admobuserConsented", null, 11, null);

   public static final String getPrivacyUrl() {
      return PRIVACY_URL;
   }

   public static final StringPreference getConsentPreference() {
      return consentPreference;
   }

   /**
    * Static entry points forward to Companion; this one returns the dialog Single, which does
    * nothing until it is subscribed.
    */
   public static final Single requestConsent(Activity activity) {
      return Companion.requestConsentStatus(activity);
   }

   /**
    * Emits whether any consent answer is stored, re-read on each subscription.
    */
   public static final Single getUserConsentStatus() {
      return Companion.isConsentGivenObservable();
   }

   public static final Single setConsentGiven(boolean consent) {
      return Companion.consentStatusObservable(consent);
   }

   public ConsentManager() {
   }

   public static final class Companion {
      /**
       * Property reference handed to the preference's getValue and setValue as the delegated
       * property for the stored consent string.
       */
      static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(ConsentManager.Companion.class, "userConsented", "getUserConsented()Ljava/lang/String;", 0))};

      private Companion() {
      }

      /**
       * Blocks until the user answers the dialog, so it is wrapped in fromCallableOnBackground rather
       * than called directly. Any exception, including a dismissed or failed dialog, becomes
       * UNKNOWN instead of an error.
       */
      private static final ConsentStatus showConsentDialog$lambda$4(Activity $activity) {
         try {
            ConsentManager.Companion companion = ConsentManager.Companion;
            if (!(Boolean)companion.justTrue().blockingGet()) {
               return ConsentStatus.PERSONALIZED;
            }
            DialogRx.ThreeChoices whatUserChoice = (DialogRx.ThreeChoices)DialogRx.showThreeChoices($activity, "Ads", "We care about your privacy and data security. The option to use the app for free is possible by showing ads.\n\nYou can always change this option under the 'Help' section.\n\nCan this app use your data to tailor ads for you?", "Yes", "No", "Learn More").blockingGet();
            if (whatUserChoice == DialogRx.ThreeChoices.one) {
               return ConsentStatus.PERSONALIZED;
            }
            // "No": ads that are not tailored to the user.
            if (whatUserChoice == DialogRx.ThreeChoices.two) {
               return ConsentStatus.NON_PERSONALIZED;
            }
            // "Learn More": show the privacy page and leave the consent undecided
            Util.openUrl($activity, companion.getPrivacyUrl());
            return ConsentStatus.UNKNOWN;
         } catch (Throwable e) {
            return ConsentStatus.UNKNOWN;
         }
      }

      private static final void requestConsentStatus$lambda$5(Function1 consentStatus, Object p0) {
         consentStatus.invoke(p0);
      }

      /**
       * Runs for every status the dialog produces, UNKNOWN included, so a "Learn More" answer or a
       * failed dialog overwrites an earlier saved answer with UNKNOWN.
       */
      private static final Unit requestConsentStatus$lambda$6(ConsentStatus consentStatus1) {
         EventBus.getDefault().post(consentStatus1);
         ConsentManager.Companion.saveConsentStatus(consentStatus1);
         return Unit.INSTANCE;
      }

      private static final Boolean isConsentGivenObservable$lambda$7(Function1 $tmp0, Object p0) {
         return (Boolean)$tmp0.invoke(p0);
      }

      private static final Boolean isConsentGivenObservable$lambda$9(Boolean it) {
         // The incoming value comes from justTrue and is TRUE, so !it is false and the result is
         // whether the stored status is PERSONALIZED or NON_PERSONALIZED.
         return !it || AdRequestExtensions.isConsentGiven(ConsentManager.Companion.getConsentStatus());
      }

      private static final Boolean isNonPersonalizedObservable$lambda$10(Function1 $tmp0, Object p0) {
         return (Boolean)$tmp0.invoke(p0);
      }

      private static final Boolean isNonPersonalizedObservable$lambda$12(Boolean it) {
         // Same shape as the consent check: with TRUE as input, the result is whether the stored
         // status is exactly NON_PERSONALIZED.
         return !it || AdRequestExtensions.isNonPersonalized(ConsentManager.Companion.getConsentStatus());
      }

      private final ConsentStatus loadStoredConsent() {
         String stored = this.readStoredConsent();
         // The preference holds a name() written by saveConsentStatus, so valueOf restores the
         // same constant; a string matching no constant makes valueOf throw
         // IllegalArgumentException.
         return stored != null ? ConsentStatus.valueOf(stored) : null;
      }

      private final String readStoredConsent() {
         return ConsentManager.getConsentPreference().getValue(this, $$delegatedProperties[0]);
      }

      private final void writeStoredConsent(String value) {
         ConsentManager.getConsentPreference().setValue(this, $$delegatedProperties[0], value);
      }

      private final void saveConsentStatus(ConsentStatus $this$saveConsentStatus) {
         // A null status stores null, which loadStoredConsent turns back into null and
         // getConsentStatus into UNKNOWN.
         String name = $this$saveConsentStatus != null ? $this$saveConsentStatus.name() : null;
         this.writeStoredConsent(name);
      }

      public final Single requestConsentStatus(Activity activity) {
         // The dialog callable executes only on subscription, and doOnSuccess posts and saves its
         // result before the subscriber receives it.
         Single dialog = RxExtensionsKt.fromCallableOnBackground(() -> showConsentDialog$lambda$4(activity));
         Function1 consentStatus = status -> requestConsentStatus$lambda$6((ConsentStatus)status);
         return dialog.doOnSuccess(value -> requestConsentStatus$lambda$5(consentStatus, value));
      }

      public final ConsentStatus getConsentStatus() {
         ConsentStatus status = this.loadStoredConsent();
         // No saved answer reads as UNKNOWN, so callers never receive null.
         return status == null ? ConsentStatus.UNKNOWN : status;
      }

      public final Single justTrue() {
         return Single.just(Boolean.TRUE);
      }

      public final Single isConsentGivenObservable() {
         Function1 mapper = it -> isConsentGivenObservable$lambda$9((Boolean)it);
         // The preference is re-read when the map runs on each subscription, not when this Single
         // is built.
         return this.justTrue().map(value -> isConsentGivenObservable$lambda$7(mapper, value));
      }

      public final Single isNonPersonalizedObservable() {
         Function1 mapper = it -> isNonPersonalizedObservable$lambda$12((Boolean)it);
         return this.justTrue().map(value -> isNonPersonalizedObservable$lambda$10(mapper, value));
      }

      public final String getPrivacyUrl() {
         return ConsentManager.getPrivacyUrl();
      }

      /**
       * Stores the given answer (consent: PERSONALIZED, none: UNKNOWN) and emits the stored status.
       */
      public final Single consentStatusObservable(boolean consent) {
         // Unlike requestConsentStatus, the save happens as soon as this method is called, before
         // any subscription, and nothing is posted on the EventBus.
         this.saveConsentStatus(consent ? ConsentStatus.PERSONALIZED : ConsentStatus.UNKNOWN);
         return Single.just(this.getConsentStatus());
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
