// Stand-in for StandOut's Window (not served by Maven Central): the frame of one floating
// window, holding the view a StandOutWindow attaches to it.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

    private final int standOutId;

    public Window(Context context, int id) {
        super(context);
        this.standOutId = id;
    }

    /** The id the window was shown with (not its view id). */
    public int getStandOutId() {
        return standOutId;
    }
}
