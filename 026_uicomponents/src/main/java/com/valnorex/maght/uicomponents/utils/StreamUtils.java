package com.valnorex.maght.uicomponents.utils;

import java.util.Arrays;
import java.util.stream.Stream;

import lombok.experimental.UtilityClass;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class providing various static methods for manipulating streams.
 */
@UtilityClass
public class StreamUtils {

  /**
   * Concatenates multiple streams into one single stream of the same type.
   *
   * @param streams Streams to be concatenated
   * @param <T>     The type of elements in the streams
   * @return A single stream containing all elements from the concatenated streams
   */
  @SafeVarargs
  public static <T> Stream<T> concat(@NotNull final Stream<T>... streams) {
    // Folds left, ((empty + a) + b) + c, keeping the argument order. No arguments yields an empty
    // stream.
    return Arrays.stream(streams)
        .reduce(Stream.empty(), Stream::concat);
  }
}
