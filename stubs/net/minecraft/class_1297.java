package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for an entity (class_1297): a name and a UUID made from it, so one name is one entity. */
public class class_1297 {
    private final String name;
    private final UUID uuid;

    public class_1297(String name) {
        this.name = name;
        // The game gives entities random UUIDs; here one name always gives one UUID.
        uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5476() { return class_2561.method_43470(name); }
}
