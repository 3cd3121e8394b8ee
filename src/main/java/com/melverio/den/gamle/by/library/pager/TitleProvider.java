package com.melverio.den.gamle.by.library.pager;

/**
 * Maps a view position to the title shown for it.
 */
public interface TitleProvider {
    /**
     * Returns title for the view at specified position
     * @param position the position of the view
     * @return a title of the view
     */
    String getTitle(int position);
}
