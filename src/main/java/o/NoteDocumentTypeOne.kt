/*
 * Holds the note document type so the mapper can parse into it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeOne : TypeReference<NoteDocument>() {}
