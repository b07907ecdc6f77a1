/*
 * Jackson deserializer that turns a version-check response into a VersionResult holding only the
 * status flag. As a side effect, it copies the data object's fields into the shared VersionSet
 * singleton. Callers read the version, url and note from VersionSet, not from the returned result.
 */
package com.galdenix.beepos.updater.client.api.converter;

import com.galdenix.beepos.updater.client.model.VersionResult;
import com.galdenix.beepos.updater.client.util.VersionSet;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;

import java.io.IOException;

public class VersionDeserializer extends JsonDeserializer<VersionResult> {

    @Override
    public VersionResult deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonNode node = p.getCodec().readTree(p);
        VersionResult result = new VersionResult();
        // status must be a JSON boolean. A missing value throws on the booleanValue call, and a
        // value of another type fails the cast.
        result.status = ((BooleanNode)node.get("status")).booleanValue();

        JsonNode data = node.get(ApiConstants.RESPONSE_KEY_DATA);
        VersionSet vs = VersionSet.getInstance();
        vs.setVersion(data.get("version").textValue());
        vs.setNamaFile(data.get("version").textValue());
        vs.setUrl(data.get("url").textValue());
        vs.setNote(data.get("note").textValue());
        // A JSON null or empty req_version skips the setter, so any value left in the reused
        // singleton from an earlier response stays.
        if(!data.get("req_version").isNull() && !data.get("req_version").textValue().isEmpty())
            vs.setRequiredVerison(data.get("req_version").textValue());
        return result;
    }
}
