package com.fenvolia.common8

import android.app.Notification
import android.net.Uri
import androidx.annotation.Keep

/**
 * One message of a messaging-style notification: its text, sent by person at date (ms). With a
 * mimeType the text is the URI of the content (an image, say) that is shown in its place.
 */
@Keep
class NotificationInfoMessage(
    var useHtml: Boolean,
    val person: NotificationInfoPerson,
    val text: String?,
    val date: Long,
    val mimeType: String?
) {
    /**
     * Null below API 24, which has no messaging style.
     */
    val message: Notification.MessagingStyle.Message?
        get() {
            person.useHtml = useHtml
            val message = person.getMessage(text, date) ?: return null
            if (mimeType != null && text != null) {
                message.setData(mimeType, Uri.parse(text))
            }
            return message
        }
}
