/*
 * Immutable two-value holder, read through first() and second().
 */
package com.valnorex.maght.core.dto;

public record Pair<T, S>(T first, S second) {}
