/*
 * Declares what a bookmark store offers: querying, inserting at an index, retitling, removing and
 * clearing bookmarks, plus adding and removing BookmarkEvents listeners.
 */
package o;

import java.util.List;

public interface BookmarkStore {
    void setBookmarkTitle(Bookmark bookmark, String newTitle);

    boolean hasBookmarks();

    void clearBookmarks();

    void removeBookmark(Bookmark bookmark);

    void addListener(BookmarkEvents.Listener listener);

    void insertBookmark(Bookmark bookmark, int insertIndex);

    void removeListener(BookmarkEvents.Listener listener);

    boolean containsBookmark(Bookmark otherBookmark);

    List<Bookmark> getBookmarks();
}
