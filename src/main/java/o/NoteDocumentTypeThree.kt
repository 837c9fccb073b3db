/*
 * Gives the JSON mapper the note document type to produce.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeThree : TypeReference<NoteDocument>() {}
