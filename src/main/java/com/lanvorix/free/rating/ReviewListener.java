/*
 * Callback that receives a rating and whether it came from Play Store.
 */
package com.lanvorix.free.rating;

public interface ReviewListener {
  void onReview(int rating, boolean fromPlayStore);
}
