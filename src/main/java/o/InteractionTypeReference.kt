/*
 * Gives Jackson the Interaction type for converting signal payloads.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.ui.livestream.model.Interaction

class InteractionTypeReference : TypeReference<Interaction>()
