package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.TextUtils;

import java.util.Map;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;

import lombok.AllArgsConstructor;

/**The default {@link ButtonContentProvider} implementation for {@link Keyboard}s.
 *
 * <p>Spaces, Enter, TAB and all signs are primarily provided by {@link #keyboardMap} where the {@link
 * ButtonContent} describes the content depending on the actual mode. Extended content, which will be generated e.g.
 * via {@link java.util.function.Supplier} can be added via
 * {@link #add(KeyboardEvent.EventCode, ButtonContentProvider)}. Providers are invoked with higher priority.
 *
 */
@AllArgsConstructor
class DefaultButtonContentProvider {

  private final Map<KeyboardEvent.EventCode, ButtonContent> keyboardMap;
  private final Map<KeyboardEvent.EventCode, ButtonContentProvider> providers;

  /**
   * Replaces any earlier provider for the same code. A registered provider wins over the
   * keyboardMap entry for that code.
   */
  public void add(final KeyboardEvent.EventCode codeType, final ButtonContentProvider provider) {
    providers.put(codeType, provider);
  }

  /**
   * Lookup order is registered providers, then keyboardMap, then an empty string for codes found
   * in neither.
   */
  public StringBinding provide(final Keyboard keyboard, final KeyboardEvent.EventCode codeType) {
    if (providers.containsKey(codeType)) {
      return providers.get(codeType).provide(keyboard);
    }

    if (keyboardMap.containsKey(codeType)) {
      return toBinding(keyboard, keyboardMap.get(codeType));
    }

    return TextUtils.emptyString();
  }

  /**
   * Re-evaluated whenever the keyboard's mode property changes, so the label switches with the
   * mode.
   */
  private StringBinding toBinding(final Keyboard keyboard, final ButtonContent buttonContent) {
    return Bindings.createStringBinding(
        () -> {
          final KeyboardMode mode = keyboard.getMode();
          return mode.get(buttonContent);
        }, keyboard.getModeProperty()
    );
  }

}
