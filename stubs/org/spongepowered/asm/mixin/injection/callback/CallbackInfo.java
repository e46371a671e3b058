package org.spongepowered.asm.mixin.injection.callback;

/** Stand-in for Mixin's callback: a cancelled one makes the target skip its own body. */
public class CallbackInfo {
    private boolean cancelled;

    /**
     * No cancellable check, whereas Mixin throws when the injector is not cancellable.
     */
    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
