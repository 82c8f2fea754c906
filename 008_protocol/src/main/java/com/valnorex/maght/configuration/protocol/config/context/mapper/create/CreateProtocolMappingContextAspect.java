/*
 * Clears the UUIDGenerator cache after each run of ProtocolCreationMapper.mapToProtocol, whether
 * it returns or throws. This keeps cached UUIDs from carrying over into the next protocol mapping.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import lombok.RequiredArgsConstructor;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@Aspect
@Configuration
@EnableAspectJAutoProxy
@RequiredArgsConstructor
class CreateProtocolMappingContextAspect {

    private final UUIDGenerator uuidGenerator;

    @After("execution(* com.valnorex.maght.configuration.protocol.config.context.mapper.create.ProtocolCreationMapper.mapToProtocol(..))")
    public void clearCache() {
        uuidGenerator.clearCache();
    }

}
