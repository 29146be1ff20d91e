package app.ui.entries;

import androidx.fragment.app.Fragment;

/**
 * Empty page with no members, so nothing depends on its contents.
 */
public class EmptyEntryPlaceholderOne extends Fragment {
}
