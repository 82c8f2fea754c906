/*
 * Minimal dialog whose whole content is one primary button that closes the dialog. The button's
 * label comes from a string binding.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QButton.primaryButton;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class InfoDialog extends Dialog {

  @Accessors(fluent = true)
  @Setter
  private StringBinding buttonText;

  {
    // Placeholder label until the fluent buttonText setter replaces the binding. Set it before
    // getContentView, which reads the field when building.
    buttonText = Bindings.createStringBinding(() -> "BUTTON TEXT");
  }

  @Override
  public Node getContentView() {
    return primaryButton(buttonText, __ -> this.close());
  }

  public static InfoDialog infoDialog() {
    return new InfoDialog();
  }
}
