package com.hk.zenvenix.listeners;

/**
 * Result callback for an extension function call.
 */
public interface ExtFunctionListener {
}
