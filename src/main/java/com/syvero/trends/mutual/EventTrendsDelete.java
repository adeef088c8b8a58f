/*
 * Subclasses the content module's delete event, so a delete raised here reaches its subscribers.
 * The constructors only pass the rss or trend id up.
 */
package com.syvero.trends.mutual;

/**
 * RxBus event: a trend was deleted. The content module's event, so its subscribers (card frame
 * pages) hear deletes made in the trends screens too.
 */
public class EventTrendsDelete extends com.syvero.content.mutual.EventTrendsDelete {

    public EventTrendsDelete(String rssId) {
        super(rssId);
    }

    public EventTrendsDelete(Long trendsId) {
        super(trendsId);
    }
}
