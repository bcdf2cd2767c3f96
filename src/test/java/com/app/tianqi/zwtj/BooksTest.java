/*
 * Walks the scripture library. The shelf's first list row carries two books side by side; a search
 * narrows it and closing the search restores it. One book is then read chapter by chapter and
 * through its directory, and backing out of it must raise a reading-report toast and store one
 * read record.
 */
package com.app.tianqi.zwtj;

import android.view.View;
import android.widget.ListView;

import com.app.tianqi.zwtj.ui.activities.temple.BookDetailActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BookDirectoryActivity;
import com.app.tianqi.zwtj.ui.activities.temple.BooksActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 藏经阁: 书架, 本地搜索, 读经 (章节, 目录), 读完回报 */
public class BooksTest extends TempleTestBase {

    /**
     * Builds row 0 afresh from the adapter with no recycled view, so each call reflects the
     * adapter's current data rather than a row built earlier.
     */
    private View shelfHeader(BooksActivity books) {
        ListView list = books.findViewById(R.id.listview);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void searchThenReadChaptersAndReportOnLeaving() {
        BooksActivity books = tapEntry(templeTab(), 4, "8", BooksActivity.class);
        until("书架为空", () -> text(shelfHeader(books).findViewById(R.id.tv_title1)).contains("般若波罗蜜多心经"));
        assertTrue(text(shelfHeader(books).findViewById(R.id.tv_title2)).contains("金刚般若波罗蜜经"));

        type(books, R.id.search_et, "阿弥陀");
        click(books, R.id.search_btn);
        assertTrue(text(shelfHeader(books).findViewById(R.id.tv_title1)).contains("佛说阿弥陀经"));
        // Only one book matches the search, so the second slot of the row is hidden.
        assertFalse(shown(shelfHeader(books).findViewById(R.id.iv_header2)));
        click(books, R.id.search_close_btn);
        assertTrue(text(shelfHeader(books).findViewById(R.id.tv_title1)).contains("般若波罗蜜多心经"));

        shelfHeader(books).findViewById(R.id.iv_header1).performClick();
        BookDetailActivity book = await(BookDetailActivity.class);
        until("没有经文", () -> text(book, R.id.tv_content).startsWith("第一章"));
        assertTrue(text(book, R.id.tv_content).contains("观自在菩萨"));
        // The book has two chapters, so previous is disabled on the first and next on the second.
        assertFalse(book.findViewById(R.id.preview_tv).isEnabled());
        click(book, R.id.next_tv);
        until("没有第二章", () -> text(book, R.id.tv_content).startsWith("第二章"));
        assertFalse(book.findViewById(R.id.next_tv).isEnabled());

        click(book, R.id.tv_title_right1);
        BookDirectoryActivity dir = await(BookDirectoryActivity.class);
        ListView chapters = dir.findViewById(R.id.listView);
        assertEquals(2, chapters.getAdapter().getCount());
        // Position 0 is the first chapter, and the book screen must show it again once the
        // directory has closed.
        chapters.performItemClick(null, 0, 0);
        returnTo(book, dir);
        until("没有回到第一章", () -> text(book, R.id.tv_content).startsWith("第一章"));

        book.onBackPressed();
        until("读完没有回报", () -> latestToast() != null && latestToast().startsWith("您诵读《般若波罗蜜多心经》"));
        assertEquals(1, kept("reads").size());
    }
}
