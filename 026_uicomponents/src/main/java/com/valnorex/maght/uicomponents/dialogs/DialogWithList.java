/*
 * Builds a dialog from a DialogWithListInfo: an icon with warning and explanation messages, a
 * column of dropdown inputs, and a row of two buttons. Both buttons get close as their callback.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.iconLarge;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.uicomponents.button.ButtonViewProvider;
import com.valnorex.maght.uicomponents.control.input.HoverMenuPosition;
import com.valnorex.maght.uicomponents.dialogs.info.DialogWithListInfo;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class DialogWithList extends Dialog {

  private final DialogWithListInfo dialogWithListInfo;
  private final ButtonViewProvider buttonViewProvider = new ButtonViewProvider();


  @Override
  public Node getContentView() {
    return vbox(vbox(informationPart(), dropDownPart())
        .styleClasses("dialog-with-list"))
        .alignment(getAlignment());
  }

  /**
   * Icon and warning sit directly in the information part, without the nested warning box that
   * DialogWithFields uses.
   */
  private Node informationPart() {
    return vbox(
        iconLarge(dialogWithListInfo.icon()),
        header2(dialogWithListInfo.warningMessage())
            .styleClasses("warning-message"),
        separator(),
        body1(dialogWithListInfo.explanationMessage())
            .styleClasses("explanation-message"))
        .styleClasses("information-part");
  }

  private Node dropDownPart() {
    return vbox(
        vbox(
            dialogWithListInfo.dropdownInput().stream()
                .map(input -> input.hoverMenuPosition(HoverMenuPosition.BOTTOM))
                .toArray(Node[]::new)
        ).styleClasses("drop-down-inputs-box"),
        hbox(
            buttonViewProvider.provideButtonView(dialogWithListInfo.firstButtonInfo(), "back",
                this::close),
            buttonViewProvider.provideButtonView(dialogWithListInfo.secondButtonInfo(), "action",
                this::close)
        )
            .styleClasses("buttons")
    );
  }


  public static DialogWithList dialogWithList(final DialogWithListInfo dialogWithListInfo) {
    return new DialogWithList(dialogWithListInfo);
  }

}
