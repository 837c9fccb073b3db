/*
 * Fills in default arguments for InteractionHandler.handleInteractions: the caller's bitmask marks
 * omitted arguments, which become false, 0 or null before the handler is called.
 */
package o;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.prirero.android.ui.livestream.model.Interaction;

@SynthesizedClassV2(kind = 7, versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442")
public final class InteractionHandlerDefaults {
    // Replaces the arguments flagged in mask with their defaults before delegating
    public static void handleInteractions(InteractionHandler handler, boolean flag, long time, Interaction interaction, int mask, Object superCall) {
        // A non-null superCall is rejected, so only plain calls go through.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleInteractions");
        }
        // Bit 1 is flag, bit 2 time, bit 4 interaction; mask 5 resets flag and interaction and
        // keeps the passed time.
        if ((mask & 1) != 0) {
            flag = false;
        }
        if ((mask & 2) != 0) {
            time = 0;
        }
        if ((mask & 4) != 0) {
            interaction = null;
        }
        handler.handleInteractions(flag, time, interaction);
    }
}
