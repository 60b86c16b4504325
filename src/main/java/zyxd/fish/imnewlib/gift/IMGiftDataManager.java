package zyxd.fish.imnewlib.gift;

import com.callenia.baselibrary.bean.Gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages of the gift panel. The tabs (hot, intimacy, guard) are laid out one after another in one
 * pager; each tab takes whole pages of pageSize gifts, so a position in the pager is a page and
 * belongs to exactly one tab. init builds that layout; the other methods map between pager
 * positions, tabs and pages.
 */
public class IMGiftDataManager {

    private static final List<List<Gift>> tabGiftLists = new ArrayList<>();
    private static final List<Integer> tabPageCounts = new ArrayList<>();
    private static final List<Integer> tabStartPositions = new ArrayList<>();
    private static int pageSize = 8;

    /**
     * Lays the tabs out and returns the gifts in pager order, each tab padded with null to a
     * whole number of pages (an empty tab still takes one page). The list's size divided by
     * pageSize is the page count.
     */
    public static synchronized List<Gift> init(List<List<Gift>> giftLists, int pageSize) {
        IMGiftDataManager.pageSize = pageSize > 0 ? pageSize : 8;
        tabGiftLists.clear();
        tabPageCounts.clear();
        tabStartPositions.clear();
        List<Gift> result = new ArrayList<>();
        if (giftLists == null) {
            return result;
        }
        int start = 0;
        for (List<Gift> tab : giftLists) {
            List<Gift> gifts = new ArrayList<>();
            if (tab != null) {
                for (Gift gift : tab) {
                    if (gift != null) {
                        gifts.add(gift);
                    }
                }
            }
            int pages = Math.max(1, (gifts.size() + IMGiftDataManager.pageSize - 1) / IMGiftDataManager.pageSize);
            tabGiftLists.add(gifts);
            tabPageCounts.add(pages);
            tabStartPositions.add(start);
            start += pages;
            result.addAll(gifts);
            for (int i = gifts.size(); i < pages * IMGiftDataManager.pageSize; i++) {
                result.add(null);
            }
        }
        return result;
    }

    /**
     * The tab the pager position belongs to; 0 when there are no tabs.
     */
    public static synchronized int getCurrentTab(int position) {
        for (int i = tabStartPositions.size() - 1; i >= 0; i--) {
            if (position >= tabStartPositions.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The page of the position within its tab: 0 for the tab's first page.
     */
    public static synchronized int getPagePosition(int position) {
        if (tabStartPositions.isEmpty()) {
            return 0;
        }
        int tab = getCurrentTab(position);
        return Math.max(0, position - tabStartPositions.get(tab));
    }

    /**
     * How many pages the tab takes; 0 for a tab that does not exist.
     */
    public static synchronized int getTabPageCount(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabPageCounts.size()) {
            return 0;
        }
        return tabPageCounts.get(tabIndex);
    }

    /**
     * The pager position of the tab's first page; 0 for a tab that does not exist.
     */
    public static synchronized int getTabStartPosition(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabStartPositions.size()) {
            return 0;
        }
        return tabStartPositions.get(tabIndex);
    }

    /**
     * The gifts shown on the page at the pager position (at most pageSize, no padding).
     */
    public static synchronized List<Gift> getPageGiftList(int position) {
        if (tabGiftLists.isEmpty()) {
            return Collections.emptyList();
        }
        int tab = getCurrentTab(position);
        List<Gift> gifts = tabGiftLists.get(tab);
        int from = getPagePosition(position) * pageSize;
        if (from >= gifts.size()) {
            return new ArrayList<>();
        }
        int to = Math.min(from + pageSize, gifts.size());
        return new ArrayList<>(gifts.subList(from, to));
    }
}
