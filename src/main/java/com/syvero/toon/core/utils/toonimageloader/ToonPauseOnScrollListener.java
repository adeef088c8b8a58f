/*
 * Makes the library's PauseOnScrollListener act on the shared instance that ToonImageLoader.init
 * configures, so pausing here halts the requests made through ToonImageLoader.
 */
package com.syvero.toon.core.utils.toonimageloader;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * A list's scroll listener that pauses the app's image loading while the list scrolls or flings
 * (as asked) and resumes it when the list stops.
 */
public class ToonPauseOnScrollListener extends PauseOnScrollListener {

    public ToonPauseOnScrollListener(ToonImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
    }
}
