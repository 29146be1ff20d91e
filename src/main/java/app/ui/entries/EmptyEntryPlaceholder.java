package app.ui.entries;

/**
 * Empty class with no members, so nothing depends on its contents.
 */
public class EmptyEntryPlaceholder {
}
