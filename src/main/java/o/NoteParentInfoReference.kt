/*
 * Jackson type token for NoteParentInfo, for reads and conversions that take a TypeReference.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteParentInfo

class NoteParentInfoReference : TypeReference<NoteParentInfo>()
