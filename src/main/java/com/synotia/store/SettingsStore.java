/*
 * Marker interface for settings stores that declares nothing beyond Store.
 */
package com.synotia.store;

public interface SettingsStore extends Store {
}
