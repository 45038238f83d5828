package app.thermal;

/**
 * None is declared first and has ordinal 0.
 */
public enum AnnotationType {
    None,
    Text,
    Image,
    TextBox,
    Audio,
    Todos,
    Photo
}
