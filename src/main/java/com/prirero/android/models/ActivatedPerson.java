/*
 * Holds a person record built from a raw key-value map, keeping typed copies of a few fields
 * alongside the map itself. newInstance reads each field with a default for missing, null or
 * wrongly typed values. updateInstance merges new values into an existing record's map and
 * rebuilds from it. The key setters write straight into the map, which mapRepresentation returns.
 */
package com.prirero.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.api.PrireRoDocument;

import java.util.HashMap;
import java.util.Map;

import o.ErrorReporter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActivatedPerson extends PrireRoDocument {

    @JsonProperty("do_not_track")
    private boolean doNotTrack;

    @JsonProperty("email")
    private String email;

    @JsonProperty("fname")
    private String fName;

    @JsonProperty("fp_status")
    private String fpStatus;

    @JsonProperty("lname")
    private String lName;

    @JsonProperty("_ext")
    private Map<String, Object> activatedPersonExtensionsMap;

    /**
     * The raw map the instance was built from, excluded from JSON; it is the same map object
     * passed in, not a copy.
     */
    @JsonIgnore
    private Map<String, Object> activatedPersonMap;

    private ActivatedPerson() {
    }

    public boolean isDoNotTrack() {
        return doNotTrack;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads "email" from the raw map rather than the typed field, returning "" when it is absent
     * or null.
     */
    public String getVaultEmail() {
        return ActivatedPerson.getStringValueOrDefault(activatedPersonMap, "email", "");
    }

    public String getFName() {
        return fName;
    }

    public String getFpStatus() {
        return fpStatus;
    }

    public String getLName() {
        return lName;
    }

    public Map<String, Object> getActivatedPersonExtensionsMap() {
        return activatedPersonExtensionsMap;
    }

    public void setActivatedPersonExtensionsMap(final Map activatedPersonExtensionsMap) {
        this.activatedPersonExtensionsMap = activatedPersonExtensionsMap;
    }

    public static ActivatedPerson newInstance(Map originalContentMap) {
        ActivatedPerson anActivatedPerson = new ActivatedPerson();

        // Missing or null strings become "", except _rev, which stays null; a non-string value is
        // turned into text, so {"fname": 42} gives "42".
        anActivatedPerson.id = getStringValueOrDefault(originalContentMap, "_id", "");
        anActivatedPerson.revision = getStringValueOrDefault(originalContentMap, "_rev", null);
        anActivatedPerson.fName = getStringValueOrDefault(originalContentMap, "fname", "");
        anActivatedPerson.fpStatus = getStringValueOrDefault(originalContentMap, "fp_status", "");
        anActivatedPerson.lName = getStringValueOrDefault(originalContentMap, "lname", "");
        anActivatedPerson.doNotTrack = getBooleanValueOrDefault(originalContentMap, "do_not_track", false);
        anActivatedPerson.email = getStringValueOrDefault(originalContentMap, "email", "");
        anActivatedPerson.setActivatedPersonExtensionsMap(getMapValueOrDefault(originalContentMap, "_ext", new HashMap<>()));
        anActivatedPerson.setActivatedPersonMap(originalContentMap);

        return anActivatedPerson;
    }

    public static String getStringValueOrDefault(Map values, Object key, String defaultValue) {
        // Both checks are needed: a key that is present with a null value also yields the default.
        if (values.containsKey(key) && values.get(key) != null) {
            return String.valueOf(values.get(key));
        } else {
            return defaultValue;
        }
    }

    public static Boolean getBooleanValueOrDefault(Map values, Object key, Boolean defaultValue) {
        try {
            if (values.containsKey(key) && values.get(key) != null) {
                // A non-Boolean such as the string "true" throws ClassCastException, which is
                // handled below by reporting it and returning the default.
                return (Boolean) values.get(key);
            } else {
                return defaultValue;
            }
        } catch (ClassCastException e) {
            // The field exists but does not hold a Boolean
            ErrorReporter.report(e);
            return defaultValue;
        }
    }

    public static Map getMapValueOrDefault(Map values, Object key, Map defaultValue) {
        try {
            if (values.containsKey(key) && values.get(key) != null) {
                // The raw cast does not check entry types, so any Map value passes.
                return (Map) values.get(key);
            } else {
                return defaultValue;
            }
        } catch (ClassCastException e) {
            // The field exists but does not hold a Map
            ErrorReporter.report(e);
            return defaultValue;
        }
    }

    public static ActivatedPerson updateInstance(ActivatedPerson documentToUpdate, Map values) throws NullPointerException {
        if (documentToUpdate != null && values != null) {
            // mapRepresentation returns the stored map itself, so putAll also changes
            // documentToUpdate's map.
            Map<String, Object> oldValuesMap  = documentToUpdate.mapRepresentation();

            // Keys in values replace old ones: old {"fname": "A"} with values {"fname": "B"}
            // yields fName "B", while keys absent from values keep their old entries.
            oldValuesMap.putAll(values);

            return ActivatedPerson.newInstance(oldValuesMap);
        } else {
            throw new NullPointerException("documentToUpdate or values are NULL");
        }
    }

    public Map<String, Object> mapRepresentation() {
        return activatedPersonMap;
    }

    public void setServerAuthKey(String authKey) {
        // Writes only to the raw map; no typed field mirrors these keys, so they reach callers
        // through mapRepresentation.
        activatedPersonMap.put("auth_key", authKey);
    }

    public void setPrivateKey(String privateKey) {
        activatedPersonMap.put("private_key", privateKey);
    }

    public void setActivatedPersonMap(Map originalContentMap) {
        this.activatedPersonMap = originalContentMap;
    }
}
