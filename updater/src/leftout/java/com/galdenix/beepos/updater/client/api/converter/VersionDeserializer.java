/*
 * Turns a version-check JSON response into a VersionResult. The VersionResult keeps only the
 * status flag, and the version details are written into the VersionSet singleton as a side effect.
 * The expected shape is a boolean "status" and a "data" object holding "version", "description",
 * "required_version" and a "files" object with "link" and "name".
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
        // Throws ClassCastException if status is not a JSON boolean, or NullPointerException if it
        // is absent.
        result.status = ((BooleanNode) node.get("status")).booleanValue();
        JsonNode data = node.get("data");
        
        // Despite its name, files is read as a single object, not an array.
        JsonNode arrNode = data.get("files");

        VersionSet vs = VersionSet.getInstance();
        vs.setVersion(data.get("version").textValue());
        vs.setLink(arrNode.get("link").textValue());
        vs.setNamaFile(arrNode.get("name").textValue());
        vs.setNote(data.get("description").textValue());
        // A null or empty required_version leaves any earlier value in the singleton unchanged,
        // and a missing key throws NullPointerException.
        if (!data.get("required_version").isNull() && !data.get("required_version").textValue().isEmpty()) {
            vs.setRequiredVerison(data.get("required_version").textValue());
        }
        
        return result;
    }
    
}
