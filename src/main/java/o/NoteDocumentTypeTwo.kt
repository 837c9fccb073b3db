/*
 * Supplies the note document type for the mapper to parse into.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeTwo : TypeReference<NoteDocument>() {}
