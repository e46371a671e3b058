/*
 * Checks edge cases of commands and editor fields: refused commands, snapping, clamping, minimum
 * sizes and durations, multi-select delete and list scrolling.
 */
package velvanex.livemodel.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/** The rules the commands and screens rest on: error paths, snapping, clamping and floors. */
class ScreenRulesTest extends ClientTest {
    @Test
    void commandsReportWhatIsMissingAndChangeNothing() {
        assertTrue(run("/livemodel apply").contains("Bir entity'ye bak!"));
        assertTrue(run("/livemodel clear").contains("Bir entity'ye bak!"));
        run("look Pig");
        // With a target but an empty editor and no saved model called ghost, both commands are
        // refused and the Pig gets no override.
        assertTrue(run("/livemodel apply").contains("Editörde model yok!"));
        assertTrue(run("/livemodel apply ghost").contains("Model bulunamadı: ghost"));
        assertFalse(EntityModelOverride.shouldOverride(JobsTest.uuid("Pig")));
    }

    @Test
    void snapCyclesOffHalfOneTwoFourAndRoundsThePosition() {
        run("/livemodel");
        // Each click at 760 452 moves snap on, through 0.5, 1, 2 and 4 and then off, so 1.3
        // becomes 1.5, 1, 2 (0.65 steps round to 1), 0 (0.325 rounds to 0), then 1.3.
        float[] rounded = {1.5f, 1f, 2f, 0f, 1.3f};
        for (float expected : rounded) {
            run("click 760 452");
            field(760, 76, "1.3");
            assertEquals(expected, cube(0).x, 1e-5);
        }
    }

    @Test
    void selectingACubeOrCyclingSnapShowsItsValuesWithoutChangingThemInAnyLocale() {
        Locale old = Locale.getDefault();
        // German writes a decimal comma, so showing a value and reading it back through the locale
        // could change it; 1.25 must survive.
        Locale.setDefault(Locale.GERMANY);
        try {
            run("/livemodel");
            field(760, 76, "1.25");
            run("click 760 452", "click 50 60", "click 50 145");
            assertEquals(1.25f, cube(0).x, 1e-5);
            // Backspace turns the shown 1.25 into 1.2, which the 0.5 snap rounds to 1.
            run("click 760 76", "key 259");
            assertEquals(1f, cube(0).x, 1e-5);
        } finally { Locale.setDefault(old); }
    }

    @Test
    void colourFieldsAreClampedAndSizesKeptAtLeastAHundredth() {
        run("/livemodel", "click 825 32");
        field(760, 76, "300");
        field(760, 104, "-7");
        field(760, 132, "x");
        // Red 300 clamps to 255, green -7 to 0, and blue x gives 0.
        assertEquals(0xFFFF0000, cube(0).color);
        run("click 740 32");
        field(760, 76, "0");
        field(760, 104, "-3");
        // Width 0 and height -3 both rise to the floor of 0.01.
        assertEquals(0.01f, cube(0).w);
        assertEquals(0.01f, cube(0).h);
    }

    @Test
    void deleteRemovesEverySelectedCube() {
        run("/livemodel", "click 50 60", "click 50 60", "click 50 60");
        // Shift-clicks add Cube_3 and Cube_4 to Cube_1, and the second click on Cube_4 takes it
        // out again, so Cube_1 and Cube_3 are deleted.
        run("click 50 145", "click 50 185 0 1", "click 50 205 0 1", "click 50 205 0 1");
        run("key 261");
        assertEquals(List.of("Cube_2", "Cube_4"), names());
    }

    @Test
    void withMoreCubesThanTheListDrawsAClickBelowItsRowsReachesTheControls() {
        run("/livemodel");
        for (int i = 0; i < 15; i++) run("click 50 60");
        run("click 30 418");
        assertTrue(saves().resolve("New_Model.livemodel").toFile().exists());
        // After scrolling, the click at 50 365 selects Cube_16, and Delete removes it.
        run("scroll 50 200 -4", "click 50 365", "key 261");
        assertEquals(15, names().size());
        assertFalse(names().contains("Cube_16"));
    }

    @Test
    void uvSlidersFollowThePointerWithinRangeAndResetFaceTakesTheCubeColour() {
        run("/livemodel", "click 50 435", "click 406 109");
        assertEquals(0xFF447FFF, cube(0).getFaceColor(2));
        run("drag 700 109 1 0", "release 700 109");
        // Dragging past the slider's end stops at its maximum, and the drag left below stops at 0.
        assertEquals(0xFF44FFFF, cube(0).getFaceColor(2));
        run("click 331 127", "drag 100 127 -1 0");
        assertEquals(0xFF44FF00, cube(0).getFaceColor(2));
        assertEquals(0xFF44AAFF, cube(0).getFaceColor(1));
        run("click 490 460", "click 380 204");
        // Reset gives face 2 the colour that untouched face 1 reports.
        assertEquals(0xFF44AAFF, cube(0).getFaceColor(2));
    }

    @Test
    void deletingAnimationsKeepsOneAndDurationsStayAtLeastATenth() {
        run("/livemodel", "click 50 115", "click 184 14", "click 184 14", "click 184 14");
        assertEquals(List.of("attack"), AnimationSystem.animations.stream().map(a -> a.name).toList());
        field(200, 390, "0");
        assertEquals(0.1f, AnimationSystem.currentAnim().duration);
        run("type x");
        // Unparsable text leaves the duration at its 0.1 floor.
        assertEquals(0.1f, AnimationSystem.currentAnim().duration);
    }
}
