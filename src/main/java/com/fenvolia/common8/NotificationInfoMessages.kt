package com.fenvolia.common8

import androidx.annotation.Keep

/**
 * The messages of a messaging-style notification, oldest first.
 */
@Keep
class NotificationInfoMessages : ArrayList<NotificationInfoMessage>()
