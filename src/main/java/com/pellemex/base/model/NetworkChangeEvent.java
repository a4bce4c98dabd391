package com.pellemex.base.model;

/**
 * Posted on the EventBus by NetworkConnectChangedReceiver whenever connectivity changes.
 */
public class NetworkChangeEvent {

    public boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
