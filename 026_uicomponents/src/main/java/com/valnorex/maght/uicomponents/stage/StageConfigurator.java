/*
 * Applies setup to a stage; both shown implementations are Spring components.
 */
package com.valnorex.maght.uicomponents.stage;

import javafx.stage.Stage;

public interface StageConfigurator {
    void configure(Stage stage);
}
