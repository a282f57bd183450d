package com.lanvorix.free.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText that holds a reminder note. It has its own name so that layouts and callers can
 * tell note fields apart; it adds no behaviour of its own.
 */
public class NoteEditText extends EditText {

    public NoteEditText(Context context) {
        super(context);
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
