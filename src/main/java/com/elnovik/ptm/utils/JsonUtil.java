/*
 * Wraps one shared Jackson ObjectMapper, configured once when the class loads. It parses JSON to
 * trees, maps and typed objects and writes objects back to JSON, and every method passes Jackson's
 * IOException on to the caller.
 */
package com.elnovik.ptm.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

/**
 * json与对象互转（Jackson），服务端多出的字段被忽略
 */
public class JsonUtil {

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonNode json2node(String json) throws IOException {
        return mapper.readTree(json);
    }

    public static <T> T node2pojo(JsonNode node, TypeReference<T> typeReference) throws IOException {
        // treeAsTokens replays an already parsed tree, so a generic body can be bound after the
        // node has been inspected, without parsing the text again.
        return mapper.readValue(mapper.treeAsTokens(node), typeReference);
    }

    public static <T> T json2pojo(String json, Class<T> clazz) throws IOException {
        return mapper.readValue(json, clazz);
    }

    public static String pojo2json(Object object) throws IOException {
        return mapper.writeValueAsString(object);
    }

    public static Map<String, Object> json2map(String json) throws IOException {
        return mapper.readValue(json, new TypeReference<Map<String, Object>>() {
        });
    }
}
