/*
 * Spring configuration exposing a FilePickerConfig bean whose only setting is a "Protocol" filter
 * for *.qspp files; its title, file name and initial directory are left null.
 */
package com.valnorex.maght.uicomponents.filepicker;

import javafx.stage.FileChooser;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class UiComponentsConfig {

  @Bean
  public FilePickerConfig filePickerConfig() {
    return FilePickerConfig.builder()
        .extensionFilter(new FileChooser.ExtensionFilter("Protocol", "*.qspp"))
        .build();
  }
}
