/*
 * Carries the note document type for the JSON mapper to target.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentRef : TypeReference<NoteDocument>() {}
