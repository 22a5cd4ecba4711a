package com.fenvolia.common8

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.fenvolia.common.JsonUtils
import java.lang.reflect.Type

class ArgsNotificationInfoExtenderDeserializer: JsonDeserializer<ExtenderArgs> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ExtenderArgs? {
        // "className" selects the concrete subclass. Without it the result is null. An unknown
        // class throws, and a class that is not an ExtenderArgs subclass fails
        // asSubclass.
        return json?.asJsonObject?.get("className")?.asString?.let {
            // initialize=false loads the class without running its static initializers.
            val extenderClass = Class.forName(it, false, ArgsNotificationInfoExtenderDeserializer::class.java.classLoader)
                    .asSubclass(ExtenderArgs::class.java)
            JsonUtils.getGson().fromJson(json, extenderClass) as ExtenderArgs
        }
    }
}
