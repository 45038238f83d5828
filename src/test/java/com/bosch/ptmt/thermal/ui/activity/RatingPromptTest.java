/*
 * Replaces the review library's ReviewManagerFactory.create with a shadow that returns a
 * FakeReviewManager subclass. That subclass records every activity passed to launchReviewFlow and
 * then lets the fake carry on. The test stores three projects, drops the application's cached
 * helper, opens the home screen and runs its queued work. It expects exactly one review flow,
 * launched from that home activity. instrumentedPackages lets Robolectric shadow classes inside
 * the review library's package.
 */
package com.bosch.ptmt.thermal.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import app.project.ProjectManager;
import com.bosch.ptmt.thermal.app.ThermalApp;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The rating prompt asks Google Play for its in-app review. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RatingPromptTest.FakeReviewFactory.class,
        instrumentedPackages = "com.google.android.play.core.review")
public class RatingPromptTest {

    /**
     * Static so the manager created inside the static shadow method can add to it; it gathers
     * every launch made while the class runs.
     */
    static final List<Activity> reviewsLaunched = new ArrayList<>();

    /** No store answers under Robolectric: the app gets the library's FakeReviewManager instead. */
    @Implements(ReviewManagerFactory.class)
    public static class FakeReviewFactory {
        @Implementation
        protected static ReviewManager create(Context context) {
            return new FakeReviewManager(context) {
                @Override
                public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                    reviewsLaunched.add(activity);
                    // Delegating keeps the fake's own behaviour, so the caller still receives the
                    // task the fake produces.
                    return super.launchReviewFlow(activity, info);
                }
            };
        }
    }

    @Test
    public void homeWithThreeProjectsAsksForTheReview() {
        ProjectManager store = ThermalApp.getProjectManager(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"Attic", "Cellar", "Garage"}) {
            // insertProject returns the new model and savePlans stores it, so the loop leaves
            // three stored projects.
            store.savePlans(store.insertProject(name));
        }
        ((ThermalApp) RuntimeEnvironment.getApplication()).helper = null;

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work home posted to the main looper before the launches are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // List equality demands exactly one launch, made with this home instance and no other
        // activity.
        assertEquals(List.of(home), reviewsLaunched);
    }
}
