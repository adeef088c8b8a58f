/*
 * Checks small shared rules with direct calls. ContactsSectionIndexer maps rows to sections and
 * back, EditTextLengthFilter cuts input past a weighted length, and RxBus delivers only events of
 * the subscribed type while a subscription is active.
 */
package com.syvero.toon.common;

import android.text.SpannableStringBuilder;

import com.syvero.toon.common.base.ClassifyBaseAdapter;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.EditTextLengthFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Rules the lists, inputs and events of the modules rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAndInputRulesTest {

    /**
     * Sections [A, B, C] with counts [3, 1, 2]: rows 0-2 are A, row 3 is B, rows 4-5 are C; the letter bar
     * jumps to a section's first row.
     */
    @Test
    public void sectionIndexerMapsRowsAndSections() {
        ClassifyBaseAdapter.ContactsSectionIndexer indexer = new ClassifyBaseAdapter.ContactsSectionIndexer(
                new String[]{"A", "B", "C"}, new int[]{3, 1, 2});
        assertEquals(0, indexer.getSectionForPosition(2));
        assertEquals(1, indexer.getSectionForPosition(3));
        assertEquals(2, indexer.getSectionForPosition(5));
        // Row 6 lies past the last row (5), so no section holds it.
        assertEquals(-1, indexer.getSectionForPosition(6));
        assertEquals(3, indexer.getPositionForSection(1));
        assertEquals(4, indexer.getPositionForSection(2));
        // Asking for one section past the last gives 6, the total row count.
        assertEquals(6, indexer.getPositionForSection(3));
    }

    /**
     * "不能超过10个汉字或20个英文" with a limit of 20: a Chinese character counts 2, others 1, and what
     * does not fit is cut off.
     */
    @Test
    public void lengthFilterCountsChineseAsTwo() {
        AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        EditTextLengthFilter filter = new EditTextLengthFilter(RuntimeEnvironment.getApplication(), 20, "");
        SpannableStringBuilder text = new SpannableStringBuilder("一二三四五六七八九");

        // Nine Chinese characters weigh 18, and one more makes exactly 20. The filter returns
        // null, which keeps the input as typed.
        assertNull(filter.filter("十", 0, 1, text, text.length(), text.length()));
        // The text weighs 19, leaving 1. "十" needs 2, so the cut happens there and the "a" after
        // it is dropped too, even though it alone would fit.
        assertEquals("", filter.filter("十a", 0, 2, new SpannableStringBuilder("一二三四五六七八九a"), 10, 10).toString());
        // 18 plus "abc" would be 21. Only 2 fit, so "ab" is kept.
        assertEquals("ab", filter.filter("abc", 0, 3, text, text.length(), text.length()).toString());
    }

    @Test
    public void busDeliversEventsToSubscribersOfTheirType() {
        final List<Object> got = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                got.add(s);
            }
        });
        // An Integer does not reach a String subscriber.
        RxBus.getInstance().send(1);
        RxBus.getInstance().send("refresh");
        s.unsubscribe();
        // Sent after unsubscribe, so it is not received. The checks run straight after the sends,
        // so delivery is expected on the sending thread.
        RxBus.getInstance().send("late");
        assertEquals(1, got.size());
        assertEquals("refresh", got.get(0));
    }
}
