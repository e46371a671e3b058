package velvanex.livemodel.client;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in client on a fresh game directory, with the mod loaded from fabric.mod.json. */
abstract class ClientTest {
    /**
     * A fresh folder per test, so saves() starts empty.
     */
    @TempDir Path dir;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Main client;

    @BeforeEach
    void start() {
        // The mod keeps its state in statics; a new game starts without any.
        EditorScreen.GLOBAL_CUBES.clear();
        EditorScreen.currentModelName = "New Model";
        EditorScreen.blenderKeys = EditorScreen.showInGame = false;
        AnimationSystem.animations.clear();
        AnimationSystem.stop();
        AnimationSystem.currentAnimIndex = AnimationSystem.selectedKeyframe = -1;
        AnimationSystem.playSpeed = 1f;
        EntityModelOverride.clearAll();
        // Output is written and read as UTF-8 so non-ASCII messages compare intact.
        client = new Main(dir.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        client.load(false);
    }

    /** Types the lines into the client; returns what it printed. */
    String run(String... lines) {
        // Emptied first so the result holds only what these lines printed.
        output.reset();
        for (String line : lines) client.act(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Clicks a text field, empties it and types the value. */
    void field(int x, int y, String value) {
        run("click " + x + " " + y);
        // Twelve backspaces (GLFW 259); a field holding more than twelve characters would keep the
        // rest.
        for (int i = 0; i < 12; i++) run("key 259");
        run("type " + value);
    }

    /**
     * Null while the game itself shows, with no screen open.
     */
    class_437 screen() { return class_310.method_1551().field_1755; }

    EditorScreen.ModelCube cube(int index) { return EditorScreen.GLOBAL_CUBES.get(index); }

    List<String> names() { return EditorScreen.GLOBAL_CUBES.stream().map(c -> c.name).toList(); }

    /** The pixels of a part of a new frame. */
    int[] pixels(int x, int y, int w, int h) {
        BufferedImage frame = client.frame();
        return frame.getRGB(x, y, w, h, null, 0, w);
    }

    Path saves() { return dir.resolve("livemodel_saves"); }
}
