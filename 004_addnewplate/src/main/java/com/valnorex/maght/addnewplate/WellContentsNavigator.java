package com.valnorex.maght.addnewplate;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.List;
import java.util.function.Consumer;

/**
 * Abstraction for navigating to and working with well contents.
 */
public interface WellContentsNavigator {

    /**
     * Attaches the view controller to the navigator so it can perform navigation.
     *
     * @param viewController the child screen view controller
     */
    void attachViewController(ChildScreenNavController viewController);

    /**
     * Navigates to the well contents screen.
     *
     * @param wellContentsData the data required to display and edit well contents
     * @param onContentsSelected callback invoked when the user selects contents
     */
    void navigateToWellContents(WellContentsData wellContentsData,
                                Consumer<List<PlateContent>> onContentsSelected);
}
