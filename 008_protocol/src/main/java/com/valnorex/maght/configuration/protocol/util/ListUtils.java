/*
 * Static list helpers that return edited copies and leave the argument list untouched. Lookups,
 * replacement, deletion and moving match elements by reference (==), through indexOfElement or a
 * direct identity check, not by equals. The class also supplies stateful stream filters for
 * dropping duplicates and a collector that reverses the result.
 */
package com.valnorex.maght.configuration.protocol.util;

import static java.util.stream.Collectors.collectingAndThen;
import static java.util.stream.Collectors.toList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.IntStream;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ListUtils {

    /**
     * Each with... helper copies into a new ArrayList before changing it, so the base list may be
     * unmodifiable and is never altered.
     */
    public static <T> List<T> withElementAtEnd(List<T> baseList, T element) {
        List<T> listCopy = new ArrayList<>(baseList);
        listCopy.add(element);
        return listCopy;
    }

    public static <T> List<T> withElementAt(List<T> baseList, T element, int index) {
        List<T> listCopy = new ArrayList<>(baseList);
        listCopy.add(index, element);
        return listCopy;
    }

    public static <T> List<T> withElementsAtEnd(List<T> baseList, List<T> listToAdd) {
        List<T> listCopy = new ArrayList<>(baseList);
        listCopy.addAll(listToAdd);
        return listCopy;
    }

    public static <T> List<T> withReplacedElement(List<T> baseList, T elementToReplace, T newElement) {
        List<T> listCopy = new ArrayList<>(baseList);
        // Every slot holding the very same object is replaced, not just the first; an equal but
        // distinct object is left alone.
        listCopy.replaceAll(element -> element == elementToReplace ? newElement : element);
        return listCopy;
    }

    public static <T> List<T> withElementDeleted(List<T> baseList, T elementToDelete) {
        List<T> listCopy = new ArrayList<>(baseList);
        // When the element is absent the index is -1, and remove(-1) throws
        // IndexOutOfBoundsException.
        int indexOfElementToDelete = indexOfElement(baseList, elementToDelete);
        listCopy.remove(indexOfElementToDelete);
        return listCopy;
    }

    /**
     * Indexes are removed one after another, so later indexes point into the already shortened
     * list: [a,b,c] with [0,1] removes a, then c, leaving [b].
     */
    public static <T> List<T> withElementsDeleted(List<T> baseList, List<Integer> indexesToDelete) {
        List<T> listCopy = new ArrayList<>(baseList);
        // intValue() forces the remove(int) overload; passing the Integer would call
        // remove(Object) and look for an equal element instead.
        indexesToDelete.forEach(item -> listCopy.remove(item.intValue()));
        return listCopy;
    }

    /**
     * Swaps the element with the one offset places away, so [a,b,c] with b and offset 1 gives
     * [a,c,b]. A target outside the list throws IndexOutOfBoundsException.
     */
    public static <T> List<T> withMovedElement(List<T> baseList, T element, int offset) {
        List<T> listCopy = new ArrayList<>(baseList);
        int indexOfElement = indexOfElement(baseList, element);
        Collections.swap(listCopy, indexOfElement, indexOfElement + offset);
        return listCopy;
    }

    /**
     * Behaves the same as withElementAt.
     */
    public static <T> List<T> withElementAtIndex(List<T> baseList, T element, int index) {
        ArrayList<T> listCopy = new ArrayList<>(baseList);
        listCopy.add(index, element);
        return listCopy;
    }

    /**
     * Keeps the first occurrence of each object by reference identity, in encounter order.
     */
    public static <T> List<T> extractUniqueByReference(List<T> baseList) {
        return baseList.stream()
                .filter(distinctByReference(Function.identity()))
                .toList();
    }

    public static <T> boolean haveSameSizeAndContainSameElements(List<T> firstList, List<T> secondList) {
        if (firstList.size() != secondList.size()) {
            return false;
        }

        // Compares as sets using equals, so duplicate counts are ignored: [a,a,b] and [a,b,b] have
        // the same size and set, and the result is true.
        return new HashSet<>(firstList).equals(new HashSet<>(secondList));
    }

    public static <T> boolean containsElement(List<T> baseList, T searchElement) {
        return baseList.stream()
                .anyMatch(element -> element == searchElement);
    }

    public static <T> boolean isLast(List<T> baseList, T element) {
        // A missing element gives -1, which equals size()-1 only for an empty list, so that case
        // returns true. If the element also appears earlier, its first index is used and the
        // result is false.
        return indexOfElement(baseList, element) == baseList.size() - 1;
    }

    /**
     * The predicate remembers every key it has seen, so one instance should filter only one
     * stream. Its concurrent set lets parallel streams share it, but a null key throws
     * NullPointerException.
     */
    public static <T> Predicate<T> distinctByKey(Function<T, ?> keyExtractor) {
        ConcurrentHashMap.KeySetView<Object, Boolean> seen = ConcurrentHashMap.newKeySet();
        return t -> seen.add(keyExtractor.apply(t));
    }

    /**
     * Like distinctByKey, but keys are matched by reference identity (==), not equals.
     */
    public static <T> Predicate<T> distinctByReference(Function<T, ?> keyExtractor) {
        // An identity-based map backs the set, so two equal but distinct keys both pass. The
        // synchronized wrapper lets parallel streams share it.
        Set<Object> seen = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
        return t -> seen.add(keyExtractor.apply(t));
    }

    /**
     * Collects in encounter order and then reverses in place: 1, 2, 3 yields [3, 2, 1].
     */
    public static <T> Collector<T, ?, List<T>> toReversedList() {
        return collectingAndThen(toList(), list -> {
            Collections.reverse(list);
            return list;
        });
    }

    /**
     * important - in case of duplicates returns index of first occurrence
     */
    public static <T> int indexOfElement(List<T> baseList, T searchElement) {
        // Compares with ==, not equals; -1 means no element is that exact object.
        return IntStream
                .range(0, baseList.size())
                .filter(i -> baseList.get(i) == searchElement)
                .findFirst()
                .orElse(-1);
    }
}
