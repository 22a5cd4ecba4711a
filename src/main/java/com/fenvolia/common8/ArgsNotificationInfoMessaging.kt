/*
 * Builds a holder of chat-style messages, each pairing a sender person with text and a timestamp,
 * for a messaging notification. Input arrives either as delimited strings or as parallel arrays:
 * fromStrings splits the strings and hands the arrays to fromArrays, which creates an instance and
 * calls addMessage once per message. The useHtml flag given to the instance is passed to every
 * person and message it builds. addMessage returns the same instance so calls can be chained.
 */
package com.fenvolia.common8

import androidx.annotation.Keep
import com.fenvolia.common.currentTimeMillis

@Keep
class ArgsNotificationInfoMessaging constructor(var useHtml: Boolean, var isGroupConversation: Boolean, var myName: String?, var myIcon: String?) {

    /**
     * The secondary constructors chain to the primary one, so any value not given becomes false
     * for isGroupConversation and null for myName and myIcon.
     */
    constructor(): this(false)

    constructor(useHtml: Boolean): this(useHtml, false)

    constructor(useHtml: Boolean, isGroupConversation: Boolean): this(useHtml, isGroupConversation, null, null)

    constructor(useHtml: Boolean, isGroupConversation: Boolean, myName: String?): this(useHtml, isGroupConversation, myName, null)

    /**
     * Stays null until the first addMessage call.
     */
    var messages: NotificationInfoMessages? = null

    fun add(
        splitter: String = ",",
        previousMessages: String?,
        senderNames: String?,
        senderImages: String?,
        senderBots: String?,
        senderIsGroupLeaders: String?,
        senderUris: String?,
        dates: String?
    ) {
        // Parses into a temporary instance that uses this instance's useHtml and copies over only
        // its messages; its names and flags are discarded. If fromStrings returns null (API level
        // below 24, or no message text), nothing is added.
        fromStrings(useHtml, splitter, previousMessages, senderNames, senderImages, senderBots, senderIsGroupLeaders, senderUris, dates)?.messages?.forEach { addMessage(it) }
    }

    fun addMessage(
        message: NotificationInfoMessage
    ): ArgsNotificationInfoMessaging {
        // Hands getOrInit the current container, an action that adds the message, and a factory
        // for a new NotificationInfoMessages, then stores whatever getOrInit returns.
        messages = NotificationTextUtils.getOrInit<NotificationInfoMessages>(messages, { it.add(message) }, { NotificationInfoMessages() })
        return this
    }

    fun addMessage(
        person: NotificationInfoPerson,
        message: String? = null,
        date: Long = currentTimeMillis(),
        mimeType: String? = null
    ): ArgsNotificationInfoMessaging {
        // The date default is evaluated when this is called, so omitted dates get the time of the
        // call.
        return addMessage(NotificationInfoMessage(useHtml, person, message, date, mimeType))
    }

    companion object {
        @JvmStatic
        operator fun get(
            useHtml: Boolean,
            splitter: String,
            previousMessages: String?,
            senderNames: String?,
            senderImages: String?,
            senderBots: String?,
            senderIsGroupLeaders: String?,
            senderUris: String?,
            dates: String?
        ): ArgsNotificationInfoMessaging? {
            return fromStrings(
                    useHtml,
                    splitter,
                    previousMessages,
                    senderNames,
                    senderImages,
                    senderBots,
                    senderIsGroupLeaders,
                    senderUris,
                    dates
            )
        }

        /**
         * The parameter order differs from the string overload, with senderImages before
         * senderNames. Each array is forwarded to fromArrays by its name, so callers must follow
         * this order.
         */
        @JvmStatic
        operator fun get(
            useHtml: Boolean,
            previousMessages: Array<String>?,
            senderImages: Array<String>?,
            senderNames: Array<String>?,
            senderBots: Array<String>?,
            senderIsGroupLeaders: Array<String>?,
            senderUris: Array<String>?,
            dates: Array<String>?
        ): ArgsNotificationInfoMessaging? {
            return fromArrays(useHtml, previousMessages, senderNames, senderImages, senderBots, senderIsGroupLeaders, senderUris, dates)
        }

        fun fromArrays(
            useHtml: Boolean,
            messages: Array<String>?,
            senders: Array<String>?,
            senderImages: Array<String>?,
            senderBots: Array<String>?,
            senderIsGroupLeaders: Array<String>?,
            senderUris: Array<String>?,
            dates: Array<String>?
        ): ArgsNotificationInfoMessaging? {
            // Returns null whenever AndroidVersion.isBefore(24) reports true, even if messages
            // were given.
            if (AndroidVersion.isBefore(24)) return null
            // Both a null array and an empty array make this true. Either way the result is null
            // rather than an instance with no messages.
            if (messages?.isEmpty() != false) return null

            return ArgsNotificationInfoMessaging(useHtml).apply {
                // The messages array alone sets the count. Shorter side arrays give null, false or
                // the current time through getOrNull, and extra side entries are ignored. toBoolean
                // is true only for "true", ignoring case; a date is in ms.
                messages.forEachIndexed { index, message ->
                    addMessage(
                            NotificationInfoPerson(
                                    useHtml,
                                    senders?.getOrNull(index),
                                    senderImages?.getOrNull(index),
                                    senderBots?.getOrNull(index)?.toBoolean() ?: false,
                                    senderIsGroupLeaders?.getOrNull(index)?.toBoolean() ?: false,
                                    senderUris?.getOrNull(index)
                            ),
                            message,
                            dates?.getOrNull(index)?.toLongOrNull() ?: currentTimeMillis()
                    )
                }
            }
        }

        fun fromStrings(useHtml: Boolean, splitter: String, messages: String?, senders: String?, senderImages: String?, senderBots: String?, senderIsGroupLeaders: String?, senderUris: String?, dates: String?): ArgsNotificationInfoMessaging? {
            // split keeps empty pieces. So "a,,b" yields three messages, the middle one empty, and
            // an empty but non-null string yields one empty message rather than null. With
            // messages "hi,yo" and senders "Ann", the second message gets a null sender name.
            return fromArrays(
                    useHtml,
                    messages?.split(splitter)?.toTypedArray(),
                    senders?.split(splitter)?.toTypedArray(),
                    senderImages?.split(splitter)?.toTypedArray(),
                    senderBots?.split(splitter)?.toTypedArray(),
                    senderIsGroupLeaders?.split(splitter)?.toTypedArray(),
                    senderUris?.split(splitter)?.toTypedArray(),
                    dates?.split(splitter)?.toTypedArray(),
            )
        }
    }
}
