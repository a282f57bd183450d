package com.lanvorix.free.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lanvorix.free.R;

/**
 * Asks for a rating from one to five stars. A rating at or above the upper bound then opens the
 * app's store page; a lower one goes to the negative review listener.
 */
public class FiveStarsDialog {

    private static final int NUM_STARS = 5;

    private Context context;
    private int upperBound = 4;
    private boolean forceMode = false;
    private ReviewListener reviewListener;
    private NegativeReviewListener negativeReviewListener;

    public FiveStarsDialog(Context context) {
        this.context = context;
    }

    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

    public void setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
    }

    public void setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
    }

    /**
     * In force mode the dialog cannot be dismissed without giving a rating.
     */
    public void setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
    }

    public void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(NUM_STARS);
        ratingBar.setStepSize(1);
        // The bar is only drawn with its number of stars when its width is wrap_content; the
        // dialog would stretch a bare custom view, so it sits in a centering layout.
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(ratingBar);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.five_stars_title);
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(!forceMode);
        dialogBuilder.setPositiveButton(R.string.five_stars_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onRated((int) ratingBar.getRating());
            }
        });

        final AlertDialog dialog = dialogBuilder.show();
        // OK is enabled only once some stars are picked, so no rating of zero is ever handed on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(rating >= 1);
            }
        });
    }

    private void onRated(int stars) {
        if (reviewListener != null) {
            // Given here in the dialog, not in the store.
            reviewListener.onReview(stars, false);
        }

        if (stars >= upperBound) {
            openStorePage();
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        }
    }

    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a store app on the device nothing is opened.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
