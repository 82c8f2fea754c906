/*
 * Spring component that wraps the given scrollable list in a new ViewportInformationProviderImpl
 * on each call, so each list gets its own provider instance.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.uicomponents.QScrollableList;
import com.valnorex.maght.uicomponents.scrolling.performance.ViewportInformationProvider;
import com.valnorex.maght.uicomponents.scrolling.performance.ViewportInformationProviderImpl;

import org.springframework.stereotype.Component;

@Component
public class ViewportInformationFactory {

    public ViewportInformationProvider create(final QScrollableList scrollableList) {
        return new ViewportInformationProviderImpl(scrollableList);
    }
}
