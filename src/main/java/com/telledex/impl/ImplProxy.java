package com.telledex.impl;

/**
 * Both accessors are protected static, so only subclasses and com.telledex.impl classes reach them.
 */
public class ImplProxy {
    protected static PlayerImpl getPlayerImplInstance(Object sample) {
        return PlayerImpl.getInstance(sample);
    }

    protected static ScanManagerImpl getScanManagerImplInstance(Object sample) {
        return ScanManagerImpl.getInstance(sample);
    }
}
