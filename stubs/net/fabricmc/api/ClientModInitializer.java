package net.fabricmc.api;

/** Stand-in for Fabric Loader's client entrypoint; the stand-in client (stubs/) calls it. */
public interface ClientModInitializer {
    void onInitializeClient();
}
