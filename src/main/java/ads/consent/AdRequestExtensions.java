/*
 * Classifies a stored consent status and, when the user chose non-personalized ads, tags an AdMob
 * request builder with that choice; the builder helper reads the status through ConsentManager.
 */
package ads.consent;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.fenvolia.common.ads.ConsentStatus;

public abstract class AdRequestExtensions {
   public static final boolean isPersonalized(ConsentStatus $this$isPersonalized) {
      return $this$isPersonalized == ConsentStatus.PERSONALIZED;
   }

   public static final boolean isNonPersonalized(ConsentStatus $this$isNonPersonalized) {
      return $this$isNonPersonalized == ConsentStatus.NON_PERSONALIZED;
   }

   /**
    * True for either dialog answer; UNKNOWN or any other value gives false.
    */
   public static final boolean isConsentGiven(ConsentStatus $this$isConsentGiven) {
      return isPersonalized($this$isConsentGiven) || isNonPersonalized($this$isConsentGiven);
   }

   public static final void addNonPersonalizedExtras(AdRequest.Builder $this$addNonPersonalizedExtras) {
      // Blocks on the Single, which is TRUE only when the saved status is NON_PERSONALIZED;
      // otherwise the builder is left unchanged.
      if ((Boolean)ConsentManager.Companion.isNonPersonalizedObservable().blockingGet()) {
         Bundle extras = new Bundle();
         extras.putString("npa", "1");
         $this$addNonPersonalizedExtras.addNetworkExtrasBundle(AdMobAdapter.class, extras);
      }
   }
}
