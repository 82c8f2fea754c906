/*
 * Collects event type and filter pairs, then registers all of them as event filters on a scene or
 * removes them again. Pairs must be added before attachScene; pairs added later reach only scenes
 * attached after that.
 */
package com.valnorex.maght.uicomponents.utils;

import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.Scene;

public class ScrollEventFilter {

  private final List<EventData<? extends Event>> eventDataList = new ArrayList<>();

  public <T extends Event> void addListener(EventType<T> eventType, EventHandler<? super T> filter) {
    eventDataList.add(new EventData<>(eventType, filter));
  }

  public void attachScene(Scene scene) {
    eventDataList
        .forEach(eventData -> eventData.addTo(scene));
  }

  public void detachScene(Scene scene) {
    eventDataList
        .forEach(eventData -> eventData.removeFrom(scene));
  }

  private record EventData<T extends Event>(
      EventType<T> eventType,
      EventHandler<? super T> filter
  ) {
    void addTo(Scene scene) {
      scene.addEventFilter(eventType, filter);
    }

    /**
     * Removal matches the same handler instance that was added, which the record keeps.
     */
    void removeFrom(Scene scene) {
      scene.removeEventFilter(eventType, filter);
    }
  }
}
