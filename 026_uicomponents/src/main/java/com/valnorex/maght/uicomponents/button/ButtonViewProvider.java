/*
 * Turns a ButtonInfo into a button node. A click runs the optional action and then the close
 * callback, and the style class and identifier are derived from the button name.
 */
package com.valnorex.maght.uicomponents.button;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static java.util.Objects.nonNull;
import static org.springframework.util.StringUtils.capitalize;

import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.Node;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ButtonViewProvider {
    public Node provideButtonView(final ButtonInfo buttonInfo, final String buttonName, final Runnable close) {
        // The button is built inside a supplier handed to conditionalNode together with the null
        // check, so buttonInfo is dereferenced only if that supplier is invoked.
        return conditionalNode(nonNull(buttonInfo),
                () -> buttonInfo.type()
                        .build(buttonInfo.label(), event -> {
                            log.debug("{} button clicked", capitalize(buttonName));
                            final Runnable action = buttonInfo.action();
                            if (nonNull(action)) {
                                action.run();
                            }
                            // close runs after the action on every click, even when no action is
                            // set.
                            close.run();
                        })
                        .extract(button -> {
                            // The disabled state is bound only when an observable is given.
                            final ObservableBooleanValue isDisabled = buttonInfo.isDisabled();
                            if (nonNull(isDisabled)) {
                                button.disabled(isDisabled);
                            }
                        })
                        .styleClasses(buttonName + "-button")
                        .identifier(buttonName + "Button")
        );
    }
}
