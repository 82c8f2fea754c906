/*
 * Shows a 145 by 145 spinner above one or two observable messages. The second line is hidden when
 * its text is empty at build time.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;
import static com.valnorex.maght.uicomponents.progress.QSpinner.spinner;

import com.valnorex.maght.uicomponents.Extractor;

import javafx.beans.value.ObservableStringValue;
import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ProgressDialog extends Dialog {

  private final ObservableStringValue message;
  private final ObservableStringValue secondMessage;

  @Override
  public Node getContentView() {
    // The second message is sampled once, so the hidden flag keeps this result even if the text
    // later changes. Its value must be non-null here, or isEmpty throws.
    String secondMessageValue = secondMessage.getValue();
    return vbox(
            spinner(145.0, 145.0),
            vbox(
                    header2(message),
                    header2(secondMessage)
                            .hidden(secondMessageValue.isEmpty())
            )
                    .styleClasses("messages-box")
    )
            .styleClasses("qprogress-dialog");
  }

  public ProgressDialog extract(final Extractor<ProgressDialog> extractor) {
    extractor.extract(this);
    return this;
  }

  public static ProgressDialog progressDialog(final ObservableStringValue message) {
    // Single-message form, which passes emptyString() as the second message.
    return new ProgressDialog(message, emptyString());
  }

  public static ProgressDialog progressDialog(final ObservableStringValue message, final ObservableStringValue secondMessage) {
    return new ProgressDialog(message, secondMessage);
  }

}
