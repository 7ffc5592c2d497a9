package helpers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a number that the server may send as a JSON number or as a string (also with a decimal
 * comma). Null, an empty string or text that is no number read as 0.
 */
class DoubleDeserializer : JsonDeserializer<Double> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double {
        if (json == null || !json.isJsonPrimitive) return 0.0
        val primitive = json.asJsonPrimitive
        if (primitive.isNumber) return primitive.asDouble
        return primitive.asString.trim().replace(',', '.').toDoubleOrNull() ?: 0.0
    }
}
