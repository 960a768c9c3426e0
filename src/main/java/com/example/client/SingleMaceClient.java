package com.example.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * SingleMace - Client Component
 */
public class SingleMaceClient implements ClientModInitializer {
    
    
    /**
     * Fabric calls this once when the client starts; it registers nothing.
     */
    @Override
    public void onInitializeClient() {
        // Placeholder - no actual client code
    }
}
