package o;

import java.io.File;
import java.util.ArrayList;

public final class NoOpGesturesTracker {
    File file;
    BackoffPolicy policy = BackoffPolicy.DEFAULT;
    ArrayList<GestureTarget> targets = new ArrayList<>();
}
