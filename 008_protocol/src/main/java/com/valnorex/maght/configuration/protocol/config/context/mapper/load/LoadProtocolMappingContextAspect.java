/*
 * Empties the shared mapping cache after every call to ProtocolToContextMapper.mapToContext,
 * whether it returns or throws, so cached plates and head data never carry over from one protocol
 * to the next. Only calls that pass through the Spring proxy are intercepted.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@Aspect
@Configuration
@EnableAspectJAutoProxy
@Slf4j
@RequiredArgsConstructor
public class LoadProtocolMappingContextAspect {

    private final MappedObjectCache mappedObjectCache;

    @After("execution(* com.valnorex.maght.configuration.protocol.config.context.mapper.load.ProtocolToContextMapper.mapToContext(..))")
    public void clearCache() {
        mappedObjectCache.clearCache();
        log.info("Cleared cache after mapping protocol to context");
    }

}
