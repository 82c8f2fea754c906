/*
 * Base for every dialog. A subclass supplies the content node. show and close hand the dialog
 * itself to a shared DialogManager. Alignment and modality default to centre and modal.
 */
package com.valnorex.maght.uicomponents.dialogs;

import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.geometry.Pos;
import javafx.scene.Node;

import lombok.Getter;

public abstract class Dialog {

  private final DialogManager dialogManager = UiSpringContext.getDialogManager();
  @Getter
  private Pos alignment = Pos.CENTER;
  @Getter
  private boolean isModal = true;

  public abstract Node getContentView();

  public void show() {
    dialogManager.show(this);
  }

  public void close() {
    dialogManager.hide(this);
  }

  public Dialog alignment(final Pos value) {
    alignment = value;
    return this;
  }

  public Dialog modal(final boolean isModal) {
    this.isModal = isModal;
    return this;
  }

}
