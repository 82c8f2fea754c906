/*
 * Shows a 100 by 100 spinner with a message and an additional message, then a single action button
 * that closes the dialog. All content comes from a ProgressActionDialogInfo.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QLabel.subtitle1;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.progress.QSpinner.spinner;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.button.ButtonViewProvider;
import com.valnorex.maght.uicomponents.dialogs.info.ProgressActionDialogInfo;

import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class ProgressActionDialog extends Dialog {

    private final ProgressActionDialogInfo dialogInfo;
    private final ButtonViewProvider buttonViewProvider = new ButtonViewProvider();

    @Override
    public Node getContentView() {
        // The growing region between the progress box and the button pushes the button to the
        // bottom. This outer box gets no alignment call, so the alignment set through Dialog does
        // not affect this view.
        return vbox(
            progressBox(),
            region().verticalGrow(Priority.ALWAYS),
            actionButton()
        )
            .styleClasses("qprogress-action-dialog");
    }

    private Node progressBox() {
        return vbox(
            spinner(100.0, 100.0),
            vbox(
                header2(dialogInfo.message()),
                subtitle1(dialogInfo.additionalMessage())
                    .styleClasses("additional-message-label")
            )
                .styleClasses("messages-container")
        )
            .styleClasses("progress-box");
    }

    private Node actionButton() {
        // The string action is passed with the ButtonInfo, and close is the callback.
        return buttonViewProvider.provideButtonView(dialogInfo.buttonInfo(), "action", this::close);
    }

    /**
     * Applies the extractor to this dialog and returns it for further chaining.
     */
    public ProgressActionDialog extract(final Extractor<ProgressActionDialog> extractor) {
        extractor.extract(this);
        return this;
    }

    public static ProgressActionDialog progressActionDialog(final ProgressActionDialogInfo dialogInfo) {
        return new ProgressActionDialog(dialogInfo);
    }


}
