/*
 * Builds an error dialog from an ErrorMessageInfo. It shows icon and warning text, an optional
 * explanation and optional extra content, then either one button or a back, alternative and action
 * row. Callers can set an id and a stylesheet URL fluently. Both are held in JavaFX properties and
 * applied when getContentView runs. Every button is given close as its callback.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.iconLarge;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.button.ButtonViewProvider;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.net.URL;
import java.util.Objects;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class ErrorMessage extends Dialog {

  private final ErrorMessageInfo errorMessageInfo;
  /**
   * Bound to the outer box's id, so calls to id made after the view is built still change it.
   */
  private final StringProperty idProperty = new SimpleStringProperty();
  /**
   * Read only once while getContentView runs, so a stylesheet set afterwards does not reach a view
   * already built.
   */
  private final ObjectProperty<URL> stylesheetProperty = new SimpleObjectProperty<>();
  private final ButtonViewProvider buttonViewProvider = new ButtonViewProvider();

  @Override
  public Node getContentView() {
    return vbox(vbox(
        informationPart(),
        region().styleClasses("buttons-separator"),
        buttons()
    )
        .styleClasses("qerror-message"))
        .alignment(getAlignment())
        .extract(box -> box.idProperty().bind(idProperty))
        .extract(box -> {
          final URL stylesheetUrl = stylesheetProperty.get();
          // With no stylesheet set the property holds null and nothing is loaded.
          if (stylesheetUrl != null) {
            StylesheetHelper.loadStylesheet(box, stylesheetUrl);
          }
        });
  }

  private Node informationPart() {
    return vbox(
        iconLarge(errorMessageInfo.icon())
            .identifier("errorIcon"),
        header2(errorMessageInfo.warningMessage())
            .identifier("errorText")
            .styleClasses("warning-message"),
        separator(),
        conditionalNode(Objects.nonNull(errorMessageInfo.explanationMessage()), () -> body1(errorMessageInfo
            .explanationMessage())
            .identifier("explanationText")
            .styleClasses("explanation-message")),
        conditionalNode(Objects.nonNull(errorMessageInfo.additionalContent()),
            errorMessageInfo::additionalContent))
        .styleClasses("information-part");
  }

  private Node buttons() {
    final ButtonInfo singleActionButtonInfo = errorMessageInfo.singleActionButtonInfo();
    // A single-action button takes precedence: when it is set, the back, action and alternative
    // infos are not read.
    if (Objects.nonNull(singleActionButtonInfo)) {
      return hbox(
          buttonViewProvider.provideButtonView(singleActionButtonInfo, "single", this::close)
      )
          .styleClasses("one-button-row");
    } else {
      final ButtonInfo backButtonInfo = errorMessageInfo.backButtonInfo();
      final ButtonInfo actionButtonInfo = errorMessageInfo.actionButtonInfo();
      final ButtonInfo alternativeButtonInfo = errorMessageInfo.alternativeActionButtonInfo();
      return hbox(
          buttonViewProvider.provideButtonView(backButtonInfo, "back", this::close),
          region().horizontalGrow(Priority.ALWAYS),
          buttonViewProvider.provideButtonView(alternativeButtonInfo, "alternative", this::close),
          buttonViewProvider.provideButtonView(actionButtonInfo, "action", this::close)
      )
          .styleClasses(Objects.isNull(alternativeButtonInfo) ? "two-buttons-row" : "three-buttons-row");
    }
  }

  public ErrorMessage id(final String id) {
    idProperty.set(id);
    return this;
  }

  public ErrorMessage stylesheet(final URL url) {
    stylesheetProperty.set(url);
    return this;
  }

  /**
   * Runs the extractor on this dialog and returns it, so custom setup fits into a fluent chain.
   */
  public ErrorMessage extract(final Extractor<ErrorMessage> extractor) {
    extractor.extract(this);
    return this;
  }

  public static ErrorMessage errorMessage(final ErrorMessageInfo errorMessageInfo) {
    return new ErrorMessage(errorMessageInfo);
  }

}
