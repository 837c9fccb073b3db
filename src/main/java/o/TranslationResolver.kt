/*
 * Turns dot-separated keys into display strings by walking nested maps whose leaves are per-locale
 * string tables. Every public lookup funnels into resolve, which follows the key path and then
 * picks a locale. It uses a given tag through lookup, or, when none is given, the event's
 * languages or the device locale through resolveLocale. The overrides map set by setOverrides is
 * the shared source, and when it is empty the DefaultTranslations tables are used instead. Callers
 * chain fallbacks by comparing the result with the key, since an unresolved key comes back
 * unchanged.
 */
package o

import java.util.HashMap
import java.util.Locale

class TranslationResolver : TranslationProvider {
    /**
     * Starts empty, so overridesOrDefault serves DefaultTranslations until setOverrides is called;
     * the map passed in is kept by reference.
     */
    private var overrides: Map<String, Any> = HashMap()

    override fun setOverrides(map: Map<String, Any>) {
        this.overrides = map
    }

    @Deprecated("Use find", replaceWith = ReplaceWith("find"))
    override fun findByKey(key: String, appName: String): String {
        val overrides: Map<String, Any?> = overridesOrDefault()
        // The app name must be a top-level entry of the active dictionary; a missing one throws on
        // the non-null assertion.
        val dictionariesByApp = overrides[appName]!!
        return resolve(key, dictionariesByApp as Map<String, Any>, null, useExact = false)
    }

    @Deprecated("Use find", replaceWith = ReplaceWith("find"))
    override fun find(key: String, defaultApp: String, localization: Map<String, Any>?): String {
        // Tries the supplied map as a whole, then its defaultApp section, then the active
        // dictionary's defaultApp section via findByKey. A result equal to the key means that step
        // found nothing.
        if (localization != null && localization.isNotEmpty()) {
            val resolved: String = resolve(key, localization, null, useExact = false)
            if (resolved != key) {
                return resolved
            }
            val dictionary = localization[defaultApp]!! as Map<String, Any>
            val found: String = resolve(key, dictionary, null, useExact = false)
            if (found != key) {
                return found
            }
        }
        return findByKey(key, defaultApp)
    }

    override fun localizeKey(key: String): String {
        // This is a lowercased device tag such as zh-hant-tw or en-us, which is matched
        // case-insensitively later.
        val localeIdentifier: String = currentLocaleTag().lowercase(Locale.getDefault())
        // The fallback chain is overrides for the device tag, then defaults for the device tag,
        // then defaults in English, then overrides with the locale chosen by resolveLocale. The
        // first result that differs from the key wins.
        val dictionary = resolve(key, overridesOrDefault(), localeIdentifier, useExact = false)
        if (dictionary == key) {
            val appDictionary = resolve(key, DefaultTranslations.load(), localeIdentifier, useExact = false)
            if (appDictionary == key) {
                val englishDictionary = resolve(key, DefaultTranslations.load(), Locale.ENGLISH.language, useExact = false)
                if (englishDictionary == key) {
                    return resolve(key, overridesOrDefault(), null, useExact = false)
                }
                return englishDictionary
            }
            return appDictionary
        }
        return dictionary
    }

    override fun localize(key: String, localization: Map<String, Any>): String {
        val localeIdentifier: String = currentLocaleTag().lowercase(Locale.getDefault())
        // The caller's map is tried for the device tag and then for English before the app-wide
        // chain in localizeKey.
        val localizedDictionary: String = resolve(key, localization, localeIdentifier, useExact = false)
        if (localizedDictionary == key) {
            val defaultDictionary = resolve(key, localization, Locale.ENGLISH.language, useExact = false)
            if (defaultDictionary == key) {
                return localizeKey(key)
            }
            return defaultDictionary
        }
        return localizedDictionary
    }

    override fun resolveExact(key: String, localization: Map<String, Any>): String {
        return resolve(key, localization, null, useExact = true)
    }

    override fun format(key: String?): String {
        // Passes an empty argument array, so the resolved text still goes through String.format
        // and any percent sign in it is read as a format specifier.
        return format(key, arrayOf<Any>())
    }

    override fun format(key: String?, vararg args: Any?): String {
        if (key == null) {
            return ""
        }
        val overrides = overridesOrDefault()
        var resolvedKey: String = resolve(key, overrides, null, useExact = false)

        // When the key is unresolved in the active dictionary, it is retried in the defaults with
        // useExact, which skips the event's languages and takes resolveDefault's choice.
        if (resolvedKey == key) {
            resolvedKey = resolve(key, DefaultTranslations.load(), null, useExact = true)
        }
        return String.format(resolvedKey, *args)
    }

    override fun localizeStatic(key: String): String {
        // Static strings live under the top-level static entry, which must exist or the assertion
        // throws.
        val localizedDictionary = overridesOrDefault()["static"]!!.let { it as Map<String, Any> }
        return resolve(key, localizedDictionary, null, useExact = false)
    }

    override fun overridesOrDefault(): Map<String, Any> {
        // An empty overrides map, not only the initial one, falls back to the defaults.
        return this.overrides.ifEmpty { DefaultTranslations.load() }
    }

    // Walks the dot-separated key through nested dictionaries; a dictionary at the end of the
    // path is resolved per locale, a string is returned as is, anything else yields the key.
    private fun resolve(key: String, dictionary: Map<String, Any>, locale: String?, useExact: Boolean): String {
        // An empty key yields an empty string; an empty dictionary yields the key unchanged.
        if (key.isEmpty()) {
            return ""
        }
        if (dictionary.isEmpty()) {
            return key
        }

        var translationsDict: Map<String, Any> = dictionary
        var localizedString: String? = null
        val pathComponents: List<String> = key.split(".")

        // i counts the remaining components, so size - i indexes the current one. For key a.b over
        // {a: {b: {en: Hi}}}, the loop steps into a with i = 2, then reaches b with i = 1 and
        // resolves its locale table. A String met at any depth ends the walk and is returned even
        // if components remain. A missing component or any other value returns the key.
        for (i in pathComponents.size downTo 1) {

            if (!translationsDict.containsKey(pathComponents[pathComponents.size - i])) {
                break
            }

            val nextDictionary = translationsDict[pathComponents[pathComponents.size - i]]

            if (nextDictionary is Map<*, *>) {
                translationsDict = nextDictionary as Map<String, Any>

                if (i == 1) {
                    val resolved = if (locale == null) {
                        resolveLocale(translationsDict, useExact)
                    } else {
                        lookup(locale, translationsDict)
                    }
                    // A locale table with no matching entry returns the key, which keeps the
                    // callers' equality test valid.
                    return resolved ?: key
                }
            } else {
                if (nextDictionary is String) {
                    localizedString = nextDictionary
                }
                break
            }
        }
        if (localizedString == null) {
            return key
        }
        return localizedString
    }

    // Language plus country of the device; Chinese is split into Simplified and Traditional script.
    private fun currentLocaleTag(): String {
        var language: String = AppLanguage.current()

        if (language.equals("zh", ignoreCase = true)) {
            val countryCode: String = Locale.getDefault().country
            val preferredTag: String = Locale.getDefault().toLanguageTag()

            when {
                // An explicit script subtag wins over the country; without one, HK, TW and MO mean
                // Traditional and any other country means Simplified.
                preferredTag.lowercase(Locale.getDefault()).contains("Hant".lowercase(Locale.getDefault())) -> {
                    language = "zh-Hant"
                }
                preferredTag.lowercase(Locale.getDefault()).contains("Hans".lowercase(Locale.getDefault())) -> {
                    language = "zh-Hans"
                }
                countryCode.equals("HK", ignoreCase = true) ||
                        countryCode.equals("TW", ignoreCase = true) ||
                        countryCode.equals("MO", ignoreCase = true) -> {
                    language = "zh-Hant"
                }
                else -> {
                    language = "zh-Hans"
                }
            }
        }

        // The country is always appended, as in zh-Hant-TW or en-US.
        return "$language-${Locale.getDefault().country}"
    }

    override fun resolveLocale(dictionary: Map<String, Any>, useExact: Boolean): String? {
        // useExact, or an event with no usable languages, bypasses event preferences in favour of
        // resolveDefault.
        if (this.preferredLanguages().isEmpty() || useExact) {
            return this.resolveDefault(dictionary)
        }
        val appName = this.findLanguage(dictionary)
        return appName
    }

    // Tries the full locale, then the locale without its country, then the bare language code.
    private fun lookup(localeIdentifier: String?, translationsDict: Map<String, Any?>): String? {
        if (localeIdentifier == null) {
            return null
        }

        var key: String? = findKey(forLocale = localeIdentifier, `in` = translationsDict)

        if (key == null) {
            // Only tags longer than six characters have a middle part to drop: zh-hant-tw becomes
            // zh-hant, while en-us skips straight to the two-letter code en.
            if (localeIdentifier.length > 6) {
                val parentLocaleCode = localeIdentifier.substring(0, localeIdentifier.length - 3)
                key = findKey(forLocale = parentLocaleCode, `in` = translationsDict)
            }
            if (key == null) {
                val languageCode = localeIdentifier.substring(0, 2)
                key = findKey(forLocale = languageCode, `in` = translationsDict)
            }
        }

        key ?: return null

        // The returned entry is looked up by the map's own key casing, and non-string values come
        // back through toString.
        return translationsDict[key]?.toString()
    }

    private fun findKey(forLocale: String, `in`: Map<String, Any?>): String? {
        return `in`.keys.firstOrNull { it.equals(forLocale, ignoreCase = true) }
    }

    private fun findLanguage(dictionary: Map<String, Any>): String? {
        for (language in this.preferredLanguages().indices) {
            val appName = preferredLanguages()[language]
            // The first preferred language present in the table wins, so the ordering from
            // preferredLanguages decides the result.
            if (dictionary.keys.any { it.equals(appName, ignoreCase = true) }) {
                return this.lookup(appName, dictionary)
            }
        }
        return null
    }

    private fun resolveDefault(dictionary: Map<String, Any>): String? {
        val currentLocale = currentLocaleTag()
        val initialLocaleIdentifier = AppLanguage.current()
        var secondaryLocaleIdentifier = Locale.US.language
        // The priority is the app language code, then the full device tag, then en from
        // Locale.US.language.
        if (findKey(forLocale = currentLocale, `in` = dictionary) != null) {
            secondaryLocaleIdentifier = currentLocale
        }

        val localeIdentifier =
            if (findKey(forLocale = initialLocaleIdentifier, `in` = dictionary) == null) secondaryLocaleIdentifier else initialLocaleIdentifier

        return lookup(localeIdentifier, dictionary)
    }


    // Languages of the current event, with the one matching the device locale moved to the front.
    private fun preferredLanguages(): List<String> {
        val event = EventSession.getInstance().event
        if (event == null) {
            return emptyList()
        }
        // Lowercased so that contains and remove match the lowercased form from currentLocaleTag;
        // the non-null assertion throws if the event has no language list.
        val languages = event.getLanguages()!!.map { it.lowercase(Locale.getDefault()) }.toMutableList()
        val localeTag = currentLocaleTag().lowercase(Locale.getDefault())

        // A single language is used as is, whatever the device locale.
        if (languages.size == 1) {
            return languages
        }
        if (languages.contains(localeTag)) {
            languages.remove(localeTag)
            languages.add(0, localeTag)
            return languages
        }

        if (localeTag.startsWith("zh")) {
            // For Chinese the country is dropped, so zh-hant-tw tries zh-hant; other locales try
            // the two-letter code and then English.
            if (localeTag.length > 6) {
                val targetLanguageTag = localeTag.substring(0, localeTag.length - 3)
                if (languages.contains(targetLanguageTag)) {
                    languages.remove(targetLanguageTag)
                    languages.add(0, targetLanguageTag)

                    return languages
                }
            }
        } else {
            val targetLanguageTag = localeTag.substring(0, 2)
            if (languages.contains(targetLanguageTag)) {
                languages.remove(localeTag.substring(0, 2))
                languages.add(0, localeTag.substring(0, 2))

                return languages
            }

            val english = Locale.ENGLISH.language
            if (languages.contains(english)) {
                languages.remove(Locale.ENGLISH.language)
                languages.add(0, Locale.ENGLISH.language)

                return languages
            }
        }

        // No match returns an empty list rather than the event's languages, which sends
        // resolveLocale to resolveDefault.
        return emptyList()
    }
}
