/*
 * Each test boots a fresh client through ClientTest and drives it with typed commands, key
 * presses, clicks, drags and scrolls. It then checks the mod's statics, the save folder or the
 * pixels of a drawn frame. Key codes follow GLFW: 256 is Escape, 259 Backspace, 261 Delete and 257
 * Enter, and a second number after a key holds modifier bits, 1 for Shift and 2 for Control. The
 * editor opens with one cube, Cube_1, and the click at 50 60 adds another, which many tests lean
 * on.
 */
package velvanex.livemodel.client;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_897;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** One test a job (shared/JOBS.md), each through the stand-in client as a person would drive it. */
class JobsTest extends ClientTest {
    /**
     * These are the frame's sky and ground and an entity drawn with its own body; any other colour
     * was drawn by the mod.
     */
    static final int SKY = 0xFF87B5E8, GROUND = 0xFF5A7D3A, BODY = 0xFF808080;

    /**
     * Overrides are keyed by UUID, so these tests rely on an entity made from a name having the
     * same UUID as the one the client looks at.
     */
    static UUID uuid(String name) { return new class_1297(name).method_5667(); }

    @Test
    void loadingRegistersTheKeyTheTickTheCommandsTheHudAndTheMixin() {
        // Each hook is registered exactly once on load, so a second registration would show as a
        // size of 2.
        assertEquals(1, KeyBindingHelper.BINDINGS.size());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, HudRenderCallback.EVENT.listeners().size());
        assertEquals(1, class_897.HEAD.size());
        assertTrue(run("/livemodel list").contains("Kayıtlı model yok."));
    }

    @Test
    void mKeyInTheGameOpensTheEditorOncePerPress() {
        assertTrue(run("key 77").contains("screen: EditorScreen"));
        // Empty input only ticks the client and prints nothing, so the held key does not open the
        // screen again.
        assertEquals("", run(""));
        run("key 256");
        // Key 78 is not the editor key, so after Escape it opens nothing.
        assertFalse(run("key 78").contains("screen:"));
    }

    @Test
    void livemodelAndLivemodelEditorOpenTheEditor() {
        assertTrue(run("/livemodel").contains("screen: EditorScreen"));
        run("key 256");
        assertTrue(run("/livemodel editor").contains("screen: EditorScreen"));
    }

    @Test
    void galleryOpensAndItsCloseGoesBackToTheGame() {
        assertTrue(run("/livemodel gallery").contains("screen: ModelSelectScreen"));
        // The gallery's close control leaves no screen open, which means the game.
        assertTrue(run("click 800 14").contains("screen: game"));
        assertNull(screen());
    }

    @Test
    void saveWritesTheEditorsCubesAsJsonAndSaysSo() throws Exception {
        run("/livemodel");
        // The JSON keeps the space in the name, while the file name uses an underscore.
        assertTrue(run("/livemodel save My Hat").contains("Kaydedildi: My Hat"));
        JsonObject saved = JsonParser.parseString(Files.readString(saves().resolve("My_Hat.livemodel"))).getAsJsonObject();
        assertEquals("My Hat", saved.get("name").getAsString());
        assertEquals("Cube_1", saved.getAsJsonArray("cubes").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    void listNamesTheSavedModelsWithTheirCubeCounts() {
        run("/livemodel", "click 50 60", "/livemodel save two");
        assertTrue(run("/livemodel list").contains("Modeller (1):\n  • two (2 küp)"));
    }

    @Test
    void applyPutsTheNamedModelOnTheTargetedEntity() {
        run("/livemodel", "click 50 60", "/livemodel save hat", "click 50 80", "look Zombie");
        // HAT finds the model saved as hat, so the lookup ignores case, and its two cubes come
        // from the file, not from the editor as it is now.
        assertTrue(run("/livemodel apply HAT").contains("✓ Zombie → hat"));
        assertEquals(2, EntityModelOverride.getEntry(uuid("Zombie")).cubes.size());
    }

    @Test
    void applyWithoutANamePutsTheEditorsModelOn() {
        run("/livemodel", "look Pig");
        // With no name given, the editor's own cubes are applied under the model's current name.
        assertTrue(run("/livemodel apply").contains("✓ Pig → New Model"));
        assertEquals("Cube_1", EntityModelOverride.getEntry(uuid("Pig")).cubes.get(0).name);
    }

    @Test
    void clearTakesTheModelOffTheTargetedEntity() {
        run("/livemodel", "look Pig", "/livemodel apply");
        assertTrue(run("/livemodel clear").contains("Sıfırlandı: Pig"));
        assertFalse(EntityModelOverride.shouldOverride(uuid("Pig")));
    }

    @Test
    void aWornModelIsDrawnStandingOnTheEntitysFeetInsteadOfItsBody() {
        // Escape closes the editor first, so the frame shows the game with the Pig targeted.
        run("/livemodel", "key 256", "look Pig", "/livemodel apply");
        BufferedImage frame = client.frame();
        int drawn = 0;
        for (int y = 0; y < Main.HEIGHT; y++) for (int x = 0; x < Main.WIDTH; x++) {
            int c = frame.getRGB(x, y);
            // The worn model replaces the body: no pixel has the body colour, and every other
            // drawn pixel lies above the feet line.
            assertNotEquals(BODY, c);
            if (c != SKY && c != GROUND) { drawn++; assertTrue(y < Main.FEET_Y, "drawn below the feet at y " + y); }
        }
        assertTrue(drawn > 0);
        run("look Cow");
        // The Cow wears nothing, so its own body shows at the centre, 90 pixels above the feet.
        assertEquals(BODY, client.frame().getRGB(Main.WIDTH / 2, Main.FEET_Y - 90));
    }

    @Test
    void hudPreviewIsDrawnOnlyWhileSwitchedOnInTheEditor() {
        run("/livemodel", "click 100 452", "key 256");
        assertEquals(0xFF2244AA, client.frame().getRGB(646, 350));
        // The click at 100 452 toggles the preview, so this second round switches it off again.
        run("/livemodel", "click 100 452", "key 256");
        assertNotEquals(0xFF2244AA, client.frame().getRGB(646, 350));
    }

    @Test
    void editorAddsDeletesSelectsAndRenamesCubesAndNamesTheModel() {
        run("/livemodel", "click 50 60", "click 50 60");
        assertEquals(List.of("Cube_1", "Cube_2", "Cube_3"), names());
        // The row at 50 145 selects Cube_1 and the click at 50 80 deletes it; Delete then removes
        // Cube_2, which is selected after it.
        run("click 50 145", "click 50 80");
        assertEquals(List.of("Cube_2", "Cube_3"), names());
        run("key 261");
        assertEquals(List.of("Cube_3"), names());
        field(50, 468, "Head");
        field(50, 42, "Robot");
        // Focus is still in the name field, so Delete edits the text and removes no cube.
        run("key 261");
        assertEquals(List.of("Head"), names());
        assertEquals("Robot", EditorScreen.currentModelName);
        run("click 50 145", "key 261");
        assertEquals(List.of(), names());
    }

    @Test
    void propertyTabsEditTheSelectedCubeThroughTheirFields() {
        run("/livemodel");
        field(760, 76, "3");
        // The tab clicks at 740, 785 and 825 switch the fields to size, rotation and colour, so
        // the field at 104 then sets h and the one at 132 sets rz.
        run("click 740 32");
        field(760, 104, "5");
        run("click 785 32");
        field(760, 132, "45");
        run("click 825 32");
        field(760, 76, "255");
        assertEquals(3, cube(0).x);
        assertEquals(5, cube(0).h);
        assertEquals(45, cube(0).rz);
        // Only red became FF; green AA and blue FF are the starting colour, left as they were.
        assertEquals(0xFFFFAAFF, cube(0).color);
    }

    @Test
    void copyPasteUndoAndRedoKeepCubesExactlyAsTheyWere() {
        run("/livemodel");
        cube(0).uvData[2][1] = 7;
        // Ctrl+Z takes back the added cube, and Cube_1 keeps the UV value set straight into its
        // array; Ctrl+Shift+Z then brings Cube_2 back.
        run("click 50 60", "key 90 2");
        assertEquals(List.of("Cube_1"), names());
        assertEquals(7, cube(0).uvData[2][1]);
        run("key 90 3");
        assertEquals(List.of("Cube_1", "Cube_2"), names());
        run("click 50 145", "click 30 98", "click 100 98", "key 67 2", "key 86 2");
        // The copies take Cube_1's name with _copy appended, and the last one sits at x 2.
        assertEquals(List.of("Cube_1", "Cube_2", "Cube_1_copy", "Cube_1_copy"), names());
        assertEquals(2, cube(3).x);
    }

    @Test
    void grabScaleAndRotateChangeTheSelectionAndOneUndoTakesAConfirmedOneBack() {
        // G then X moves along x only: a drag of 1, 1 makes x 2 while y stays 0, and Enter
        // confirms it.
        run("/livemodel", "click 30 452", "key 71", "key 88", "drag 467 240 1 1", "key 257");
        assertEquals(2, cube(0).x);
        assertEquals(0, cube(0).y);
        run("key 83", "drag 477 240 1 1", "key 256");
        assertEquals(2, cube(0).w);
        // R with Z turns about z by 10 for this drag, and the click confirms it.
        run("key 82", "key 90", "drag 447 240 1 1", "click 447 240");
        assertEquals(10, cube(0).rz);
        // The first Ctrl+Z undoes the rotation; the next one puts x back to 0.
        run("key 90 2");
        assertEquals(0, cube(0).rz);
        run("key 90 2");
        assertEquals(0, cube(0).x);
    }

    @Test
    void viewOrbitsZoomsResetsTurnsToFrontAndEscLeaves() {
        run("/livemodel");
        int[] start = pixels(160, 30, 510, 370);
        run("drag 400 200 30 0 1");
        assertFalse(Arrays.equals(start, pixels(160, 30, 510, 370)));
        // F returns the view to exactly the starting frame after the drag changed it.
        run("key 70");
        assertArrayEquals(start, pixels(160, 30, 510, 370));
        run("scroll 400 200 3");
        assertFalse(Arrays.equals(start, pixels(160, 30, 510, 370)));
        // F then keypad 0 gives a front view that differs from the start.
        run("key 70", "key 320");
        assertFalse(Arrays.equals(start, pixels(160, 30, 510, 370)));
        assertTrue(run("key 256").contains("screen: game"));
    }

    @Test
    void saveButtonAndCtrlSWriteTheModelUnderItsNameAndLoadOpensTheGallery() {
        run("/livemodel");
        field(50, 42, "Tree");
        // The button at 30 418 saves under the typed name, and Ctrl+S saves under the next one.
        run("click 30 418");
        field(50, 42, "Bush");
        run("key 83 2");
        assertTrue(Files.exists(saves().resolve("Tree.livemodel")));
        assertTrue(Files.exists(saves().resolve("Bush.livemodel")));
        assertTrue(run("click 100 418").contains("screen: ModelSelectScreen"));
    }

    @Test
    void galleryShowsNewestFirstTurnsFiltersScrollsLoadsAndStartsANewModel() {
        run("/livemodel", "/livemodel save Old", "click 50 60", "/livemodel save New");
        // Old is given a time far in the past, so New is the newest file.
        saves().resolve("Old.livemodel").toFile().setLastModified(1_000_000);
        run("/livemodel gallery");
        int[] preview = pixels(130, 58, 106, 80);
        for (int i = 0; i < 60; i++) client.frame();
        // Over 60 frames the card preview changes by itself.
        assertFalse(Arrays.equals(preview, pixels(130, 58, 106, 80)));
        // Scrolled down, the click at 180 176 loads nothing and the gallery stays; scrolled back,
        // the same click loads New, the first card.
        run("scroll 180 120 -1", "click 180 176");
        assertTrue(screen() instanceof ModelSelectScreen);
        run("scroll 180 120 1", "click 180 176");
        assertEquals("New", EditorScreen.currentModelName);
        assertEquals(2, EditorScreen.GLOBAL_CUBES.size());
        // Typing OL in the search field leaves Old, so the filter ignores case, and the click
        // loads it.
        run("/livemodel gallery", "click 400 38", "type OL", "click 180 120");
        assertEquals("Old", EditorScreen.currentModelName);
        // The control at 50 14 starts a new model: default name, a single Cube_1, back in the
        // editor.
        run("/livemodel gallery", "click 50 14");
        assertEquals("New Model", EditorScreen.currentModelName);
        assertEquals(List.of("Cube_1"), names());
        assertTrue(screen() instanceof EditorScreen);
        // A card's preview draws each cube at its own place, large enough to see.
        EditorScreen.GLOBAL_CUBES.set(0, new EditorScreen.ModelCube("a", 0, 0, 0, 2, 2, 2, 0xFF0000));
        EditorScreen.GLOBAL_CUBES.add(new EditorScreen.ModelCube("b", 6, 4, 0, 2, 6, 2, 0x0000FF));
        run("/livemodel save Twin", "/livemodel gallery");
        int[] card = pixels(130, 58, 106, 82);
        int red = 0, blue = 0, left = 106, right = -1;
        for (int i = 0; i < card.length; i++) {
            // These take the red and blue channels of each ARGB pixel; i % 106 is the column,
            // since the card is read 106 wide.
            int r = card[i] >> 16 & 255, b = card[i] & 255;
            if (r > 60 && b < 30) red++; else if (b > 60 && r < 30) blue++; else continue;
            left = Math.min(left, i % 106); right = Math.max(right, i % 106);
        }
        // Both colours appear and span at least 20 columns, so each cube is drawn at its own
        // place.
        assertTrue(red > 0 && blue > 0 && right - left >= 20, red + " " + blue + " " + left + "-" + right);
    }

    @Test
    void uvEditorColoursFacesAndTheEditorDrawsThem() {
        run("/livemodel", "click 50 435");
        assertTrue(screen() instanceof UVEditorScreen);
        run("click 116 64", "click 290 160");
        assertEquals(0xFFFF4444, cube(0).getFaceColor(0));
        run("click 116 122", "click 442 160", "click 380 204");
        assertEquals(0xFFFFFFFF, cube(0).getFaceColor(2));
        // These clicks leave all six faces white and return to the editor, which then draws pixels
        // whose channels all exceed 120.
        run("click 398 460", "click 30 12");
        assertTrue(screen() instanceof EditorScreen);
        for (int f = 0; f < 6; f++) assertEquals(0xFFFFFFFF, cube(0).getFaceColor(f));
        assertTrue(Arrays.stream(pixels(160, 30, 510, 370)).anyMatch(c -> Math.min(c & 255, Math.min(c >> 8 & 255, c >> 16 & 255)) > 120));
        run("key 261");
        // With no cube left, the UV editor click prints nothing and the editor stays open.
        assertTrue(run("click 50 435").isEmpty());
        assertTrue(screen() instanceof EditorScreen);
    }

    @Test
    void animationEditorEditsAnimationsKeyframesAndPlays() throws Exception {
        run("/livemodel", "click 50 115");
        assertEquals(List.of("idle", "walk", "attack"), AnimationSystem.animations.stream().map(a -> a.name).toList());
        int[] atX0 = pixels(0, 40, 854, 230);
        run("click 97 14", "click 427 472");
        field(760, 76, "4");
        run("click 50 115", "click 60 370");
        int[] atX4 = pixels(0, 40, 854, 230);
        run("click 60 352", "click 427 300", "click 97 14");
        AnimationSystem.AnimationState idle = AnimationSystem.currentAnim();
        // Idle now has keyframes at 0 and 1, the second holding Cube_1 at x 4; the frame matches
        // the x 4 pose, and the control at 17 14 brings back the x 0 pose.
        assertEquals(List.of(0f, 1f), idle.keyframes.stream().map(k -> k.time).toList());
        assertEquals(4, idle.keyframes.get(1).transforms.get("Cube_1").x);
        assertArrayEquals(atX4, pixels(0, 40, 854, 230));
        run("click 17 14");
        assertArrayEquals(atX0, pixels(0, 40, 854, 230));
        run("click 65 14", "click 822 14", "key 32");
        // The control at 822 14 set speed 2 and Space starts playing, so frames taken 300 ms apart
        // differ.
        assertEquals(2f, AnimationSystem.playSpeed);
        int[] before = pixels(0, 40, 854, 230);
        Thread.sleep(300);
        assertFalse(Arrays.equals(before, pixels(0, 40, 854, 230)));
        run("click 41 14", "click 8 300", "click 200 360", "key 32", "key 261");
        assertFalse(AnimationSystem.playing);
        // The field at 200 360 held focus, so Delete edited text and both keyframes stayed;
        // without that focus, Delete below removes one.
        assertEquals(2, idle.keyframes.size());
        run("click 8 300", "key 261");
        assertEquals(1, idle.keyframes.size());
        run("click 138 14");
        // The control at 138 14 adds an animation named anim_3.
        assertEquals("anim_3", AnimationSystem.currentAnim().name);
        field(200, 360, "run");
        field(200, 390, "3");
        run("click 200 410");
        assertEquals("run", AnimationSystem.currentAnim().name);
        assertEquals(3f, AnimationSystem.currentAnim().duration);
        // After the click at 200 410, loop is off.
        assertFalse(AnimationSystem.currentAnim().loop);
        run("click 184 14");
        // The control at 184 14 deletes the new animation, leaving three.
        assertEquals(3, AnimationSystem.animations.size());
        assertTrue(run("key 256").contains("screen: EditorScreen"));
    }

    @Test
    void datagenModeRunsTheDatagenEntrypointWhichMakesOneEmptyPack() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A second client on the same folder is loaded in datagen mode and prints only its pack
        // count.
        new Main(dir.toFile(), new PrintStream(bytes, true, StandardCharsets.UTF_8)).load(true);
        assertEquals("datagen: 1 pack(s) made", bytes.toString(StandardCharsets.UTF_8).trim());
    }

    @Test
    void savedFilesLoadBackAsSavedSkipWhatDoesNotParseAndDeleteByFileName() throws Exception {
        EditorScreen.ModelCube arm = new EditorScreen.ModelCube("Arm", 1, 2, 3, 4, 5, 6, 0xFF112233);
        arm.rx = 10; arm.ry = 20; arm.rz = 30; arm.pvx = 0.5f; arm.pvy = 1.5f; arm.pvz = 2.5f;
        arm.uvData[5][1] = 7;
        assertTrue(ModelStorage.save("Body", List.of(arm)));
        // The unparsable file sits beside the good one and loadAll skips it.
        Files.writeString(saves().resolve("broken.livemodel"), "{ not json");
        List<ModelStorage.SavedModel> all = ModelStorage.loadAll();
        assertEquals(1, all.size());
        assertEquals("Body", all.get(0).name);
        EditorScreen.ModelCube back = all.get(0).cubes.get(0);
        assertEquals(List.of("Arm", 1f, 2f, 3f, 4f, 5f, 6f, 10f, 20f, 30f, 0.5f, 1.5f, 2.5f, 0xFF112233, 7f),
                List.of(back.name, back.x, back.y, back.z, back.w, back.h, back.d, back.rx, back.ry, back.rz,
                        back.pvx, back.pvy, back.pvz, back.color, back.uvData[5][1]));
        // delete takes the file name with its extension, not the model name.
        assertTrue(ModelStorage.delete("Body.livemodel"));
        assertFalse(Files.exists(saves().resolve("Body.livemodel")));
    }
}
