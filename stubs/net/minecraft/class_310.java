package net.minecraft;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the game client (class_310): its screen, crosshair target, game directory, window and
 * task queue. Made and driven by the stand-in client in stubs/.
 */
public class class_310 {
    private static class_310 instance;

    public class_1297 field_1692;
    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    private final class_1041 window;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PrintStream log;

    public class_310(File gameDir, int width, int height, PrintStream log) {
        field_1697 = gameDir;
        window = new class_1041(width, height);
        this.log = log;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /** Opens a screen (null: back to the game); a new screen gets the window size and its init. */
    public void method_1507(class_437 screen) {
        // The game calls the old screen's removed first, and null without a world opens the title
        // screen.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
        log.println("screen: " + screenName());
    }

    /** The host's side: the open screen's class and title, or "game". */
    public String screenName() {
        return field_1755 == null ? "game"
                : field_1755.getClass().getSimpleName() + " \"" + field_1755.method_25440().getString() + "\"";
    }

    public void method_18858(Runnable task) { tasks.add(task); }

    public class_1041 method_22683() { return window; }

    /** The host's side: runs the queued tasks, at the end of a tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
