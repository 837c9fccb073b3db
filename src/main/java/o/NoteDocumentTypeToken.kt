/*
 * NoteDocument type token that FirstNoteLoadLambda passes to ReadValueFlow for parsing.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.notes.model.NoteDocument

class NoteDocumentTypeToken : TypeReference<NoteDocument>()
