package app.thermal.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the in-app rating prompt (Google Play in-app review, which is not available in this
 * build): {@link #show()} records that the prompt was due and when, and asks the user nothing.
 * {@link #reviewManager} stays null, so no review flow is ever started.
 */
public final class AppRatingHelper {
    /** Preferences the rating prompt state is kept in, beside "prompt_date" and "show_rating_prompt". */
    static final String PREFERENCES = "MY_DATA";

    public final Activity activity;
    /** The review manager of the in-app review flow; none in this stand-in. */
    public final Object reviewManager = null;

    public AppRatingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Records the prompt: how many times it was due ("rating_prompt_count") and the time of the
     * last one ("rating_prompt_time", milliseconds).
     */
    public void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt("rating_prompt_count", preferences.getInt("rating_prompt_count", 0) + 1)
                .putLong("rating_prompt_time", System.currentTimeMillis())
                .apply();
    }
}
