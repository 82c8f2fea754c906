package com.valnorex.maght.uicomponents.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import lombok.experimental.UtilityClass;

/**
 * Utility class providing various static methods for manipulating {@link List} objects.
 */
@UtilityClass
public class ListUtils {

  /**
   * Creates a reversed copy of the provided list. The original list remains unaffected.
   *
   * @param original The list to be reversed. The original list must NOT be {@code null}.
   * @param <T>      The type of elements in the list.
   * @return A new list containing the elements of the original list in reverse order.
   */
  public static <T> List<T> reverse(final List<T> original) {
    // Copy first, so Collections.reverse mutates only the copy: [a, b, c] gives [c, b, a] and the
    // original stays [a, b, c].
    final var result = new ArrayList<>(original);
    Collections.reverse(result);
    return result;
  }

  /**
   * Checks if a given collection contains a reference to a specific element.
   *
   * @param baseCollection The collection to search within. Must NOT be {@code null}.
   * @param searchElement  The element to search for. Can be {@code null}.
   * @param <T>            The type of elements in the collection.
   * @return {@code true} if the collection contains a reference to the searchElement, {@code false} otherwise.
   */
  public static <T> boolean containsByReference(final Collection<T> baseCollection, final T searchElement) {
    // Uses == rather than equals, so an equal but distinct object does not match; a null
    // searchElement matches a null element.
    return baseCollection.stream().anyMatch(element -> element == searchElement);
  }

  /**
   * Checks if two lists are identical, meaning they have the same size and the same 
   * references at each index. The check is performed by reference, see
   * {@link ListUtils#containsByReference(Collection, Object)}
   *
   * @param listA The first list to be compared. Must NOT be {@code null}.
   * @param listB The second list to be compared. Must NOT be {@code null}.
   * @param <T>   The type of elements in the lists.
   * @return {@code true} if the lists have the same size and reference elements at each index, 
   *         {@code false} otherwise.
   */
  public static <T> boolean isEqualListByRef(final List<T> listA, final List<T> listB) {
    // The size check runs first, so the index loop never reads past the end of listB. Lists
    // holding equal strings in different instances return false.
    return listA.size() == listB.size()
        && IntStream.range(0, listA.size())
        .allMatch(index -> listA.get(index) == listB.get(index));
  }

}
