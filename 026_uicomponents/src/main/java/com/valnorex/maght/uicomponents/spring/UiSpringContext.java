/*
 * Gives UI code that Spring does not manage static access to beans from the Spring application
 * context. Spring creates this component and calls setApplicationContext, which stores the context
 * in a static field. Every static getter then looks up its bean by type through that field. So the
 * getters work only after Spring has made that call, and each call does a new lookup instead of
 * caching the bean.
 */
package com.valnorex.maght.uicomponents.spring;

import com.valnorex.maght.uicomponents.FrequencyValuesProvider;
import com.valnorex.maght.uicomponents.LocaleAccessor;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.ContextMenuManager;
import com.valnorex.maght.uicomponents.control.ContextMenuSceneDataProvider;
import com.valnorex.maght.uicomponents.dialogs.DialogManager;
import com.valnorex.maght.uicomponents.snackbars.SnackbarManager;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StatusBarHeightProvider;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class UiSpringContext implements ApplicationContextAware {

    /**
     * Static so that the static getters can reach it. It is shared across all instances, and the
     * value set most recently is the one used.
     */
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(@NotNull ApplicationContext applicationContext) throws BeansException {
        // An instance method writes the static field. If more than one context creates this
        // component, the last one to call this method replaces the earlier context for every
        // caller.
        UiSpringContext.context = applicationContext;
    }

    /**
     * Throws NullPointerException if called before the context is set.
     * ApplicationContext.getBean(Class) throws when no bean of the type exists, or when more than
     * one exists and none is primary.
     */
    private static <T> T getBean(Class<T> beanClass) { return context.getBean(beanClass); }


    public static StageObserver getStageObserver() {
        return getBean(StageObserver.class);
    }

    public static LocaleAccessor getLocaleAccessor() {
        return getBean(LocaleAccessor.class);
    }

    public static DialogManager getDialogManager() {
        return getBean(DialogManager.class);
    }

    public static ContextMenuManager getContextMenuManager() {
        return getBean(ContextMenuManager.class);
    }

    public static ContextMenuSceneDataProvider getContextMenuScreenDataProvider() {
        return getBean(ContextMenuSceneDataProvider.class);
    }

    /**
     * Snackbar relies on this lookup for both show and its close button.
     */
    public static SnackbarManager getSnackbarManager() {
        return getBean(SnackbarManager.class);
    }

    public static UiComponentsStringProvider getStringProvider() {
        return getBean(UiComponentsStringProvider.class);
    }

    public static FrequencyValuesProvider getFrequencyValuesProvider() {
        return getBean(FrequencyValuesProvider.class);
    }

    public static StatusBarHeightProvider getStatusBarHeightProvider() {
        return getBean(StatusBarHeightProvider.class);
    }
}
