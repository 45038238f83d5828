package app.notes;

/**
 * The group of notes a project name dialog was opened for and the group it moves them to
 * (ProjectNameDialog keeps both; nothing reads them yet).
 */
public final class NoteGroup {
}
