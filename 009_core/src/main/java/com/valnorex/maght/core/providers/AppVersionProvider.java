/*
 * Contract for supplying the application version as a string.
 */
package com.valnorex.maght.core.providers;

public interface AppVersionProvider {

    String provideVersion();
}
