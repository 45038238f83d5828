package app.thermal.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.ui2.ThermalUtils;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import dortario.ui.databinding.OrientationHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * The in-app rating prompt: {@link #show()} records that the prompt was due and when, and asks
 * Google Play for its in-app review; {@link ResultHandler#onComplete} then launches the review
 * flow. Where no Play Store answers (as under Robolectric) the request fails and nothing shows.
 */
public final class AppRatingHelper {
    /** Preferences the rating prompt state is kept in, beside "prompt_date" and "show_rating_prompt". */
    static final String PREFERENCES = "MY_DATA";

    public final Activity activity;
    /** The review manager of the in-app review flow. */
    public final ReviewManager reviewManager;

    public AppRatingHelper(Activity activity) {
        this.activity = activity;
        this.reviewManager = ReviewManagerFactory.create(activity);
    }

    /**
     * Records the prompt: how many times it was due ("rating_prompt_count") and the time of the
     * last one ("rating_prompt_time", milliseconds); then requests the review flow.
     */
    public void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit()
                .putInt("rating_prompt_count", preferences.getInt("rating_prompt_count", 0) + 1)
                .putLong("rating_prompt_time", System.currentTimeMillis())
                .apply();
        reviewManager.requestReviewFlow().addOnCompleteListener(new ResultHandler(this, 0));
    }
    /**
     * Asks for a rating from a screen where the user just finished something (screen 1 = notes or
     * to-dos, 2 = thermal images, 3 = spot measurements). The prompt is due once an export set
     * "show_rating_prompt" and the date in "prompt_date" is unset or passed; it is then shown, the
     * next date is set one month ahead, the flag is cleared and the screen is kept in
     * "rating_prompt_screen".
     */
    public static void promptRating(Activity activity, int screen) {
        if (activity == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.getBoolean("show_rating_prompt", false)) {
            return;
        }
        Date now = new Date();
        String promptDate = OrientationHelper.getPromptDate(activity);
        Date due = promptDate == null ? null : ThermalUtils.INSTANCE.parseDate(promptDate);
        if (due != null && now.compareTo(due) <= 0) {
            return;
        }
        new AppRatingHelper(activity).show();
        Calendar next = Calendar.getInstance();
        next.setTime(now);
        next.add(Calendar.MONTH, 1);
        preferences.edit()
                .putString("prompt_date", ThermalUtils.INSTANCE.formatIsoDate(next.getTime()))
                .putInt("rating_prompt_screen", screen)
                .apply();
        OrientationHelper.setShowRatingPrompt(activity, false);
    }
}
