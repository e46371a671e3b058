/*
 * Holds the animation data and playback state in static fields shared with the editor screens, and
 * turns keyframes into cube poses. tick advances playTime by real time times playSpeed, then wraps
 * or stops at the end. evaluate finds the keyframes around a time and linearly interpolates each
 * cube's captured pose between them. Keyframes store one pose per cube name and are kept sorted by
 * time, which the search in evaluate relies on.
 */
package velvanex.livemodel.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AnimationSystem {

    // ==================== Keyframe ====================
    @Environment(EnvType.CLIENT)
    public static class Keyframe {
        public float time; // seconds from animation start
        /**
         * Cube name to its captured pose. Cubes with no entry evaluate as their editor pose.
         */
        public Map<String, KeyframeTransform> transforms = new LinkedHashMap<>();

        public Keyframe(float time) {
            this.time = time;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class KeyframeTransform {
        public float x, y, z;  // position
        public float rx, ry, rz;  // rotation (degrees)
        /**
         * Scale defaults to 1, so transforms built by pose leave size unchanged.
         */
        public float sx = 1, sy = 1, sz = 1;

        /**
         * Returns a separate object, so callers of evaluate never hold a transform stored in a
         * keyframe.
         */
        public KeyframeTransform copy() {
            KeyframeTransform t = new KeyframeTransform();
            t.x = x; t.y = y; t.z = z;
            t.rx = rx; t.ry = ry; t.rz = rz;
            t.sx = sx; t.sy = sy; t.sz = sz;
            return t;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class AnimationState {
        public String name;
        public float duration;   // total seconds
        public boolean loop;
        public List<Keyframe> keyframes = new ArrayList<>();

        public AnimationState(String name, float duration, boolean loop) {
            this.name = name;
            this.duration = duration;
            this.loop = loop;
        }

        /**
         * Re-sorts after each add so keyframes stay in ascending time; the sort is stable, so
         * equal times keep their insertion order.
         */
        public void addKeyframe(Keyframe kf) {
            keyframes.add(kf);
            keyframes.sort(Comparator.comparingDouble(k -> k.time));
        }

        /**
         * Out-of-range indices, including -1, are ignored.
         */
        public void removeKeyframe(int idx) {
            if (idx >= 0 && idx < keyframes.size()) keyframes.remove(idx);
        }
    }

    // ==================== State ====================
    public static final List<AnimationState> animations = new ArrayList<>();
    /**
     * -1 until initDefaults runs; currentAnim returns null while the index is out of range.
     */
    public static int currentAnimIndex = -1;
    public static boolean playing = false;
    public static float playTime = 0f;       // current time in seconds
    public static float playSpeed = 1.0f;

    public static void initDefaults() {
        // Seeds only an empty list, so animations made or edited earlier survive repeated calls.
        if (!animations.isEmpty()) return;
        AnimationState idle = new AnimationState("idle", 2.0f, true);
        AnimationState walk = new AnimationState("walk", 1.0f, true);
        AnimationState attack = new AnimationState("attack", 0.5f, false);
        animations.add(idle);
        animations.add(walk);
        animations.add(attack);
        currentAnimIndex = 0;
    }

    public static void tick(float deltaSeconds) {
        if (!playing || currentAnimIndex < 0 || currentAnimIndex >= animations.size()) return;
        AnimationState anim = animations.get(currentAnimIndex);
        playTime += deltaSeconds * playSpeed;
        // E.g. a looping 1-second animation at 0.95 with a 0.1 step wraps to 0.05; a non-looping
        // one stops at exactly its duration.
        if (playTime > anim.duration) {
            if (anim.loop) playTime = playTime % anim.duration;
            else { playTime = anim.duration; playing = false; }
        }
    }

    // Evaluate the pose of a cube at the given time
    public static KeyframeTransform evaluate(AnimationState anim, EditorScreen.ModelCube cube, float time) {
        if (anim.keyframes.isEmpty()) return pose(cube);

        // Find surrounding keyframes
        Keyframe prev = null, next = null;
        // prev ends as the last keyframe at or before time and next as the first at or after it.
        // Times 0, 0.5 and 1 with time 0.7 give 0.5 and 1.
        for (Keyframe kf : anim.keyframes) {
            if (kf.time <= time) prev = kf;
            if (kf.time >= time && next == null) next = kf;
        }

        // Before the first keyframe or after the last, both ends resolve to the same keyframe, so
        // its pose is held.
        if (prev == null) prev = anim.keyframes.get(0);
        if (next == null) next = anim.keyframes.get(anim.keyframes.size() - 1);

        KeyframeTransform own = pose(cube);
        // Cubes this keyframe did not capture fall back to their own current pose.
        KeyframeTransform tPrev = prev.transforms.getOrDefault(cube.name, own);
        KeyframeTransform tNext = next.transforms.getOrDefault(cube.name, own);

        // Covers a time exactly on a keyframe and the held ends before the first and after the
        // last.
        if (prev == next) return tPrev.copy();

        // E.g. prev 0.5, next 1.0 and time 0.7 give t = 0.4.
        float t = (time - prev.time) / (next.time - prev.time);
        t = Math.max(0, Math.min(1, t));

        return lerp(tPrev, tNext, t);
    }

    /**
     * Each component is interpolated on its own, rotations as plain degree numbers, so 350 to 10
     * at t 0.5 gives 180.
     */
    private static KeyframeTransform lerp(KeyframeTransform a, KeyframeTransform b, float t) {
        KeyframeTransform r = new KeyframeTransform();
        r.x = lerp(a.x, b.x, t); r.y = lerp(a.y, b.y, t); r.z = lerp(a.z, b.z, t);
        r.rx = lerp(a.rx, b.rx, t); r.ry = lerp(a.ry, b.ry, t); r.rz = lerp(a.rz, b.rz, t);
        r.sx = lerp(a.sx, b.sx, t); r.sy = lerp(a.sy, b.sy, t); r.sz = lerp(a.sz, b.sz, t);
        return r;
    }

    private static float lerp(float a, float b, float t) { return a + (b - a) * t; }

    // ==================== Helpers ====================
    public static AnimationState currentAnim() {
        if (currentAnimIndex < 0 || currentAnimIndex >= animations.size()) return null;
        return animations.get(currentAnimIndex);
    }

    public static void play() { playing = true; }
    public static void pause() { playing = false; }
    public static void stop() { playing = false; playTime = 0f; }

    public static void addKeyframeAtCurrent(List<EditorScreen.ModelCube> cubes) {
        AnimationState anim = currentAnim();
        if (anim == null) return;
        // A name shared by several cubes keeps only the last such cube's pose.
        Keyframe kf = new Keyframe(playTime);
        // Capture each cube's current rotation and position
        for (EditorScreen.ModelCube c : cubes) kf.transforms.put(c.name, pose(c));
        anim.addKeyframe(kf);
        // The sort may move the new keyframe, so its index is looked up; Keyframe does not
        // override equals, so indexOf finds this exact instance.
        selectedKeyframe = anim.keyframes.indexOf(kf);
    }

    /**
     * Index into the current animation's keyframes; -1 means none is selected.
     */
    public static int selectedKeyframe = -1;

    // A cube's own rotation and position, unscaled
    private static KeyframeTransform pose(EditorScreen.ModelCube c) {
        KeyframeTransform t = new KeyframeTransform();
        t.rx = c.rx; t.ry = c.ry; t.rz = c.rz;
        t.x = c.x; t.y = c.y; t.z = c.z;
        return t;
    }
}
