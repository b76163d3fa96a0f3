// Stand-in seam for Play In-App Review, which needs the Play Store: under Robolectric, ReviewManagerFactory.create
// hands out the library's own test double, FakeReviewManager, so the app's review flow runs whole without a store.
// The app's code is unchanged; on a device the real factory runs.
package stub;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
