/*
 * Callback that receives the rating of a negative review.
 */
package com.lanvorix.free.rating;

public interface NegativeReviewListener {
  void onNegativeReview(int rating);
}
