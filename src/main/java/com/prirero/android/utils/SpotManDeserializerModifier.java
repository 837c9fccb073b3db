/*
 * Swaps in a custom deserializer for SpotManRowNavDoc and leaves every other type on Jackson's
 * default. The default is passed into the wrapper so it can delegate to it.
 */
package com.prirero.android.utils;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.prirero.android.models.SpotManRowNavDoc;
import com.prirero.android.models.SpotManRowNavDocDeserializer;

final class SpotManDeserializerModifier extends BeanDeserializerModifier {

    @Override
    public final JsonDeserializer<?> modifyDeserializer(final DeserializationConfig config, final BeanDescription beanDesc, final JsonDeserializer<?> deserializer) {

        final JsonDeserializer<?> modified;
        // Exact class match, so subclasses of SpotManRowNavDoc keep the unmodified default
        // deserializer.
        if(beanDesc.getBeanClass() == SpotManRowNavDoc.class) {
            modified = new SpotManRowNavDocDeserializer(deserializer);
        } else {
            modified = deserializer;
        }
        return modified;
    }

}
