/*
 * Builds five WrapHeightModifier instances once, when the object initialises, each from a
 * zero-argument factory object, and returns the same instances from static getters. The generic
 * casts are unchecked, so each element type depends on what its factory returns. For example,
 * MissingNodeFactory returns a JsonNode and ThemeHelperAction returns a ThemeHelper.
 */
package o

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper

object LazyProviders {
    /**
     * unspecifiedConstraintsModifierMeasure receives the factory object itself, not a value the
     * factory produced.
     */
    private val jsonNodeWrapper = unspecifiedConstraintsModifierMeasure(
        MissingNodeFactory
    ) as WrapHeightModifier<JsonNode>
    private val uplinkWrapper = unspecifiedConstraintsModifierMeasure(
        ConfigListenerAction
    ) as WrapHeightModifier<UplinkState>
    private val actionIdWrapper = unspecifiedConstraintsModifierMeasure(
        ReflectiveSetupAction
    ) as WrapHeightModifier<ActionIdState>
    private val contrastModeWrapper = unspecifiedConstraintsModifierMeasure(
        MediaMetadataAction
    ) as WrapHeightModifier<ContrastModeHelper>
    private val themeWrapper = unspecifiedConstraintsModifierMeasure(
        ThemeHelperAction
    ) as WrapHeightModifier<ThemeHelper>

    /**
     * This getter and the four below return the instance created at initialisation.
     */
    @JvmStatic
    fun jsonNodeProvider(): WrapHeightModifier<JsonNode> {
        return jsonNodeWrapper
    }

    @JvmStatic
    fun uplinkProvider(): WrapHeightModifier<UplinkState> {
        return uplinkWrapper
    }

    @JvmStatic
    fun actionIdProvider(): WrapHeightModifier<ActionIdState> {
        return actionIdWrapper
    }

    @JvmStatic
    fun contrastModeProvider(): WrapHeightModifier<ContrastModeHelper> {
        return contrastModeWrapper
    }

    @JvmStatic
    fun themeProvider(): WrapHeightModifier<ThemeHelper> {
        return themeWrapper
    }
}
