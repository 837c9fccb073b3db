/*
 * Base for web socket messages that render themselves as JSON: subclasses supply the type, a
 * caller may attach a reply id, and toString serialises the whole object through one shared
 * Jackson mapper.
 */
package com.prirero.android.utils.websockets.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;

import o.ErrorReporter;

public abstract class WebSocketMessage implements Serializable {
    private static ObjectMapper objectMapper = ObjectMapperFactory.getMapper();

    protected String type;

    @JsonProperty(value = "replyId")
    protected String replyId;

    @JsonProperty(value = "type")
    public abstract String getType();

    public WebSocketMessage expectResponseFromServer(String uuid) {
        // Returns this so the call can be chained; the id is written under the replyId key.
        this.replyId = uuid;
        return this;
    }

    @Override
    public String toString() {
        try {
            return objectMapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // On failure the error is reported, and Object's default identity string is returned
            // instead of JSON.
            ErrorReporter.report(e);
            return super.toString();
        }
    }
}
