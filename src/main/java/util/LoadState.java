package util;

/**
 * Load-more state of a list.
 */
public class LoadState {

    /**
     * Setting NORMAL lets LoadMoreHelper ask for the next page again.
     */
    public enum Type {
        /** Ready to ask for the next page. */
        NORMAL,
        /** A page has been asked for and not answered yet. */
        LOADING
    }
}
