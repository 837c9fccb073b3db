package com.prirero.android.core

import androidx.room.Room
import app.requestAs
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class CoreDataTest {

    @Test
    fun getAnswersAreCachedAndErrorsAreThrownUncached() = runBlocking {
        val server = StandInServer.server
        server.store.put("legal.requirements", "core", """{"legal_requirements":[{"id":"terms"}]}""")
        val retrofit = Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build()
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
        UserInfoDeserializer(retrofit.create(UserInfoApi::class.java), db)

        val type = object : TypeReference<Map<String, List<Map<String, String>>>>() {}
        val answer = UserInfoDeserializer.requestAs("legal/requirements/core", mapOf("lang" to "en"), true, type).first()
        assertEquals("terms", answer["legal_requirements"]!!.single()["id"])
        // the answer is kept under its URL and the params' hash, for reading while offline
        val cached = db.getPrireRoDao().getResponse("legal/requirements/core", mapOf("lang" to "en").hashCode(), "")
        assertEquals(answer, UserInfoDeserializer.mapper().readValue(cached!!.responseJson, type))

        val missing = runCatching { UserInfoDeserializer.requestAs("legal/requirements/none", emptyMap(), false, type).first() }
        assertEquals(404, (missing.exceptionOrNull() as HttpException).code())
        assertNull(db.getPrireRoDao().getResponse("legal/requirements/none", emptyMap<String, String>().hashCode(), ""))
        assertTrue(server.store.requests().any { it.startsWith("GET /legal/requirements/core") })
        db.close()
    }
}
