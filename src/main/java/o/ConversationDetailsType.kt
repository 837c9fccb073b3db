/*
 * Captures the conversation details type so the mapper can deserialize it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.navdoc.MessageNavDoc

internal class ConversationDetailsType : TypeReference<MessageNavDoc.ConversationDetails>()
