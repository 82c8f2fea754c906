/*
 * Keeps the Spring ApplicationContext in a static field when Spring calls setApplicationContext.
 * Static code can then fetch beans, such as the StringProvider, without injection.
 */
package com.valnorex.maght.coreui;

import com.valnorex.maght.coreui.texts.StringProvider;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class CoreSpringContext implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(@NotNull final ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    private static <T> T getBean(final Class<T> beanClass) {
        // This only works after Spring has created this component and handed it the context. Until
        // then the static field is null and the lookup cannot succeed.
        return context.getBean(beanClass);
    }

    public static StringProvider getStringProvider() {
        return getBean(StringProvider.class);
    }
}
