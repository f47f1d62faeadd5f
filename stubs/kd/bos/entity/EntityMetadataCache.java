// Plain stand-in of the host platform: reads the project's metadata file (entities and forms).
package kd.bos.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityMetadataCache {
    private static JSONObject metadata;

    public static synchronized JSONObject getMetadata() {
        if (metadata == null) {
            try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/aicc-metadata.json")) {
                metadata = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return metadata;
    }

    public static MainEntityType getDataEntityType(String entity) {
        JSONObject fields = getMetadata().getJSONObject("entities").getJSONObject(entity);
        if (fields == null) {
            throw new IllegalArgumentException("no entity " + entity);
        }
        Map<String, String> specs = new LinkedHashMap<>();
        fields.forEach((key, spec) -> specs.put(key, spec.toString()));
        return new MainEntityType(entity, specs);
    }

    /** The form's metadata: kind, entity, plugins, ops, controls; null when no such form. */
    public static JSONObject getForm(String formId) {
        return getMetadata().getJSONObject("forms").getJSONObject(formId);
    }
}
