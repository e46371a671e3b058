package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric API's event holder: keeps what was registered, in order, for the host to fire. */
public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    /**
     * Fabric API refuses a null listener; this stub adds it.
     */
    public void register(T listener) { listeners.add(listener); }

    /** The host's side: the registered listeners, to call or to clear on a new start. */
    public List<T> listeners() { return listeners; }
}
