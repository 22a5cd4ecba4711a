@file:JvmName("AuthUtil")

package com.fenvolia.common

import android.accounts.Account
import android.content.Context
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import java.io.IOException

/**
 * Google OAuth access tokens of the user's accounts, from Play services.
 */
const val SCOPE_EMAIL = "oauth2:email"

/**
 * An access token of the Google account for the scope (by default the account's e-mail address
 * only), from Play services' cache when it holds one.
 */
@JvmOverloads
fun getToken(context: Context, accountName: String, scope: String = SCOPE_EMAIL): String =
    GoogleAuthUtil.getToken(context, Account(accountName, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), scope)

/**
 * Drops the token from Play services' cache, so that the next getToken asks for a new one.
 */
@Throws(GoogleAuthException::class, IOException::class)
fun invalidateToken(context: Context, token: String) = GoogleAuthUtil.clearToken(context, token)
