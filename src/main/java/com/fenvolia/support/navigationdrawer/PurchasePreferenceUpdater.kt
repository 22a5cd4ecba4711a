/*
 * Builds the purchase and support entries of a settings screen from billing data, and wires their
 * clicks to purchase or consume flows. loadPurchases runs in the class's MainScope: it shows a
 * progress dialog, queries SKUs and product details, then fills the fragment's billing and support
 * categories through createPurchasePreference. Preference-group edits pass through small suspend
 * helpers that switch to Dispatchers.Main. A completed purchase calls loadPurchases again,
 * broadcasts an unlock action and offers a dialog that toggles ads on the fragment.
 */
package com.fenvolia.support.navigationdrawer

import android.graphics.drawable.Drawable
import android.preference.Preference
import android.preference.PreferenceCategory
import android.preference.PreferenceGroup

import com.android.billingclient.api.Purchase
import com.fenvolia.common.App
import com.fenvolia.common.LogLevels
import com.fenvolia.common.MainThreadPoster
import com.fenvolia.common.Util
import com.fenvolia.common.billing.BillingRequests
import com.fenvolia.common.billing.Sku
import com.fenvolia.common.billing.SkusRequest
import com.fenvolia.support.iap.Skus
import com.fenvolia.common.billing.BillingProductUtilsKt

import billing.ProductDetailsQueryResult
import app.rx.subscribeWithConsumer
import dialogs.MessageDialogs
import dialogs.ProgressHelper
import dialogs.SimpleDialogs
import res.Drawables
import res.Strings
import resources.ResourceFinder

import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.text.MessageFormat

/**
 * Implementing CoroutineScope through MainScope() means every launch here starts on the main
 * dispatcher, with a SupervisorJob so one failed load does not cancel later ones.
 */
class PurchasePreferenceUpdater(val fragmentPurchases: SettingsFragment) :
    CoroutineScope by MainScope() {

    /**
     * These helpers wrap each group change in withContext(Dispatchers.Main), so they can be called
     * from any dispatcher.
     */
    private suspend fun addPreference(group: PreferenceGroup, preference: Preference) {
        withContext(Dispatchers.Main) {
            group.addPreference(preference)
        }
    }
    private suspend fun clearPreferences(group: PreferenceGroup) {
        withContext(Dispatchers.Main) {
            group.removeAll()
        }
    }
    private suspend fun removePreference(group: PreferenceGroup, preference: Preference) {
        withContext(Dispatchers.Main) {
            group.removePreference(preference)
        }
    }

    fun reset() {
    }
    /**
     * Returns at once when the fragment has no attached activity. Otherwise the whole rebuild runs
     * in one coroutine.
     */
    fun loadPurchases() {
        val activity = fragmentPurchases.activity ?: return
        launch {
            // The dialog is dismissed both after the queries and in the finally block, so it also
            // closes when a query throws.
            var waitDialog = ProgressHelper.showProgress(
                activity,
                activity.getString(Strings.loadingPurchases),
                activity.getString(LogLevels.loadingMessage)
            )
            try {

                val query = SkusRequest(activity, Skus::class.java)
                val skus = query.get() as Skus
                val purchases = BillingRequests.queryPurchases(skus)
                val allAvailableDetails = BillingRequests.queryProductDetails(query)
                val supported = skus


                val categoryPurchases = fragmentPurchases.billingCategory
                val categorySupport = fragmentPurchases.supportCategory
                waitDialog.dismiss()

                clearPreferences(categoryPurchases)

                var newPurchaseOption = false

                val productDetailsList = allAvailableDetails.productDetailsList
                if (productDetailsList != null) {
                    for (productDetails in productDetailsList) {
                        // Product details are matched to local SKUs by id. Details with no
                        // matching SKU are skipped.
                        val sku = supported.find { productDetails.productId == it.id }
                        // Support SKUs are left for the second pass, so this loop adds only
                        // ordinary purchase items.
                        if (sku == null || sku.isSupport) continue
                        // A null result means the details or the icon could not be resolved, and
                        // no preference was added.
                        val item = createPurchasePreference(
                            sku,
                            allAvailableDetails,
                            activity,
                            categoryPurchases
                        )
                        if (item == null) continue
                        // A licensed SKU stays listed but is disabled, and it sets the flag that
                        // keeps the support category.
                        if (sku.isLicensed) {
                            newPurchaseOption = true
                            item.isEnabled = false
                            continue
                        }
                        item.isEnabled = true
                        item.onPreferenceClickListener =
                            Preference.OnPreferenceClickListener {
                                onPurchaseClick(activity, sku)
                                true
                            }
                    }
                }
                // Without a licensed purchase the support category is removed
                if (!newPurchaseOption) {
                    fragmentPurchases.preferenceScreen?.let { removePreference(it, categorySupport) }
                    return@launch
                }

                // Once any SKU is licensed, the purchase items built above are replaced by a
                // single disabled perpetual entry.
                clearPreferences(categoryPurchases)
                val perpetualPreference = Preference(activity)
                perpetualPreference.setTitle(Strings.perpetualTitle)
                perpetualPreference.setSummary(Strings.perpetualSummary)
                perpetualPreference.isEnabled = false
                addPreference(categoryPurchases, perpetualPreference)
                // The support category is emptied before it is refilled, so repeated loads do not
                // duplicate entries.
                clearPreferences(categorySupport)
                val supportDetailsList = allAvailableDetails.productDetailsList ?: return@launch
                for (productDetails in supportDetailsList) {
                    val sku = supported.find { productDetails.productId == it.id }
                    // This is the inverse of the first loop's filter: only support SKUs pass.
                    if (sku == null || !sku.isSupport) continue
                    val item = createPurchasePreference(
                        sku,
                        allAvailableDetails,
                        activity,
                        categorySupport
                    )
                    if (item == null) continue
                    // Clicking a support item consumes that SKU's purchase.
                    item.onPreferenceClickListener =
                        Preference.OnPreferenceClickListener {
                            onLicenseClick(activity, sku)
                            true
                        }
                }

            } finally {
                waitDialog.dismiss()
            }

        }
    }

    /**
     * Builds one preference for a SKU, adds it to the given category and returns it, or returns
     * null and adds nothing.
     */
    suspend fun createPurchasePreference(
        sku: Sku,
        allAvailableDetails: ProductDetailsQueryResult,
        activity: FragmentActivity,
        categoryPurchases: PreferenceCategory
    ): Preference? {
        // Returns null when the query result has no details for this SKU id, or has no list at
        // all.
        val details =
            allAvailableDetails.productDetailsList?.find { sku.id == it.productId } ?: return null
        val preference = Preference(activity)
        val appName = Util.getAppName(activity, activity.packageName)
        // Strips the app-name suffix that product titles carry. For example, "Pro (Notes)" with
        // app name "Notes" becomes "Pro". The match is case-sensitive.
        val title = details.title.replace(" ($appName)", "", ignoreCase = false)
        // The title reads "<offer token> - <stripped title>".
        preference.title = MessageFormat.format("{0} - {1}", BillingProductUtilsKt.findOfferToken(details), title)
        preference.summary = details.description
        val iconRes = sku.iconRes
        // A SKU without its own icon name gets the shared purchase drawable.
        if (iconRes == null) {
            preference.setIcon(Drawables.purchaseIcon)
        } else {
            // The icon is looked up by name as "ic_action_purchase_" plus iconRes, in the package
            // named by the LogLevels.iconPackage string.
            try {
                preference.setIcon(
                    ResourceFinder.forType(
                        Drawable::class.java,
                        activity.getString(LogLevels.iconPackage)
                    ).getByName("ic_action_purchase_$iconRes").get()
                )
            } catch (e: IllegalStateException) {
                // If the icon lookup throws IllegalStateException, the whole item is dropped
                // rather than shown without an icon.
                return null
            }
        }
        addPreference(categoryPurchases, preference)
        return preference
    }

    /**
     * Shows a confirmation dialog when the consume call emits. The return value is not used by the
     * click listener, which returns true itself.
     */
    private fun onLicenseClick(activity: FragmentActivity, sku: Sku): Boolean {
        BillingRequests.consumePurchase(App.getCoroutineScope(), activity, sku.id).subscribeWithConsumer {
            SimpleDialogs.showMessage(
                activity,
                activity.getString(Strings.consumedTitle),
                activity.getString(Strings.consumedMessage)
            )
        }
        return true
    }
    /**
     * Starts the purchase flow in the app-wide coroutine scope, so it is not tied to this class's
     * MainScope. Each emitted Purchase goes to onPurchased.
     */
    private fun onPurchaseClick(activity: FragmentActivity, sku: Sku):Boolean {
        BillingRequests.launchPurchase(App.getCoroutineScope(), activity, sku.id).subscribeWithConsumer {
            onPurchased(activity,it)
        }
        return true
    }

    /**
     * Reloading first rebuilds the categories, which moves a newly licensed SKU into the
     * disabled/perpetual layout.
     */
    private fun onPurchased(activity: FragmentActivity, purchase: Purchase) {
        loadPurchases()
        Util.sendBroadcast(activity, "com.fenvolia.support.ACTION_APP_UNLOCKED")
        // The dialog is posted through MainThreadPoster, so it is shown from the main thread
        // whatever thread the purchase callback used.
        MainThreadPoster().post({ showUnlockedMessage(activity) })
    }

    /**
     * The first callback turns ads on and the second turns them off, through the fragment's
     * setAdsEnabled.
     */
    private fun showUnlockedMessage(activity: FragmentActivity) {
        MessageDialogs.showMessageWithNegative(
            activity,
            activity.getString(Strings.unlockedTitle),
            activity.getString(Strings.unlockedMessage),
            { enableAds() },
            { disableAds() })
    }

    private fun enableAds() {
        fragmentPurchases.setAdsEnabled(true)

    }

    private fun disableAds() {
        fragmentPurchases.setAdsEnabled(false)
    }
}
