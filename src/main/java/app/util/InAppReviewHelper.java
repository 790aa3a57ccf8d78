/*
 * Asks a review client for review details and, once they arrive, may open the in-app review flow
 * on the given activity. startReviewFlow builds the client and requests the details
 * asynchronously. The success callback passes the result to maybeLaunchReview, which checks a
 * status and a count before calling launchReviewFlow. Each failure, whether thrown, reported by
 * the task, or raised when launching, goes to Logger.logThrowable, so none reaches the caller.
 */
package app.util;

import android.app.Activity;
import android.content.IntentSender;

import core.AppContextHolder;
import review.ReviewClient;
import review.ReviewClientFactory;
import review.ReviewDetails;
import tasks.ResultTask;

public abstract class InAppReviewHelper {
	private static void logFailure(Exception ex) {
		Logger.logThrowable(InAppReviewHelper.class, ex);
	}

	private static void maybeLaunchReview(AppContextHolder application, Activity activity, ReviewClient reviewManager, ReviewDetails reviewInfo) {
		// The flow opens only when the status equals 2 and the details' count exceeds the
		// application's launch count by at least 2.
		final int REVIEW_OK = 2;
		if (reviewInfo.getStatus() == REVIEW_OK) { // Ok
			final int MIN_LAUNCH_COUNT = 2;
			// For example, a count of 5 and a launch count of 3 give 5 - 3 = 2, which passes,
			// while a launch count of 4 gives 1, which does not.
			if (reviewInfo.getCount() - application.getLaunchCount() >= MIN_LAUNCH_COUNT) {
				launchReviewFlow(activity, reviewManager, reviewInfo);
			}
		}
	}

	public static void startReviewFlow(Activity activity) {
		AppContextHolder application = (AppContextHolder) activity.getApplication();
		ReviewClient reviewManager = ReviewClientFactory.create(activity);
		ResultTask<ReviewDetails> reviewInfoTask = null;
		try {
			reviewInfoTask = reviewManager.requestReviewInfo();
		} catch (Exception ex) {
			logFailure(ex);
		}
		// A null task means requestReviewInfo threw, so no listeners can be attached.
		if (reviewInfoTask == null) {
			return;
		}
		reviewInfoTask.addOnSuccessListener(reviewInfo -> maybeLaunchReview(application, activity, reviewManager, reviewInfo));
		reviewInfoTask.addOnFailureListener((ex) -> logFailure(ex));
	}

	private static void launchReviewFlow(Activity activity, ReviewClient reviewManager, ReviewDetails reviewInfo) {
		try {
			reviewManager.launchForResult(reviewInfo, 1, activity, 34576235);
		} catch (IntentSender.SendIntentException ex) {
			Logger.logThrowable(InAppReviewHelper.class, ex);
		}
	}
}
