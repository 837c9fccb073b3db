/*
 * Builds one Jackson ObjectMapper lazily and hands the same instance to every caller of getMapper.
 * The factory singleton and the mapper are both created under the class lock on first use. The
 * mapper accepts lenient JSON (comments, single quotes, unquoted names), ignores unknown
 * properties and writes dates as text. It also uses a snake_case naming strategy that keeps a
 * leading underscore, and routes SpotManRowNavDoc through a custom deserializer.
 */
package com.prirero.android.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

public class ObjectMapperFactory {

    private static ObjectMapperFactory instance = null;
    private static ObjectMapper mapper = null;

    private ObjectMapperFactory() { }

    private static ObjectMapperFactory getInstance() {
        synchronized (ObjectMapperFactory.class) {
            if (instance == null) {
                instance = new ObjectMapperFactory();
            }
            return instance;
        }
    }

    public static ObjectMapper getMapper() {
        // Holding the class lock across both checks means concurrent first calls create the mapper
        // only once; later calls just return the cached one.
        synchronized (ObjectMapperFactory.class) {
            if (instance == null) {
                getInstance();
            }
            if (mapper == null) {
                mapper = instance.createMapper();
            }
            return mapper;
        }
    }

    private ObjectMapper createMapper() {
        synchronized (this) {
            // Assigns the static field directly, so getMapper's own assignment stores the same
            // object.
            mapper = new ObjectMapper();
            mapper.registerModule(new KotlinModule.Builder().build());
            mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            // Lets models skip fields the JSON carries without failing the whole read.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
            mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

            mapper.getSerializationConfig().withPropertyInclusion(JsonInclude.Value.empty().withValueInclusion(JsonInclude.Include.NON_NULL));

            mapper.setPropertyNamingStrategy(new PrireRoJsonNamingStrategy());

            VisibilityChecker<?> visibilities = mapper.getSerializationConfig().getDefaultVisibilityChecker();
            visibilities.withVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
            visibilities.withFieldVisibility(JsonAutoDetect.Visibility.ANY);
            mapper.setVisibilityChecker(visibilities);

            SimpleModule module = new SimpleModule();
            module.setDeserializerModifier(new SpotManDeserializerModifier());
            mapper.registerModule(module);

        }
        return mapper;
    }

    /**
     * Maps Java names to snake_case and re-adds a leading underscore, so a name starting with '_'
     * keeps that prefix in front of the converted result.
     */
    static class PrireRoJsonNamingStrategy extends PropertyNamingStrategies.SnakeCaseStrategy {

        private static final long serialVersionUID = -1588956539856794316L;

        private PrireRoJsonNamingStrategy() { }

        @Override
        public String translate(final String input) {

            final String translated = super.translate(input);

            // An empty input name throws StringIndexOutOfBoundsException here, so names must be
            // non-empty.
            if (input.charAt(0) == '_') {
                return '_' + translated;
            }

            return translated;
        }

    }
}
