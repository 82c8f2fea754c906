/*
 * Builds a dialog from a DialogWithFieldsInfo record. An information part with icon, label and
 * explanation comes first, then two field rows and a main button. Each field row shows an index, a
 * value and two buttons of its own. Every button is given this dialog's close as its callback.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.iconLarge;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QLabel.subtitle1;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.uicomponents.button.ButtonViewProvider;
import com.valnorex.maght.uicomponents.dialogs.info.DialogWithFieldsInfo;
import com.valnorex.maght.uicomponents.dialogs.info.FieldInfo;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class DialogWithFields extends Dialog {

  private final DialogWithFieldsInfo dialogWithFieldsInfo;
  private final ButtonViewProvider buttonViewProvider = new ButtonViewProvider();

  @Override
  public Node getContentView() {
    // The inner box carries the dialog's style class, while the outer box only applies the
    // alignment chosen through Dialog.alignment, centre unless changed.
    return vbox(vbox(informationPart(), fieldsPart())
        .styleClasses("dialog-with-fields"))
        .alignment(getAlignment());
  }


  private Node informationPart() {
    return vbox(
        vbox(
            iconLarge(dialogWithFieldsInfo.icon()),
            header2(dialogWithFieldsInfo.label())
                .styleClasses("warning-label"))
            .styleClasses("warning-part"),
        separator(),
        body1(dialogWithFieldsInfo.explanation())
            .styleClasses("explanation-message"))
        .styleClasses("information-part");
  }

  /**
   * Exactly two fields are shown, taken from firstFieldInfo and secondFieldInfo, followed by the
   * main button passed to the provider with the string main.
   */
  private Node fieldsPart() {
    return vbox(
        vbox(
            fieldView(dialogWithFieldsInfo.firstFieldInfo()),
            fieldView(dialogWithFieldsInfo.secondFieldInfo()
            ))
            .styleClasses("fields-box"),
        buttonViewProvider.provideButtonView(dialogWithFieldsInfo.buttonInfo(), "main", this::close))
        .styleClasses("fields-part");
  }

  /**
   * The index label sits beside a nested row holding the value box and the two buttons, which are
   * passed the strings first and second.
   */
  private Node fieldView(final FieldInfo fieldInfo) {
    return hbox(
        subtitle1(fieldInfo.index()),
        hbox(
            vbox(
                body1(fieldInfo.value()))
                .styleClasses("field-value-box"),
            buttonViewProvider.provideButtonView(fieldInfo.firstButtonInfo(), "first", this::close),
            buttonViewProvider.provideButtonView(fieldInfo.secondButtonInfo(), "second", this::close)
        )
            .styleClasses("field-value-buttons-box")
    ).styleClasses("field-box");
  }

  /**
   * Static factory so callers can write dialogWithFields(info).show() in one chain.
   */
  public static DialogWithFields dialogWithFields(final DialogWithFieldsInfo dialogWithFieldsInfo) {
    return new DialogWithFields(dialogWithFieldsInfo);
  }

}
