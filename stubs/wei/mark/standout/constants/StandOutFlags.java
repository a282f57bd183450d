// Stand-in for StandOut's StandOutFlags (not served by Maven Central): window behaviour bits a
// StandOutWindow may return from getFlags(int). This stand-in only defines them.
package wei.mark.standout.constants;

public class StandOutFlags {

    public static final int FLAG_BODY_MOVE_ENABLE = 1;
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
    public static final int FLAG_WINDOW_ASPECT_RATIO_ENABLE = 1 << 2;
    public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 3;
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 4;

    private StandOutFlags() {
    }
}
