package app.ui.entries;

import b.l.a.Fragment;

/**
 * Empty page with no members, so nothing depends on its contents.
 */
public class EmptyEntryPlaceholderOne extends Fragment {
}
