/*
 * Registers two beans with the container: the RabbitMQ stream sink, whose three constructor
 * arguments all come from the same config supplier shape, and a singleton health reporter built by
 * hand. getComponents hands both beans to Components, together with the qualifier annotation names
 * the container recognizes. The config suppliers defer every lookup until the container asks for a
 * value; at that moment the current injection point decides which property is read and which type
 * it is converted to.
 */
package io.quarkus.arc.setup;

import io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer_Bean;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.InjectionPointProvider;
import io.smallrye.config.inject.ConfigProducerUtil;
import io.smallrye.health.SmallRyeHealthReporter;

import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * The beans of the container: the RabbitMQ Stream sink and the health reporter that the health handlers look up.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // Each configValue() call yields its own provider, and none of them holds a property name,
        // since that name comes from the injection point that is active when the container calls
        // it.
        List<InjectableBean<?>> beans = List.of(
                new RabbitMqStreamNativeChangeConsumer_Bean(configValue(), configValue(), configValue()),
                new SmallRyeHealthReporter_Bean());
        // Qualifier annotation names the container accepts; Named is what lets a sink be found by
        // name, as the tests' instance("rabbitmqstream") lookup does.
        Set<String> qualifiers = Set.of(Default.class.getName(), Any.class.getName(), Named.class.getName(),
                ConfigProperty.class.getName(), Initialized.class.getName(), BeforeDestroyed.class.getName(),
                Destroyed.class.getName());
        // Only the beans and the qualifier names are given; every other part is empty.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), Collections::emptyList, Map.of(),
                qualifiers);
    }

    /**
     * Supplies the value of the config property that the current injection point names, converted to its type.
     */
    private static <T> Supplier<InjectableReferenceProvider<T>> configValue() {
        // The creational context is ignored: the property name, default and target type all come
        // from InjectionPointProvider.get(), so the provider must be called while an injection
        // point is current.
        InjectableReferenceProvider<T> provider = ctx -> ConfigProducerUtil.getValue(InjectionPointProvider.get(),
                ConfigProvider.getConfig());
        return () -> provider;
    }

    /**
     * One health reporter, made outside CDI: it finds no health check beans, so the reports hold the checks that
     * the health registries hold.
     */
    static class SmallRyeHealthReporter_Bean implements InjectableBean<SmallRyeHealthReporter> {

        @Override
        public String getIdentifier() {
            return SmallRyeHealthReporter_Bean.class.getName();
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        @Override
        public Set<Type> getTypes() {
            return Set.of(SmallRyeHealthReporter.class, Object.class);
        }

        @Override
        public Class<?> getBeanClass() {
            return SmallRyeHealthReporter.class;
        }

        @Override
        public SmallRyeHealthReporter create(CreationalContext<SmallRyeHealthReporter> ctx) {
            SmallRyeHealthReporter reporter = new SmallRyeHealthReporter();
            // Called by hand because the reporter is made with new rather than by CDI, so nothing
            // else runs its initialization, and it has to run before the instance is handed out.
            reporter.postConstruct();
            return reporter;
        }

        @Override
        public SmallRyeHealthReporter get(CreationalContext<SmallRyeHealthReporter> ctx) {
            // The singleton context calls create on the first request and returns that same
            // reporter afterwards.
            return Arc.container().getActiveContext(Singleton.class).get(this, ctx);
        }
    }
}
