/*
 * Empty marker interface with no methods, extended by SettingsStore.
 */
package com.synotia.store;

public interface Store {
}
