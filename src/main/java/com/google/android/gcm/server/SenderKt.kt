/*
 * Turns a Message into one request map per topic or token, posts each map as JSON to a send
 * endpoint, and folds the responses into a single summary JSON string. toMap builds the maps
 * through getSingleMap, and sendToGcm serializes them with Gson and sends them. setJsonField
 * writes every field and skips nulls, so an absent value never appears as a key. Requests go out
 * one after another, so the results keep the order of the input list.
 */
@file:JvmName("SenderKt")

package com.google.android.gcm.server

import com.fenvolia.gcm.messaging.message.Message
import com.google.gson.Gson
import com.fenvolia.common.removeAll
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.simple.JSONObject
import org.json.simple.parser.JSONParser

/**
 * Each call creates a new map and runs the block with that map as receiver, which is how nested
 * JSON objects are built.
 */
internal fun jsonValues(block: MutableMap<Any, Any>.() -> Unit) = mutableMapOf<Any, Any>().apply { block() }

fun List<Map<Any, Any?>>.sendToGcm(sendEndpoint: String, authTokenGetter: () -> String): String {
    val client = OkHttpClient().newBuilder()
        .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        .build()


    val requests = map {
        val message = Gson().toJson(it)
        Request.Builder()
            .url(sendEndpoint)
            .addHeader("Authorization", "Bearer ${authTokenGetter()}")
            .post(message.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
    }
    // Each call blocks until its response arrives; an exception from any call leaves this
    // function, and no summary is returned.
    val responses = requests.map { client.newCall(it).execute() }

    val results = responses.map {
            jsonValues {
                // The body is read once and must parse to a JSON object, or the cast throws.
                val body = it.body?.string()?.let { text -> JSONParser().parse(text) as JSONObject }

                if (it.isSuccessful) {
                    // For example, a name of "projects/p/messages/123" yields a message id of
                    // "123".
                    val messageId = (body?.get("name") as? String)?.substringAfterLast("/")
                    setJsonField("message_id", messageId)
                    val registrationId = body?.get("token") as? String
                    setJsonField("registration_id", registrationId)
                } else {
                    val error = (body?.get("error") as? JSONObject)
                    // With no error message, the whole body is stored as text; a null body becomes
                    // "null".
                    val message = (error?.get("message") as String?) ?: body
                    setJsonField("error", message.toString())
                }
            }
        }

    val data = jsonValues {
        setJsonField("success", responses.count { it.isSuccessful })
        setJsonField("failure", responses.count { !it.isSuccessful })
        // Only the results that carry a new registration id count as canonical.
        setJsonField("canonical_ids", results.count { it.containsKey("registration_id") })
        // No multicast id is produced here, so it is always 0.
        setJsonField("multicast_id", 0L)
        setJsonField("results", results)
    }

    val map = data

    return Gson().toJson(map)
}

/**
 * A Topic yields one map, and Tokens yields one map per token.
 */
fun Message.toMap(topicOrTokens: TopicOrTokens) = when (topicOrTokens) {
    is Topic -> listOf(getSingleMap(this){
        setJsonField("topic", topicOrTokens.name.removeAll("/topics/"))
    })
    is Tokens -> topicOrTokens.values.map {token ->
        getSingleMap(this){
            setJsonField("token",token)
        }
    }
    else -> throw IllegalArgumentException("Unknown target: $topicOrTokens")
}

/**
 * Because nulls are skipped, a key is present only when it holds a value, and canonical_ids relies
 * on that.
 */
internal fun MutableMap<Any, Any>.setJsonField(name: String, value: Any?) {
    if (value != null) {
        this@setJsonField[name] = value
    }
}

private fun getSingleMap(message: Message, currentJson: MutableMap<Any, Any>.() -> Unit) =     jsonValues {
    setJsonField("validate_only", message.isDryRun)
    setJsonField("message", jsonValues {
        // The caller's block runs first and adds the topic or token target to the message object.
        currentJson()
        val notification = message.notification

        setJsonField("android",jsonValues {
            setJsonField("priority", message.priority)
            // The TTL is written as whole seconds with an "s" suffix, so 3600 becomes "3600s".
            message.timeToLive?.toInt()?.also { setJsonField("ttl", "${it}s") }
            setJsonField("collapse_key", message.collapseKey)
            setJsonField("restricted_package_name", message.restrictedPackageName)
            if (notification != null) {
                setJsonField("notification", jsonValues {
                    setJsonField("body", notification.body)
                    setJsonField("body_loc_args", notification.bodyLocArgs)
                    setJsonField("body_loc_key", notification.bodyLocKey)
                    setJsonField("click_action", notification.clickAction)
                    setJsonField("color", notification.color)
                    setJsonField("icon", notification.icon)
                    setJsonField("sound", notification.sound)
                    setJsonField("tag", notification.tag)
                    setJsonField("title", notification.title)
                    setJsonField("title_loc_args", notification.titleLocArgs)
                    setJsonField("title_loc_key", notification.titleLocKey)
                })
            }
        })
            // The label resolves to the message object, so data sits beside android; an empty data
            // map is left out.
            message.data?.takeIf { it.isNotEmpty() }?.apply { this@jsonValues.put("data", this) }

        // A second notification with only title and body is placed at message level, in addition
        // to the full one under android.
        if (notification != null) {
            setJsonField("notification", jsonValues {
                setJsonField("title", notification.title)
                setJsonField("body", notification.body)
            })
        }
    })
}
