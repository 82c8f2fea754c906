package com.valnorex.maght.configuration.protocol.config.scope;

import lombok.AllArgsConstructor;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

/**
 * Aspect that opens a scope on method annotated with @ProtocolCreationStart and closes it after method
 * annotated with @ProtocolCreationEnd, or when either of them throws
 */
@AllArgsConstructor
@Aspect
@Configuration
@EnableAspectJAutoProxy
public class ProtocolCreationScopeAspect {
    private final ProtocolCreationScope scope;

    /**
     * Opens before the annotated method body runs, so scoped beans resolved inside it belong to
     * the new scope. Only calls through the Spring proxy are advised.
     */
    @Before("@annotation(ProtocolCreationStart)")
    public void openScope(){
        scope.open();
    }

    @After("@annotation(ProtocolCreationEnd)")
    public void closeScope(){
        scope.close();
    }

    /**
     * A failing Start method is covered here, so the scope does not stay open waiting for an End
     * call.
     */
    @AfterThrowing("@annotation(ProtocolCreationStart) || @annotation(ProtocolCreationEnd)")
    public void closeScopeAfterException(){
        //Scope should be closed even if there was an exception thrown
        scope.close();
    }
}
