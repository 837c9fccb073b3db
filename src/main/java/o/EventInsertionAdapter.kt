/*
 * Supplies Room with the INSERT OR REPLACE statement for the events table and binds one event
 * entity's fields into its placeholders, while createQuery also runs a reflective check before
 * handing out the SQL. createQuery reads a stamp from a static field of a class found through
 * ClassRegistry. If the stamp is fresh, a cached result array is read back; otherwise the array is
 * rebuilt from the application context and stored, followed by a new stamp. The first ints of two
 * array entries are then compared, and a mismatch sends the array to two reflected methods and
 * ends in a throw instead of a return. Class, method and field names used by reflection are
 * rebuilt at run time by the companion's private routines from its byte and char tables.
 */
package o

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast

import androidx.room.RoomDatabase

import com.prirero.android.domain.data.model.PrireRoEvent

/**
 * createQuery supplies the statement text and bind fills its 39 placeholders for one entity, so a
 * new column means editing both SQL strings in createQuery and adding a bind step.
 */
internal class EventInsertionAdapter(private val parent: EventDaoImpl, database: RoomDatabase) : BaseInsertAdapter(database) {

    /**
     * Both returns give the same fixed SQL text. Everything before them is side work on static
     * fields reached through ClassRegistry and reflection, and that work can throw instead of
     * returning, even though the returned text never changes.
     */
    override fun createQuery(): String {
        val checks: Array<Any?>
        // These three values, 0, 0 and 1, name the timestamp field. The read below and the write
        // at the end of the refresh branch pass the same trio to decodeFieldName, so both reach
        // one field. Traced, decodeFieldName(0, 0, 1) builds 4 bytes starting at 114 and first
        // reads the table at index 4.
        val stampSize: Byte = 0
        val stampValue = stampSize
        val stampIndex = (stampValue + 1).toByte()
        // the stored values are recomputed when no timestamp is stored yet or the stored one has expired
        val needsRefresh = try {
            val stampHolder = ClassRegistry.lookup((ViewConfiguration.getTapTimeout() shr 16) + 130, (TextUtils.getCapsMode("", 0, 0) + 10748).toChar(), TextUtils.lastIndexOf("", '0', 0, 0) + 19) as Class<*>
            // The field is static, hence the null receiver. A stored value of -1 counts as no
            // stamp and forces the refresh branch.
            val lastStamp = stampHolder.getField(decodeFieldName(stampSize, stampValue, stampIndex)).getLong(null)
            if (lastStamp == -1L) {
                true
            } else {
                // Otherwise decodeChars rebuilds a class name and the name of a static method with
                // no arguments, and that method's Long result is the reading the stamp is compared
                // with.
                val classKey = (95 - Gravity.getAbsoluteGravity(0, 0)).toByte()
                val encodedClass = charArrayOf()
                // normalizeMetaState(0) yields 0, so the class name built here is 22 characters
                // long.
                val classLength = 22 - KeyEvent.normalizeMetaState(0)
                val className = arrayOfNulls<Any>(1)
                decodeChars(classKey, encodedClass, classLength, className)
                val clockClass = Class.forName(className[0] as String)
                val methodKey = (android.os.Process.getGidForName("") + 109).toByte()
                val encodedMethod = charArrayOf()
                val complexToFloat = TypedValue.complexToFloat(0)
                // complexToFloat(0) is 0.0, so the sign term is 0 and the method name is 15
                // characters long.
                val methodLength = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 15
                val methodName = arrayOfNulls<Any>(1)
                decodeChars(methodKey, encodedMethod, methodLength, methodName)
                // The stamp expires once the reading passes it by more than 1958. A stamp of
                // 10,000 still counts as fresh at a reading of 11,958 and is stale at 11,959.
                lastStamp + 1958L < (clockClass.getDeclaredMethod(methodName[0] as String).invoke(null) as Long)
            }
        } catch (e: Exception) {
            // Any reflection failure, including a missing class, field or method, leaves as a
            // RuntimeException that carries neither message nor cause.
            throw RuntimeException()
        }
        // With a fresh stamp, the array cached by an earlier refresh is read back instead of being
        // recomputed.
        if (!needsRefresh) {
            val holderId = (KeyEvent.getMaxKeyCode() shr 16) + 130
            val holderKey = (TextUtils.lastIndexOf("", '0', 0, 0) + 10749).toChar()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val resultHolder = ClassRegistry.lookup(holderId, holderKey, 19 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)) as Class<*>
            // keyOffsetB is 169, and 169 and 7 is 1, so the field name comes from
            // decodeFieldName(1, 1, 0): 5 bytes starting at 119, with the first table read at
            // index 7.
            val resultSize = (keyOffsetB and 7).toByte()
            val resultValue = resultSize
            checks = resultHolder.getField(decodeFieldName(resultSize, resultValue, (resultValue - 1).toByte())).get(null) as Array<Any?>
        } else {
            val classKey = (70 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte()
            val encodedClass = charArrayOf()
            val classLength = TextUtils.indexOf("", '0', 0) + 27
            val className = arrayOfNulls<Any>(1)
            decodeChars(classKey, encodedClass, classLength, className)
            val appClass = Class.forName(className[0] as String)
            val methodKey = (35 - Color.blue(0)).toByte()
            val encodedMethod = charArrayOf()
            val methodLength = KeyEvent.getModifierMetaStateMask().toByte() + 19
            val methodName = arrayOfNulls<Any>(1)
            decodeChars(methodKey, encodedMethod, methodLength, methodName)
            // The reflected static method must take no arguments and return a Context or null.
            // When it returns a Context, that Context's application context replaces it.
            var context = appClass.getMethod(methodName[0] as String).invoke(null) as Context?
            if (context != null) {
                context = context.applicationContext
            }
            // Without a context the check cannot run, so the SQL is returned early with neither
            // the cached array nor the stamp touched. The next call will take this branch again.
            if (context == null) {
                return "INSERT OR REPLACE INTO `events` (`eid`,`pid`,`appEIDPID`,`actCode`,`authKey`,`imgUrl`,`isActivating`,`isInvitation`,`isTestEvent`,`languages`,`mixPanelPID`,`activationUUID`,`privateKey`,`manifest`,`nodeUrl`,`parentEvent`,`categoryId`,`eventDescription`,`eventSettings`,`eventConfig`,`eventActions`,`i18n`,`analyticsEndpoint`,`theme`,`allNavs`,`menuItems`,`bottomBarItems`,`offlineBannerUrl`,`offlineAgenda`,`lastOfflineRefreshMillis`,`dynamicExtensions`,`config`,`user`,`timeZoneName`,`stage`,`activeEvent`,`isActivationStoryboardChecked`,`streamID3Enabled`,`anonymizedPid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }
            // A static helper found by reflection takes this adapter as its single Any argument
            // and returns an Int, which becomes the middle argument of the next reflected call.
            val adapterValue = try {
                val arguments = arrayOf<Any?>(this)
                val sizeKey = extraTableBytes[9]
                val valueKey = (-extraTableBytes[32]).toByte()
                val indexKey = extraTableBytes[25]
                val helperName = arrayOfNulls<Any>(1)
                decodeTableString(sizeKey, valueKey.toInt(), indexKey, helperName)
                val helperClass = Class.forName(helperName[0] as String)
                val methodSizeKey = extraTableBytes[9]
                val methodValueKey = (extraTableBytes[30] + 1).toByte()
                val methodIndexKey = (-extraTableBytes[31]).toByte()
                val helperMethod = arrayOfNulls<Any>(1)
                decodeTableString(methodSizeKey, methodValueKey.toInt(), methodIndexKey, helperMethod)
                helperClass.getMethod(helperMethod[0] as String, Any::class.java).invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                // Reflective calls wrap the target's exception in InvocationTargetException.
                // Rethrowing the cause surfaces the original exception, and the Throwable itself
                // is rethrown when it has no cause.
                throw e.cause ?: e
            }
            // The arguments line up with the parameter types built below. Index 0 is the context,
            // matched against a type loaded by name; index 1 is the helper's Int and index 2 the
            // constant 4, both typed as primitive int. The static method must return an Object
            // array.
            checks = try {
                val arguments = arrayOfNulls<Any>(3)
                arguments[2] = 4
                arguments[1] = adapterValue
                arguments[0] = context
                val classSizeKey = (tableBytesA[44] - 1).toByte()
                // The class name length is 25 - 5 * classSizeKey, where classSizeKey is one less
                // than tableBytesA[44], so that table byte must keep the length positive.
                val checkClass = Class.forName(decodeClassName(classSizeKey, (classSizeKey.toInt() or 0x12).toByte().toShort(), tableBytesA[44].toInt()))
                val methodSizeKey = tableBytesA[44]
                val methodIndexKey = tableBytesA[19]
                val checkMethod = decodeClassName(methodSizeKey, methodIndexKey.toShort(), (methodIndexKey + 1).toByte().toInt())
                val parameterTypes = arrayOfNulls<Class<*>>(3)
                val typeSizeKey = extraTableBytes[25]
                val typeValueKey = typeSizeKey
                val typeName = arrayOfNulls<Any>(1)
                decodeTableString(typeSizeKey, typeValueKey.toInt(), (typeValueKey.toInt() or 0x25).toByte(), typeName)
                parameterTypes[0] = Class.forName(typeName[0] as String)
                parameterTypes[1] = Int::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                checkClass.getMethod(checkMethod, *parameterTypes).invoke(null, *arguments) as Array<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The new array goes into the same static field that the fresh-stamp branch reads
            // through decodeFieldName(1, 1, 0), so later calls within the expiry window reuse it.
            val resultHolder = ClassRegistry.lookup(130 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), (10747 - TextUtils.indexOf("", '0', 0)).toChar(), (android.os.Process.myPid() shr 22) + 18) as Class<*>
            val resultSize = (keyOffsetB and 7).toByte()
            val resultValue = resultSize
            resultHolder.getField(decodeFieldName(resultSize, resultValue, (resultValue - 1).toByte())).set(null, checks)
            // The current reading comes from the same kind of reflected Long method used for the
            // expiry test. It is written as the new stamp only after the array has been stored.
            val now = try {
                val clockKey = (TextUtils.indexOf("", "") + 95).toByte()
                val encodedClock = charArrayOf()
                val length = PointF.length(0.0f, 0.0f)
                // PointF.length(0, 0) is 0.0, so the sign term is 0 and the class name is 22
                // characters long.
                val clockLength = 22 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                val clockName = arrayOfNulls<Any>(1)
                decodeChars(clockKey, encodedClock, clockLength, clockName)
                val clockClass = Class.forName(clockName[0] as String)
                val timeKey = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 108).toByte()
                val encodedTime = charArrayOf()
                // View.resolveSize(0, 0) gives 0 here, leaving a 15-character method name.
                val timeLength = View.resolveSize(0, 0) + 15
                val timeName = arrayOfNulls<Any>(1)
                decodeChars(timeKey, encodedTime, timeLength, timeName)
                clockClass.getDeclaredMethod(timeName[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val stampHolderId = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 129
            val stampHolderKey = (10748 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar()
            val complexToFloat = TypedValue.complexToFloat(0)
            (ClassRegistry.lookup(stampHolderId, stampHolderKey, (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 18) as Class<*>).getField(decodeFieldName(stampSize, stampValue, stampIndex)).set(null, now)
        }
        // Both paths reach here with checks needing at least two entries, each an IntArray with at
        // least one element. Anything else throws ClassCastException or
        // ArrayIndexOutOfBoundsException before the SQL is returned.
        val expected = (checks[1] as IntArray)[0]
        val actual = (checks[0] as IntArray)[0]
        // Equal first elements let the method return normally. On a mismatch, the array goes to
        // two reflected static methods, each taking the whole array as its one Object-array
        // argument.
        if (actual != expected) {
            val results = ArrayList<Any?>()
            val firstResult = try {
                val arguments = arrayOf<Any?>(checks)
                // indexOf on an empty string finds nothing and returns -1, so the first part of
                // this lookup key is 1155.
                val reporterId = TextUtils.indexOf("", '0', 0) + 1156
                val maxVolume = AudioTrack.getMaxVolume()
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                (ClassRegistry.lookup(reporterId, (52715 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(), (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 47) as Class<*>).getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *arguments)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(firstResult)
            val secondResult = try {
                val arguments = arrayOf<Any?>(checks)
                // getTrimmedLength of an empty string is 0, so this key's first part is also 1155.
                val reporterId = 1155 - TextUtils.getTrimmedLength("")
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                (ClassRegistry.lookup(reporterId, (52714 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(), 48 - Color.alpha(0)) as Class<*>).getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *arguments)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            results.add(secondResult)
            // unboxing null throws here, so the toast is never shown
            Toast.makeText(null, actual + (null as Int?)!!, 1).show()
        }
        // This return is reached when the check matches, whether the array was cached or freshly
        // rebuilt.
        return "INSERT OR REPLACE INTO `events` (`eid`,`pid`,`appEIDPID`,`actCode`,`authKey`,`imgUrl`,`isActivating`,`isInvitation`,`isTestEvent`,`languages`,`mixPanelPID`,`activationUUID`,`privateKey`,`manifest`,`nodeUrl`,`parentEvent`,`categoryId`,`eventDescription`,`eventSettings`,`eventConfig`,`eventActions`,`i18n`,`analyticsEndpoint`,`theme`,`allNavs`,`menuItems`,`bottomBarItems`,`offlineBannerUrl`,`offlineAgenda`,`lastOfflineRefreshMillis`,`dynamicExtensions`,`config`,`user`,`timeZoneName`,`stage`,`activeEvent`,`isActivationStoryboardChecked`,`streamID3Enabled`,`anonymizedPid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * The entity is cast to the event type, so any other object throws ClassCastException. Values
     * are bound by 1-based index in the column order of the SQL from createQuery.
     */
    override fun bind(statement: DbStatement, entity: Any) {
        val event = entity as PrireRoEvent
        // A nullable text column binds SQL NULL for a null value and the string otherwise. The
        // same pattern repeats for each plain string field below.
        if (event.getEid() == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, event.getEid())
        }
        if (event.getPid() == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, event.getPid())
        }
        if (event.getAppEIDPID() == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, event.getAppEIDPID())
        }
        if (event.getActCode() == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, event.getActCode())
        }
        if (event.getAuthKey() == null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, event.getAuthKey())
        }
        if (event.getImgUrl() == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, event.getImgUrl())
        }
        // Booleans are stored as integers, 1 for true and 0 for false, so readers must compare
        // with 1 rather than expect a boolean column.
        statement.bindLong(7, (if (event.isActivating()) 1 else 0).toLong())
        statement.bindLong(8, (if (event.isInvitation()) 1 else 0).toLong())
        statement.bindLong(9, (if (event.isTestEvent()) 1 else 0).toLong())
        // Structured fields are turned into JSON text with the shared mapper from
        // JsonMapperProvider. A null string result binds NULL; otherwise the JSON is stored as
        // text and must be parsed back on read.
        val stringValue = run {
            val languages = event.getLanguages()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(languages)
        }
        if (stringValue == null) {
            statement.bindNull(10)
        } else {
            statement.bindString(10, stringValue)
        }
        if (event.getMixPanelPID() == null) {
            statement.bindNull(11)
        } else {
            statement.bindString(11, event.getMixPanelPID())
        }
        if (event.getActivationUUID() == null) {
            statement.bindNull(12)
        } else {
            statement.bindString(12, event.getActivationUUID())
        }
        if (event.getPrivateKey() == null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, event.getPrivateKey())
        }
        val stringValue2 = run {
            val manifest = event.getManifest()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(manifest)
        }
        if (stringValue2 == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, stringValue2)
        }
        if (event.getNodeUrl() == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, event.getNodeUrl())
        }
        if (event.getParentEvent() == null) {
            statement.bindNull(16)
        } else {
            statement.bindString(16, event.getParentEvent())
        }
        if (event.getCategoryId() == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, event.getCategoryId())
        }
        val stringValue3 = run {
            val eventDescription = event.getEventDescription()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(eventDescription)
        }
        if (stringValue3 == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, stringValue3)
        }
        val stringValue4 = run {
            val eventSettings = event.getEventSettings()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(eventSettings)
        }
        if (stringValue4 == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, stringValue4)
        }
        val stringValue5 = run {
            val eventConfig = event.getEventConfig()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(eventConfig)
        }
        if (stringValue5 == null) {
            statement.bindNull(20)
        } else {
            statement.bindString(20, stringValue5)
        }
        val stringValue6 = run {
            val eventActions = event.getEventActions()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(eventActions)
        }
        if (stringValue6 == null) {
            statement.bindNull(21)
        } else {
            statement.bindString(21, stringValue6)
        }
        val stringValue7 = run {
            val i18n = event.getI18n()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(i18n)
        }
        if (stringValue7 == null) {
            statement.bindNull(22)
        } else {
            statement.bindString(22, stringValue7)
        }
        if (event.getAnalyticsEndpoint() == null) {
            statement.bindNull(23)
        } else {
            statement.bindString(23, event.getAnalyticsEndpoint())
        }
        val stringValue8 = run {
            val theme = event.getTheme()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(theme)
        }
        if (stringValue8 == null) {
            statement.bindNull(24)
        } else {
            statement.bindString(24, stringValue8)
        }
        val stringValue9 = run {
            val allNavs = event.getAllNavs()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(allNavs)
        }
        if (stringValue9 == null) {
            statement.bindNull(25)
        } else {
            statement.bindString(25, stringValue9)
        }
        val stringValue10 = run {
            val menuItems = event.getMenuItems()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(menuItems)
        }
        if (stringValue10 == null) {
            statement.bindNull(26)
        } else {
            statement.bindString(26, stringValue10)
        }
        val stringValue11 = run {
            val bottomBarItems = event.getBottomBarItems()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(bottomBarItems)
        }
        if (stringValue11 == null) {
            statement.bindNull(27)
        } else {
            statement.bindString(27, stringValue11)
        }
        if (event.getOfflineBannerUrl() == null) {
            statement.bindNull(28)
        } else {
            statement.bindString(28, event.getOfflineBannerUrl())
        }
        val stringValue12 = run {
            val offlineAgenda = event.getOfflineAgenda()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(offlineAgenda)
        }
        if (stringValue12 == null) {
            statement.bindNull(29)
        } else {
            statement.bindString(29, stringValue12)
        }
        // The refresh time is bound directly as a long with no null branch, so column 30 always
        // receives a number.
        statement.bindLong(30, event.getLastOfflineRefreshMillis())
        val stringValue13 = run {
            val dynamicExtensions = event.getDynamicExtensions()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(dynamicExtensions)
        }
        if (stringValue13 == null) {
            statement.bindNull(31)
        } else {
            statement.bindString(31, stringValue13)
        }
        val stringValue14 = run {
            val config = event.getConfig()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(config)
        }
        if (stringValue14 == null) {
            statement.bindNull(32)
        } else {
            statement.bindString(32, stringValue14)
        }
        val stringValue15 = run {
            val user = event.getUser()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(user)
        }
        if (stringValue15 == null) {
            statement.bindNull(33)
        } else {
            statement.bindString(33, stringValue15)
        }
        if (event.getTimeZoneName() == null) {
            statement.bindNull(34)
        } else {
            statement.bindString(34, event.getTimeZoneName())
        }
        if (event.getStage() == null) {
            statement.bindNull(35)
        } else {
            statement.bindString(35, event.getStage())
        }
        // Column 36 follows the same 0/1 encoding as columns 7 to 9 and 37.
        statement.bindLong(36, (if (event.getActiveEvent()) 1 else 0).toLong())
        statement.bindLong(37, (if (event.isActivationStoryboardChecked()) 1 else 0).toLong())
        // Unlike the other flags, this one goes through the JSON mapper, so column 38 holds JSON
        // text rather than 0 or 1.
        val stringValue16 = run {
            val streamID3Enabled = event.getStreamID3Enabled()
            val provider = JsonMapperProvider.Companion
            JsonMapperProvider.objectMapper().writeValueAsString(streamID3Enabled)
        }
        if (stringValue16 == null) {
            statement.bindNull(38)
        } else {
            statement.bindString(38, stringValue16)
        }
        // Index 39 is the last placeholder. A new column needs a new index here and a matching
        // name and ? in both SQL strings.
        if (event.getAnonymizedPid() == null) {
            statement.bindNull(39)
        } else {
            statement.bindString(39, event.getAnonymizedPid())
        }
    }
    /**
     * These static tables and keys are read by the private name builders below. tableBytesA goes
     * to decodeClassName, tableBytesB to decodeFieldName, extraTableBytes to decodeTableString,
     * and extraTableChars with cipherKey to decodeChars.
     */
    companion object {
        @JvmField
        val tableBytesA: ByteArray = byteArrayOf()
        @JvmField
        val auxSeed: Int = 70
        @JvmField
        val tableBytesB: ByteArray = byteArrayOf()
        @JvmField
        val keyOffsetB: Int = 169
        private var extraTableBytes: ByteArray = byteArrayOf()
        @JvmField
        val charTableSeed: Int = 240
        private var extraTableChars: CharArray = charArrayOf()
        private var cipherKey: Char = '\u5def'

        // pairs of characters are decoded against a square character table, Playfair-style
        private fun decodeChars(key: Byte, encoded: CharArray, length: Int, out: Array<Any?>) {
            // CipherState carries the current pair's position, characters, rows and columns across
            // iterations of the loop.
            val state = CipherState()
            var table = extraTableChars
            if (table != null) {
                val size = table.size
                val unmasked = CharArray(size)
                for (index in 0 until size) {
                    // Each table character is XORed with a Long constant and narrowed to Char, so
                    // only the constant's low 16 bits change the result. The unmasked copy
                    // replaces the stored table for this call only.
                    unmasked[index] = (table[index].code.toLong() xor -0x4a37cc1a1091a216L).toInt().toChar()
                }
                table = unmasked
            }
            // The grid width comes from cipherKey by the same XOR, and every table lookup index
            // below is row * gridSize + column.
            val gridSize = (-0x4a37cc1a1091a216L xor cipherKey.code.toLong()).toInt().toChar().code
            val decoded = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one unpaired last character, which is only shifted down by key.
            // For length 15, indices 0 to 13 form seven pairs and index 14 becomes encoded[14] -
            // key.
            if (length % 2 != 0) {
                pairedLength = length - 1
                decoded[pairedLength] = (encoded[pairedLength].code - key).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = encoded[state.index]
                    state.second = encoded[state.index + 1]
                    // A doubled character has no distinct grid pair, so both copies are just
                    // shifted down by key.
                    if (state.first == state.second) {
                        decoded[state.index] = (state.first.code - key).toChar()
                        decoded[state.index + 1] = (state.second.code - key).toChar()
                    } else {
                        // Each character code is split into a grid position. For a width of 10,
                        // code 47 would be row 4, column 7.
                        state.firstRow = state.first.code / gridSize
                        state.firstColumn = state.first.code % gridSize
                        state.secondRow = state.second.code / gridSize
                        state.secondColumn = state.second.code % gridSize
                        // In the same column, each character moves up one row. Adding gridSize - 1
                        // before the modulo wraps row 0 to the last row instead of going negative.
                        if (state.firstColumn == state.secondColumn) {
                            state.firstRow = (state.firstRow + gridSize - 1) % gridSize
                            state.secondRow = (state.secondRow + gridSize - 1) % gridSize
                            val firstCell = state.firstRow * gridSize + state.firstColumn
                            val secondCell = state.secondRow * gridSize + state.secondColumn
                            decoded[state.index] = table[firstCell]
                            decoded[state.index + 1] = table[secondCell]
                        } else if (state.firstRow == state.secondRow) {
                            state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                            state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                            val firstCell = state.firstRow * gridSize + state.firstColumn
                            val secondCell = state.secondRow * gridSize + state.secondColumn
                            decoded[state.index] = table[firstCell]
                            decoded[state.index + 1] = table[secondCell]
                        } else {
                            val firstCell = state.firstRow * gridSize + state.secondColumn
                            val secondCell = state.secondRow * gridSize + state.firstColumn
                            decoded[state.index] = table[firstCell]
                            decoded[state.index + 1] = table[secondCell]
                        }
                    }
                    state.index += 2
                }
            }
            // The final XOR with 0x359a applies to every character, whether it came from the grid,
            // a key shift or the unpaired tail.
            for (index in 0 until length) {
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
            }
            // The result goes back through out[0] because the function returns nothing; callers
            // read and cast element 0.
            out[0] = String(decoded)
        }

        /**
         * Builds a byte string of length sizeKey + 4 by a running difference. The first byte is
         * valueKey * 5 + 114, and each next byte is the previous value minus table[index] minus 2,
         * with index advanced before each read.
         */
        private fun decodeFieldName(sizeKey: Byte, valueKey: Byte, indexKey: Byte): String {
            var index = 6 - indexKey * 3
            var value = valueKey * 5 + 114
            val size = sizeKey + 4
            val table = tableBytesB
            val bytes = ByteArray(size)
            val last = size - 1
            var pos = 0
            if (table == null) {
                value = last + -value - 2
            }
            while (true) {
                // Only each stored byte is narrowed to its low 8 bits; the Int accumulator itself
                // is never reduced.
                bytes[pos] = value.toByte()
                if (pos == last) {
                    break
                }
                pos++
                index++
                value = value + -table[index] - 2
            }
            val chars = CharArray(bytes.size)
            for (i in bytes.indices) {
                // Masking with 0xFF maps each signed byte to a character from 0 to 255, so a byte
                // of -1 becomes character 255.
                chars[i] = (bytes[i].toInt() and 0xFF).toChar()
            }
            return String(chars)
        }

        /**
         * Uses the same running-difference scheme over tableBytesA: length 25 - 5 * sizeKey, first
         * byte valueKey * 38 + 73, each step subtracting table[index] + 4, with the first table
         * read at indexKey + 5. sizeKey must be at most 4 for a non-empty result. A zero length
         * fails on the first store, and a negative one fails when the array is created.
         */
        private fun decodeClassName(sizeKey: Byte, indexKey: Short, valueKey: Int): String {
            val table = tableBytesA
            val size = 25 - sizeKey * 5
            var value = valueKey * 38 + 73
            var index = indexKey + 4
            val bytes = ByteArray(size)
            var pos = 0
            if (table == null) {
                value = size + -value - 4
            }
            while (true) {
                index++
                bytes[pos] = value.toByte()
                pos++
                if (pos == size) {
                    break
                }
                value = value + -table[index] - 4
            }
            val chars = CharArray(bytes.size)
            for (i in bytes.indices) {
                chars[i] = (bytes[i].toInt() and 0xFF).toChar()
            }
            return String(chars)
        }

        /**
         * Uses the same scheme over extraTableBytes: length 23 - 7 * sizeKey, first byte valueKey
         * + 97, each step subtracting table[index] + 4, with the first read at 41 - indexKey.
         * sizeKey must be at most 3 to keep the length positive; for sizeKey 1 the result has 16
         * characters.
         */
        private fun decodeTableString(sizeKey: Byte, valueKey: Int, indexKey: Byte, out: Array<Any?>) {
            var index = 40 - indexKey
            val size = 23 - sizeKey * 7
            var value = valueKey + 97
            val table = extraTableBytes
            val bytes = ByteArray(size)
            var pos = 0
            if (table == null) {
                value = value - size - 4
            }
            while (true) {
                index++
                val next = pos + 1
                bytes[pos] = value.toByte()
                if (next == size) {
                    break
                }
                val current = table[index]
                pos = next
                value = value - current - 4
            }
            val chars = CharArray(bytes.size)
            for (i in bytes.indices) {
                chars[i] = (bytes[i].toInt() and 0xFF).toChar()
            }
            out[0] = String(chars)
        }
    }
}
