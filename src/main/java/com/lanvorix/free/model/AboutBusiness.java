/*
 * Backs an about screen's actions: sharing the app, opening an email for help, showing a rating
 * dialog and speaking short messages aloud. initialize must be called first, because every action
 * reads the stored context, and the rating dialog reports back through onReview on this same
 * object.
 */
package com.lanvorix.free.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanvorix.free.R;
import com.lanvorix.free.rating.FiveStarsDialog;
import com.lanvorix.free.rating.ReviewListener;
import com.lanvorix.free.tts.SpeakerManager;

public class AboutBusiness implements ReviewListener {

    /**
     * Passed to the rating dialog as its upper bound; kept separate from the star counts that
     * onReview compares against.
     */
    private final int RATE_STARS_THRESHOLD = 4;
    private final int RATE_FOUR_STARS = 4;
    private final int RATE_FIVE_STARS = 5;
    /**
     * Set by initialize; used for resources, intents, the rating dialog and speech.
     */
    private Context contextToUse;

    public void initialize(Context activity)
    {
        contextToUse=activity;
    }

    public void shareApp()
    {
        try {
            String shareTitle = contextToUse.getResources().getString(R.string.About_Share_App_Title);
            String shareContent = contextToUse.getResources().getString(R.string.About_share_comment);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setType("text/plain");

            // Always use PackageManager to check if any receiver is present to handle implicit intent
            if (shareIntent.resolveActivity(contextToUse.getPackageManager()) != null) {
                // The chooser is only started when some activity can take the plain-text intent,
                // so nothing is launched otherwise.
                contextToUse.startActivity(Intent.createChooser(shareIntent, shareTitle));
            }
        }catch (Exception err){}
    }

    public void helpAndSuggestions() {
        try {
            String subject = contextToUse.getResources().getString(R.string.About_help_mail_message_title);
            String mailAddress = contextToUse.getResources().getString(R.string.About_help_mail_address);
            String content = contextToUse.getResources().getString(R.string.About_help_mail_message_body);

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the
            // address, subject and body come from string resources.
            sendIntent.setData(Uri.parse("mailto:"));
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailAddress});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);

            // Always use PackageManager to check if any receiver is present to handle implicit intent
            if (sendIntent.resolveActivity(contextToUse.getPackageManager()) != null) {
                contextToUse.startActivity(sendIntent);
            }
        } catch (Exception err) {        }
    }

    public void rateApp(){
        try {

            FiveStarsDialog fiveStarsDialog;
            fiveStarsDialog = new FiveStarsDialog(contextToUse);
            fiveStarsDialog.setUpperBound(RATE_STARS_THRESHOLD);
            // No negative-review listener is set; this object receives reviews through
            // setReviewListener.
            fiveStarsDialog.setNegativeReviewListener(null);
            fiveStarsDialog.setReviewListener(this);
            fiveStarsDialog.setForceMode(false);
            fiveStarsDialog.show();
        }catch (Exception err){}
    }

    @Override
    public void onReview(int stars, boolean isFinalReview) {
            // Only reviews that are not final trigger speech: four and five stars each speak their
            // own message, and any other count does nothing. A fresh SpeakerManager is created and
            // initialised per review.
            if (!isFinalReview)
            {
                SpeakerManager manager = new SpeakerManager();
                manager.init(contextToUse);
                if (stars == RATE_FOUR_STARS) {
                    String content = contextToUse.getResources().getString(R.string.About_four_stars_message);
                    manager.speak(content);
                }
                else if (stars == RATE_FIVE_STARS)
                {
                    String content = contextToUse.getResources().getString(R.string.About_five_stars_message);
                    manager.speak(content);
                }
            }
    }

    /**
     * Speaks the text tied to a view id; only the widget play layout id has text, so any other id
     * speaks nothing.
     */
    public void speakFunctionForResource(int resource)
    {
        try {
            // get the button text to be spoken
            String content = null;
            switch (resource)
            {
                case R.id.about_widget_play_layout:
                {
                    content = contextToUse.getResources().getString(R.string.Add_me_widget);
                    break;
                }
            }
            if (content != null)
            {
                SpeakerManager manager = new SpeakerManager();
                manager.init(contextToUse);
                manager.speak(content);
            }
        }
        catch (Exception err){}
    }
}
