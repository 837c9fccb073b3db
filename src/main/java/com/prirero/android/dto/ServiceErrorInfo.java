/*
 * Holds the error text and optional numeric code that a server sends in an error body, parsed from
 * JSON by the shared mapper. Field auto-detection is off, so only the annotated getters and their
 * matching setters define the JSON names "error" and "error_code".
 */
package com.prirero.android.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.io.Serializable;

import o.VitalLogger;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
public class ServiceErrorInfo implements Serializable {

    final static private long serialVersionUID = 8864845309405215121L;
    /**
     * Returned for a null body and for any body that fails to parse. Every such call gets this
     * same instance, so setting values on one of those results changes what the others see.
     */
    public static ServiceErrorInfo nullStateObject = new ServiceErrorInfo();

    protected String errorText = null;
    protected Integer errorCode = null;

    /**
     * Parses errorResponse with the ObjectMapperFactory mapper. An IOException is logged and, like
     * a null input, yields nullStateObject instead of an exception, so callers never get null back
     * from this method.
     */
    public static ServiceErrorInfo fromErrorResponse(String errorResponse) {
        if (errorResponse == null) {
            return nullStateObject;
        }
        try {
            ObjectMapper objectMapper = ObjectMapperFactory.getMapper();
            return objectMapper.readValue(errorResponse, ServiceErrorInfo.class);
        } catch (IOException e) {
            VitalLogger.error("ServiceErrorInfo", "Unable to parse server error response", e);
            return nullStateObject;
        }
    }

    @JsonIgnore
    public boolean isErrorCodePresent() {
        // True only when a code was set, either from JSON or through setErrorCode; nullStateObject
        // answers false.
        return errorCode != null;
    }

    @JsonProperty("error_code")
    public Integer getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @JsonProperty("error")
    public String getErrorText() {
        return errorText;
    }
    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        return "ServiceErrorInfo{" +
                "errorText='" + errorText + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
    
}
