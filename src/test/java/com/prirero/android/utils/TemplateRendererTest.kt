package com.prirero.android.utils

import app.MustacheHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server's templates (nav event targets, app-script params) rendered with the app's values. */
@RunWith(RobolectricTestRunner::class)
class TemplateRendererTest {

    @Test
    fun rendersTemplatesMapsAndTheSentinel() {
        val values = RenderValues(mapOf("pid" to "42", "name" to "A&B"))
        assertEquals("prirero://open?id=42", MustacheHelper.render("prirero://open?id={{pid}}", values))
        // missing keys render empty, nested maps and lists are rendered, other values pass through
        val params = mapOf("url" to "u/{{pid}}/{{nope}}", "list" to listOf("{{name}}", 3), "n" to 7)
        assertEquals(mapOf("url" to "u/42/", "list" to listOf("A&amp;B", 3), "n" to 7), MustacheHelper.renderMap(params, values))
        assertEquals("{{pid}}", MustacheHelper.render("{{pid}}", DoNotRenderValues.INSTANCE))
        // a template that does not parse gives "" instead of an exception
        assertEquals("", MustacheHelper.render("{{#open}}", values))
    }

    @Test
    fun sectionFunctionsCompareAndEscape() {
        val values = mapOf("a" to "5", "b" to "9", "lt" to LessThanFunction(), "eq" to EqualsToFunction(), "urlescape" to UrlEscapeFunction())
        assertEquals("small", MustacheHelper.render("{{#lt}}{{a}}|{{b}}->small|big{{/lt}}", values))
        assertEquals("big", MustacheHelper.render("{{#lt}}{{b}}|{{a}}->small|big{{/lt}}", values))
        // not numeric: skipped, so the else answer
        assertEquals("big", MustacheHelper.render("{{#lt}}x|{{b}}->small|big{{/lt}}", values))
        assertEquals("same", MustacheHelper.render("{{#eq}}Yes|yes|YES->same|other{{/eq}}", values))
        assertEquals("", MustacheHelper.render("{{#eq}}yes|no->same{{/eq}}", values))
        assertEquals("a+b%26c", MustacheHelper.render("{{#urlescape}}a b&c{{/urlescape}}", values))
    }

    @Test
    fun aNullValueInAMapRendersEmpty() {
        val params = mapOf<String, Any?>("title" to null, "list" to listOf(null, "{{pid}}"))
        assertEquals(mapOf("title" to "", "list" to listOf("", "42")), MustacheHelper.renderMap(params, RenderValues(mapOf("pid" to "42"))))
    }
}
