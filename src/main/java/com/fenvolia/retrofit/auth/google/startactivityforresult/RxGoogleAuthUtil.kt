package com.fenvolia.retrofit.auth.google.startactivityforresult

import android.content.Context
import com.fenvolia.common.SharedPrefs
import com.fenvolia.common.genericactions.ServiceGenericActions
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.join.R
import com.fenvolia.retrofit.annotation.RetrofitFenvolia

private const val PREF_AGREED_TO_PRIVACY_POLICY = "agreedtoprivacypolicy"

fun getPrivacyPolicyNotificationId(apiClassName: String) = PREF_AGREED_TO_PRIVACY_POLICY + apiClassName

fun Context.isAgreedToPrivacyPolicy(apiClassName: String) =
    SharedPrefs.getBoolean2(this, PREF_AGREED_TO_PRIVACY_POLICY + apiClassName, false)

fun Context.setAgreedToPrivacyPolicy(apiClassName: String) =
    SharedPrefs.setBoolean(this, PREF_AGREED_TO_PRIVACY_POLICY + apiClassName, true)

/**
 * Asks the user, in a notification, to agree to the privacy policy for the Google service that the
 * action's API interface reaches, unless that was agreed already: a tap agrees, the button runs the
 * action for not agreeing.
 */
fun Context.createNotificationIfNotAgreedToPrivacyPolicy(action: ActionAgreeToPolicy<*>) {
    val apiClassName = action.apiClassName
    if (isAgreedToPrivacyPolicy(apiClassName)) return
    val serviceName = Class.forName(apiClassName).getAnnotation(RetrofitFenvolia::class.java)?.ServiceName
        ?: getString(R.string.privacy_policy_default_service)
    NotificationInfo(this)
        .setId(getPrivacyPolicyNotificationId(apiClassName))
        .setTitle(getString(R.string.privacy_policy_title))
        .setText(getString(R.string.privacy_policy_text, serviceName))
        .setAction(action)
        .setAction1(ServiceGenericActions.toIntent(action.actionOnDisagree))
        .setAction1Label(getString(R.string.privacy_policy_sign_out))
        .setAction1IntentType(NotificationInfo.NotificationInfoActionType.Service)
        .setPersistent(true)
        .notifyAutomaticType()
}
