package net.minecraft;

/** Stand-in for a key binding (class_304): presses queue up until the mod takes them one by one. */
public class class_304 {
    private final int keyCode;
    private int timesPressed;

    /**
     * The game keeps the name, type and category; here they are dropped.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** The host's side: a press of this key in the game. */
    public void press(int code) {
        if (code == keyCode) timesPressed++;
    }
}
