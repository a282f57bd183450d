/*
 * Defines the StandOut floating window that displays a reminder's note. StandOut calls getParams
 * to size and place each window from the stored preferences, then createAndAttachView to inflate
 * the note layout and wire it to a NoteWindowHelper, which owns the button clicks for that window
 * id. The other overrides supply the show and close animations, the window behaviour flags and the
 * persistent notification, whose intent closes every note window at once.
 */
package com.lanvorix.free.floatingnotes;

import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvorix.free.R;
import com.lanvorix.free.model.DateUtilsHelper;
import com.lanvorix.free.model.Reminder;
import com.lanvorix.free.model.StringHelper;
import com.lanvorix.free.model.TypeOfNote;
import com.lanvorix.free.preferences.PreferencesDto;
import com.lanvorix.free.preferences.PreferencesHelper;
import com.lanvorix.free.widgets.NoteEditText;

import java.util.Calendar;
import java.util.Date;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class NoteWindow extends StandOutWindow {

    /**
     * Computes the window size as percentages of the default display: for a 1080x1920 display with
     * note sizes 80 and 40, width is 1080*80/100 = 864 and height is 1920*40/100 = 768. The
     * display Point is reused as the result.
     */
    private Point calculateNoteSize(PreferencesDto prefs)
    {
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = (size.x * prefs.getNoteSizeX()) / 100;
        int height = (int)getResources().getDimension(R.dimen.floating_note_height);
        height = (size.y*prefs.getNoteSizeY()) / 100;
        size.x=width;
        size.y=height;
        return size;
    }

    /**
     * Fills the inflated layout from the reminder that the helper loads by id; the helper is the
     * click listener for every wired button, so it must already hold context, id, view and type.
     */
    private void configureView(final NoteWindowHelper helper)
    {
        View notesView = helper.getNoteView();
        final Reminder reminder = helper.getReminder();

        Button btn = (Button)notesView.findViewById(R.id.floatingCloseButton);
        btn.setOnClickListener(helper);

        btn = (Button)notesView.findViewById(R.id.floatingCallButton);
        // Calling back is only offered for reminder and incoming-notification notes; other note
        // types hide the button entirely.
        if ((helper.getType()==TypeOfNote.Reminder) || (helper.getType()==TypeOfNote.IncomingNotification) )
            btn.setOnClickListener(helper);
        else
            btn.setVisibility(View.GONE);

        btn = (Button)notesView.findViewById(R.id.floatingShareButton);
        btn.setOnClickListener(helper);

        NoteEditText noteText = (NoteEditText)notesView.findViewById(R.id.floatingNoteEditText);
        noteText.setText(reminder.getNote());

        TextView nameAndPhone = (TextView)notesView.findViewById(R.id.floatingTitleBarName);
        // The title shows the phone number, with " - " and the name appended only when a name is
        // present, e.g. "5550100 - Office".
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(reminder.getPhoneNumber());
        if (StringHelper.isNotEmpty(reminder.getName()))
            sBuilder.append(" - ").append(reminder.getName());
        nameAndPhone.setText(sBuilder.toString());

        TextView timeText = (TextView)notesView.findViewById(R.id.floatingTitleBarTime);
        // The time label shows the current time when the window is built, not a time stored on the
        // reminder.
        Calendar c = Calendar.getInstance();
        Date dt = c.getTime();
        String dateText = DateUtilsHelper.getTimeString(this, dt);
        timeText.setText(dateText);
    }

    @Override
    public String getAppName() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_notification;
    }

    @Override
    public void createAndAttachView(int id, FrameLayout frame, int type) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View notesView = inflater.inflate(R.layout.floating_note, frame, true);

        // Each window gets its own helper holding its own id, so clicks in one note act only on
        // that note's reminder.
        NoteWindowHelper helper = new NoteWindowHelper();
        helper.setCtx(this);
        helper.setId(id);
        helper.setNoteView(notesView);
        helper.setType(TypeOfNote.FromInteger(type));

        configureView(helper);
    }

    @Override
    public StandOutLayoutParams getParams(int id, Window window) {

        // Preferences are reread each time StandOut asks for params, so changed settings take
        // effect on the next request.
        PreferencesDto prefs = PreferencesHelper.readPreferences(this);
        Point pos = calculateInitialPosition(prefs);
        Point size = calculateNoteSize(prefs);


        return new StandOutLayoutParams(id, size.x, size.y, pos.x, pos.y);
    }

    private Point calculateInitialPosition(PreferencesDto prefs)
    {
        // Maps the position preferences to coordinates: TOP/LEFT give 0, BOTTOM/RIGHT give
        // Integer.MAX_VALUE, and CENTER, any other value or null leaves Integer.MIN_VALUE. These
        // are handed unchanged to StandOutLayoutParams as x and y.
        Point ret = new Point();
        ret.y = Integer.MIN_VALUE;
        if ("TOP".equals(prefs.getPositionY()))
            ret.y = 0;
        else if ("BOTTOM".equals(prefs.getPositionY()))
            ret.y = Integer.MAX_VALUE;
        else if ("CENTER".equals(prefs.getPositionY()))
            ret.y = Integer.MIN_VALUE;

        ret.x = Integer.MIN_VALUE;
        if ("LEFT".equals(prefs.getPositionX()))
            ret.x = 0;
        else if ("RIGHT".equals(prefs.getPositionX()))
            ret.x = Integer.MAX_VALUE;
        else if ("CENTER".equals(prefs.getPositionX()))
            ret.x = Integer.MIN_VALUE;

        return ret;
    }

    @Override
    public Animation getCloseAnimation(int id) {
        return AnimationUtils.loadAnimation(this, R.anim.out);
    }

    @Override
    public Animation getShowAnimation(int id) {
        return AnimationUtils.loadAnimation(this, R.anim.in);
    }

    @Override
    public int getFlags(int id) {
        // Lets the body be dragged and pinch-resized with a fixed aspect ratio, keeps it within
        // the screen edges, and turns off the focus indicator.
        return StandOutFlags.FLAG_BODY_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
                | StandOutFlags.FLAG_WINDOW_ASPECT_RATIO_ENABLE
                | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
                | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE;
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        String closeAll = getResources().getString(R.string.close_all_floating_notes);
        return  closeAll;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        String title = getResources().getString(R.string.app_name);
        return title;
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        // Tapping the persistent notification sends StandOut's close-all intent for this window
        // class.
        Intent close = StandOutWindow.getCloseAllIntent(this, NoteWindow.class);
        return close;
    }
}
