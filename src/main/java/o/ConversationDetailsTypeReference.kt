/*
 * Concrete subclass that captures the conversation details generic type for Jackson
 * deserialization.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc

class ConversationDetailsTypeReference : TypeReference<MessageNavDoc.ConversationDetails>()
