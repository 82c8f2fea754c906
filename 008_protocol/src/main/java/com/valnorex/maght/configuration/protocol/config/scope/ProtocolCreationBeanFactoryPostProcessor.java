/*
 * Registers a ProtocolCreationScope with the Spring bean factory under the PROTOCOL_CREATION_SCOPE
 * name, so beans declared with that scope name resolve through it. The same class also publishes
 * the scope as a bean.
 */
package com.valnorex.maght.configuration.protocol.config.scope;

import static com.valnorex.maght.configuration.protocol.config.scope.ProtocolCreationBeanFactory.PROTOCOL_CREATION_SCOPE;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ProtocolCreationBeanFactoryPostProcessor implements BeanFactoryPostProcessor {
    @Override
    public void postProcessBeanFactory(@NotNull final ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // A BeanFactoryPostProcessor runs before ordinary beans are created, so registering here
        // lets scoped beans resolve on their first lookup.
        beanFactory.registerScope(PROTOCOL_CREATION_SCOPE, getProtocolCreationScope());
    }

    @Bean
    public ProtocolCreationScope getProtocolCreationScope() {
        return new ProtocolCreationScope();
    }
}
