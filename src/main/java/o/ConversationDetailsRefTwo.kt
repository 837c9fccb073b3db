/*
 * Jackson TypeReference capturing ConversationDetails so the generic type survives erasure.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc

class ConversationDetailsRefTwo : TypeReference<MessageNavDoc.ConversationDetails>()
