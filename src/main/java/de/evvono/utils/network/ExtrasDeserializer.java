/*
 * Gson deserializer that builds Extras from a JSON object keyed by name: each value is parsed as
 * an Extra and given its key as its name.
 */
package de.evvono.utils.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.evvono.models.api.Extra;
import de.evvono.models.api.Extras;

import java.lang.reflect.Type;
import java.util.Map;

public class ExtrasDeserializer implements JsonDeserializer<Extras> {
    @Override
    public Extras deserialize
            (JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        Extras extras = new Extras();

        JsonObject jsonObject = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // The key is not part of the value, so setName copies it in after Gson parses the
            // value. For example, {"x": {...}} yields an Extra named "x".
            Extra extra = context.deserialize(entry.getValue(), Extra.class);
            extra.setName(entry.getKey());
            extras.addExtra(extra);
        }

        return extras;
    }
}
