package com.prirero.android.domain.db

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.prirero.android.domain.db.dto.DBAccount

/**
 * The column converters of PrireRoDB: collections and maps are stored as JSON text, the account
 * type by its name. A NULL column reads back as an empty collection.
 */
class JsonConverter {
    private val mapper = jacksonObjectMapper()

    fun fromEnums(type: DBAccount.Type?): String? = type?.name

    fun toEnums(value: String): DBAccount.Type = DBAccount.Type.valueOf(value)

    fun fromMap(map: Map<String, Any?>?): String? = map?.let { mapper.writeValueAsString(it) }

    fun toMap(value: String?): Map<String, Any?> = value?.let { mapper.readValue<Map<String, Any?>>(it) } ?: emptyMap()

    fun fromStringList(list: List<String>?): String? = list?.let { mapper.writeValueAsString(it) }

    fun toStringList(value: String?): List<String> = value?.let { mapper.readValue<List<String>>(it) } ?: emptyList()

    fun fromListOfMaps(list: List<Map<String, Any>>?): String? = list?.let { mapper.writeValueAsString(it) }

    fun fromString(value: String): List<Map<String, Any>> = mapper.readValue(value)

    fun fromStringMap(map: Map<String, String>?): String? = map?.let { mapper.writeValueAsString(it) }

    fun stringToStringMap(value: String): Map<String, String> = mapper.readValue(value)
}
