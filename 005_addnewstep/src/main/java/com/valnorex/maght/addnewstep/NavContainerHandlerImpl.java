package com.valnorex.maght.addnewstep;

import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import javafx.scene.layout.Pane;

import lombok.RequiredArgsConstructor;

/** Class handling operations related to navigation containers */
@RequiredArgsConstructor
public class NavContainerHandlerImpl implements NavContainerHandler {

  private final ChildScreenNavController stepOperationsNavController;
  private final StepsOperationsNavigator stepOperationsNavigator;
  private final ChildScreenNavController wellContentsNavController;
  private final StepWellContentsNavigator wellContentsNavigator;

  /**
   * This method is executed when container is created. It attaches the well contents navigation to the container.
   */
  @Override
  public void onWellContentsContainerCreate(final Pane container) {
    // The navigator is linked to its controller, and then the controller is given the new
    // container to display into.
    wellContentsNavigator.attachViewController(wellContentsNavController);
    wellContentsNavController.attachViewContainer(container);
  }

  /**
   * This method is executed when container is created. It attaches the step operations navigation to the container.
   */
  @Override
  public void onStepOperationsContainerCreate(final Pane container) {
    // Same wiring as for well contents, using the separate step operations controller and
    // navigator pair.
    stepOperationsNavigator.attachViewController(stepOperationsNavController);
    stepOperationsNavController.attachViewContainer(container);
  }
}
