/*
 * Drives AnimationSystem's static playback state and its evaluate function directly. A reset
 * before each test keeps animations, speed and selection from leaking between tests. A helper
 * builds keyframes that set one cube's x with a matching y scale, so a position and a scale can
 * both be checked as they blend.
 */
package velvanex.livemodel.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The playback rules the animation editor rests on. */
class AnimationSystemTest {
    @BeforeEach
    void reset() {
        AnimationSystem.animations.clear();
        AnimationSystem.stop();
        AnimationSystem.playSpeed = 1f;
        AnimationSystem.currentAnimIndex = 0;
    }

    /**
     * sy is 1 + x, so the scale leaves its default of 1 and blends along with x: x 2 gives sy 3.
     */
    static AnimationSystem.Keyframe keyframe(float time, String cube, float x) {
        AnimationSystem.Keyframe kf = new AnimationSystem.Keyframe(time);
        AnimationSystem.KeyframeTransform t = new AnimationSystem.KeyframeTransform();
        t.x = x;
        t.sy = 1 + x;
        kf.transforms.put(cube, t);
        return kf;
    }

    /**
     * Its editor pose has x 10, which evaluate falls back to wherever a keyframe lacks this cube.
     */
    static final EditorScreen.ModelCube ARM = new EditorScreen.ModelCube("arm", 10, 0, 0, 1, 1, 1, 0);

    @Test
    void tickWrapsALoopAtItsSpeedAndStopsAOneShotAtItsEnd() {
        AnimationSystem.animations.add(new AnimationSystem.AnimationState("loop", 2f, true));
        AnimationSystem.play();
        AnimationSystem.playSpeed = 2f;
        // Speed 2 turns 1.25 s into 2.5 s of animation, and on a 2 s loop that wraps to 0.5.
        AnimationSystem.tick(1.25f);
        assertEquals(0.5f, AnimationSystem.playTime, 1e-5);
        assertTrue(AnimationSystem.playing);
        AnimationSystem.animations.set(0, new AnimationSystem.AnimationState("once", 2f, false));
        // A one-shot starting at 0.5 would reach 3, so it stops at its 2 s end and playing turns
        // off; a later tick leaves it there.
        AnimationSystem.tick(1.25f);
        assertEquals(2f, AnimationSystem.playTime);
        assertFalse(AnimationSystem.playing);
        AnimationSystem.tick(1f);
        assertEquals(2f, AnimationSystem.playTime);
    }

    @Test
    void evaluateHoldsTheEndKeyframesAndBlendsBetweenThem() {
        AnimationSystem.AnimationState anim = new AnimationSystem.AnimationState("a", 4f, true);
        anim.addKeyframe(keyframe(3f, "arm", 6f));
        // These are added out of time order yet evaluated by time: at 2, halfway from 1 to 3, x is
        // (2 + 6) / 2 = 4 and sy is (3 + 7) / 2 = 5.
        anim.addKeyframe(keyframe(1f, "arm", 2f));
        assertEquals(2f, AnimationSystem.evaluate(anim, ARM, 0f).x);
        assertEquals(4f, AnimationSystem.evaluate(anim, ARM, 2f).x);
        assertEquals(5f, AnimationSystem.evaluate(anim, ARM, 2f).sy);
        assertEquals(6f, AnimationSystem.evaluate(anim, ARM, 3f).x);
        assertEquals(6f, AnimationSystem.evaluate(anim, ARM, 3.5f).x);
        // Writing into a result leaves the keyframe unchanged, so evaluate hands back a new
        // transform on each call.
        AnimationSystem.evaluate(anim, ARM, 3f).x = 100;
        assertEquals(6f, AnimationSystem.evaluate(anim, ARM, 3f).x);
    }

    @Test
    void aCubeMissingFromAKeyframeKeepsItsEditorPoseThere() {
        AnimationSystem.AnimationState anim = new AnimationSystem.AnimationState("a", 2f, true);
        assertEquals(10f, AnimationSystem.evaluate(anim, ARM, 1f).x);
        assertEquals(1f, AnimationSystem.evaluate(anim, ARM, 1f).sx);
        anim.addKeyframe(keyframe(0f, "arm", 4f));
        anim.addKeyframe(keyframe(2f, "leg", 4f));
        AnimationSystem.KeyframeTransform half = AnimationSystem.evaluate(anim, ARM, 1f);
        // The keyframe at 2 holds only leg, so the arm blends from 4 toward its editor x of 10,
        // giving 7, and sy goes from 5 toward 1, giving 3.
        assertEquals(7f, half.x);
        assertEquals(3f, half.sy);
        assertEquals(1f, half.sx);
        assertEquals(-3f, AnimationSystem.evaluate(anim, new EditorScreen.ModelCube("head", -3, 0, 0, 1, 1, 1, 0), 1f).x);
    }
}
