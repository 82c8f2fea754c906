/*
 * Tests CloseableScope through an anonymous subclass named "test". It checks one instance per
 * name, creation of one bean from inside another's creation, and that close runs callbacks and
 * forgets the instances.
 */
package com.valnorex.maght.core.scope;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class CloseableScopeTest {

    private final CloseableScope scope = new CloseableScope() {
        @Override
        public String getName() {
            return "test";
        }
    };

    @Test
    void keepsOneInstancePerNameUntilClosed() {
        AtomicInteger destroyed = new AtomicInteger();
        scope.open();
        Object first = scope.get("manager", Object::new);
        // a bean created while another one of this scope is being created
        Object outer = scope.get("provider", () -> scope.get("manager", Object::new));
        scope.registerDestructionCallback("manager", destroyed::incrementAndGet);

        assertThat(scope.get("manager", Object::new)).isSameAs(first).isSameAs(outer);

        // close runs the registered callback once; reopening starts empty, so "manager" is created
        // again.
        scope.close();
        scope.open();
        assertThat(destroyed).hasValue(1);
        assertThat(scope.get("manager", Object::new)).isNotSameAs(first);
    }
}
