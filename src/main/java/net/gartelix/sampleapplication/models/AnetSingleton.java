package net.gartelix.sampleapplication.models;

import net.gartelix.Merchant;

/**
 * This singleton is used within the demo application to hold our instance of the
 * Authorize.Net Merchant
 */
public class AnetSingleton {

    public static Merchant merchant;
    private static AnetSingleton instance;

    /**
     * Lazily creates the single instance on first call; there is no synchronization, so this
     * assumes callers on one thread.
     */
    public static AnetSingleton getInstance () {
        if (instance == null) {
            instance = new AnetSingleton();
        }
        return instance;
    }

}
