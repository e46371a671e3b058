package net.fabricmc.api;

/** Stand-in for Fabric Loader's common entrypoint; the stand-in client (stubs/) calls it. */
public interface ModInitializer {
    void onInitialize();
}
