/*
 * Image view that shows, as its background, the drawable resource named by its source string.
 * reload takes the id from the shared cache when a live entry exists and drops entries whose value
 * has been collected; otherwise it resolves the id by name and caches it.
 */
package com.app.ffcs.pkg.native9patch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;

public class RCTImageCapInsetView extends AppCompatImageView {

    public String mUri;

    public RCTImageCapInsetView(Context context) {
        super(context);
    }

    public void setSource(String source) {
        mUri = source;
        reload();
    }

    public void reload() {
        Integer id = null;

        if (getImageCache().has(mUri)) {
            id = getImageCache().get(mUri);
            if (id == null) {
                getImageCache().remove(mUri);
            }
        }
        if (id == null) {
            id = getResourceDrawableId(mUri);
            getImageCache().put(mUri, id);
        }
        // An id of 0, from an empty source or an unknown name, makes setBackgroundResource clear
        // the background.
        setBackgroundResource(id);
    }

    @NonNull
    public final Integer getResourceDrawableId(@NonNull String source) {
        if (source == null || source.isEmpty()) {
            return 0;
        }
        // For example Icon-Back becomes icon_back and is looked up as a drawable in the app
        // package; getIdentifier returns 0 when no such resource exists.
        source = source.toLowerCase().replace("-", "_");
        return getResources().getIdentifier(
                source,
                "drawable",
                getContext().getPackageName());
    }

    private RCTImageCache getImageCache() {
        return RCTImageCache.getInstance();
    }
}
