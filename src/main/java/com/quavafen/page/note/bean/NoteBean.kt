package com.quavafen.page.note.bean

/**
 * One stored note, as kept in the JSON array under NoteViewModel.NOTE_DATA. The timestamp also
 * serves as the note's id.
 */
data class NoteBean(val content: String, val timestamp: Long)
