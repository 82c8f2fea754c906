/*
 * Builds a full-screen info dialog from an InfoDialogFullScreenInfo: a title row, then an icon
 * with instruction text, then a main button that closes the dialog. The constructor is private, so
 * instances come only from infoDialogFullScreen.
 */
package com.valnorex.maght.uicomponents.dialogs;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.header1;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.uicomponents.button.ButtonViewProvider;
import com.valnorex.maght.uicomponents.dialogs.info.InfoDialogFullScreenInfo;

import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class InfoDialogFullScreen extends Dialog {

  private final ButtonViewProvider buttonViewProvider = new ButtonViewProvider();
  private final InfoDialogFullScreenInfo info;


  @Override
  public Node getContentView() {
    return vbox(
        vbox(
            hbox(
                header1(info.title())
            )
                .styleClasses("title-box"),
            region()
                .verticalGrow(Priority.ALWAYS),
            iconInstructionBox(),
            buttonViewProvider.provideButtonView(info.buttonInfo(), "main", this::close)
        )
            .styleClasses("qinfo-dialog-full-screen")
    )
        .alignment(getAlignment());
  }

  private Node iconInstructionBox() {
    return vbox(
        hbox(
            icon(info.icon())
        )
            .styleClasses("icon-box"),
        region()
            .verticalGrow(Priority.ALWAYS),
        header2(info.instruction())
    )
        .styleClasses("icon-instruction-box");
  }

  public static InfoDialogFullScreen infoDialogFullScreen(final InfoDialogFullScreenInfo info) {
    return new InfoDialogFullScreen(info);
  }

}
