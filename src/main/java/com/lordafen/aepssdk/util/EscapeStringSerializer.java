package com.lordafen.aepssdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson serializer for String values. The value is wrapped as it is: Gson writes the escapes JSON
 * needs, so a slash escaped by escapeSlashes would come out as a literal backslash.
 */
public class EscapeStringSerializer implements JsonSerializer<String> {

    // Prefixes every '/' with a backslash unless it is already escaped.
    public final String escapeSlashes(String text) {
        StringBuilder buffer = new StringBuilder();
        final char toFind = '/';
        int lastPosition = 0;
        // A null input fails here. For example, "a/b" becomes "a\/b", "/x" becomes "\/x", and
        // "a\/b" stays as it is.
        int position = text.indexOf(toFind);
        while (position >= 0) {
            buffer.append(text.substring(lastPosition, position));
            // The position == 0 test covers a leading slash, which has no preceding character to
            // check.
            if (position - 1 >= 0 && !text.substring(position - 1, position).equals("\\")  || position == 0)
                buffer.append("\\");
            // The slash itself is not appended yet. It is carried into the next chunk because
            // lastPosition points at it.
            lastPosition = position;
            position = text.indexOf('/', position + 1);
        }
        buffer.append(text.substring(lastPosition, text.length()));
        return buffer.toString();
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return buildJsonPrimitive(src, typeOfSrc, context);
    }

    public JsonElement buildJsonPrimitive(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
