/*
 * Turns what is on screen into test evidence. texts() walks a view tree depth first and collects
 * the visible text of each text view in order. save() draws an activity's window into a bitmap,
 * lays out and draws a showing dialog centred over it on a dimmed backdrop, and writes the result
 * as a PNG under target/screens.
 */
package com.lanvorix.free;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: what a person would see of an activity (and a dialog over it), as texts and as a
 * PNG under target/screens/.
 */
public class Screens {

    /**
     * Parents come before their children and siblings keep their layout order, so the list reads
     * top down, for example "[Ada Lovelace, (650) 253-0000, No alarm, Buy milk]" for one row.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so none of its children are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, which leaves blank fields out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static File save(Activity activity, Dialog dialog, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The activity must be laid out, because a zero-sized decor view makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // A width of zero means the dialog has not been laid out yet; it is measured at
            // exactly nine tenths of the screen width, for example 972 pixels on a screen 1080
            // wide, and at most the screen height.
            if (dialogView.getWidth() == 0) {
                // Shown since the last frame: lay it out as the next frame would.
                dialogView.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
                dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            }
            canvas.save();
            // Centres the dialog: a 972 by 600 dialog on a 1080 by 1920 screen is moved to (54,
            // 660).
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            // drawARGB fills the whole clip whatever the translation, so the entire screen is
            // darkened with black at alpha 96 of 255 before the dialog is drawn.
            canvas.drawARGB(96, 0, 0, 0);
            dialogView.draw(canvas);
            // Undoes the translation that save() recorded.
            canvas.restore();
        }
        // A repeated name overwrites the earlier image.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
