/*
 * Tells the Quarkus ArC container how to build, identify and tear down the
 * RabbitMqStreamNativeChangeConsumer bean named rabbitmqstream. The constructor resolves the
 * bean's type set and qualifiers once and wraps one reference provider per injection point. Three
 * of these providers are backed by configuration and draw on suppliers the container passes in.
 * create runs doCreate, which instantiates the consumer, writes its four injected fields in a
 * fixed order, then calls BaseChangeConsumer.init and connect. get also registers the instance
 * with the parent context, and destroy closes the instance and releases its context, logging any
 * failure instead of propagating it.
 */
package io.debezium.server.rabbitmq;

import io.debezium.server.BaseChangeConsumer;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.Beans;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Qualifiers;
import io.quarkus.arc.impl.Reflections;
import io.quarkus.arc.impl.Sets;
import io.quarkus.arc.impl.UncaughtExceptions;

import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.CreationException;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.literal.InjectLiteral;
import jakarta.inject.Named_ArcAnnotationLiteral;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.inject.ConfigProperty_ArcAnnotationLiteral;
import org.jboss.logging.Logger;

/**
 * Generated bean meta-data for a class type.
 */
public class RabbitMqStreamNativeChangeConsumer_Bean implements InjectableBean<RabbitMqStreamNativeChangeConsumer>,
        Supplier<Object> {
    /**
     * Full description of the bean's types and qualifiers, used only as the log message when
     * destroy fails.
     */
    private static final String DESTROY_ERROR_MESSAGE = "Error occurred while destroying instance of CLASS bean [types=[io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer, io.debezium.engine.DebeziumEngine$ChangeConsumer<io.debezium.engine.ChangeEvent<java.lang.Object, java.lang.Object>>, java.lang.Object, io.debezium.server.BaseChangeConsumer], qualifiers=[@Default, @Any, @Named(\"rabbitmqstream\")], target=io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer]";

    /**
     * Returned by getTypes; filled once in the constructor and never reassigned.
     */
    private final Set<Type> types;
    private final Set<Annotation> qualifiers;
    /**
     * One supplier per field injection point, indexed in the order doCreate injects them: 0 the
     * StreamNameMapper Instance, 1 ackTimeout, 2 nullValue, 3 stream. Each wraps a provider fixed
     * in the constructor, so every create call reuses the same provider objects.
     */
    private final Supplier<InjectableReferenceProvider<?>> initializerSupplier0;
    private final Supplier<InjectableReferenceProvider<?>> initializerSupplier1;
    private final Supplier<InjectableReferenceProvider<?>> initializerSupplier2;
    private final Supplier<InjectableReferenceProvider<?>> initializerSupplier3;

    /**
     * The three parameters feed the config-backed injection points in order: param0provider to
     * ackTimeout, param1provider to nullValue and param2provider to stream. The mapper Instance
     * needs no supplier from outside because InstanceProvider resolves it itself.
     */
    public RabbitMqStreamNativeChangeConsumer_Bean(Supplier<InjectableReferenceProvider<Integer>> param0provider,
            Supplier<InjectableReferenceProvider<String>> param1provider,
            Supplier<InjectableReferenceProvider<Optional<String>>> param2provider) {
        try {
            // Classes are loaded by name through the context class loader with initialization
            // disabled, so building this metadata runs no static initializers of the referenced
            // classes.
            ClassLoader cl = Thread.currentThread().getContextClassLoader();

            // customStreamNameMapper: Instance<StreamNameMapper>
            Type[] mapperTypeArgs = new Type[1];
            mapperTypeArgs[0] = Class.forName("io.debezium.server.StreamNameMapper", false, cl);
            Class<?> instanceClass = Class.forName("jakarta.enterprise.inject.Instance", false, cl);
            // Builds the injection type Instance<StreamNameMapper>, so the field receives a lookup
            // handle for StreamNameMapper beans rather than one resolved mapper.
            ParameterizedTypeImpl mapperType = new ParameterizedTypeImpl(instanceClass, mapperTypeArgs);
            Set<Annotation> annotations0 = new HashSet<>();
            annotations0.add(InjectLiteral.INSTANCE);
            // The field is declared on BaseChangeConsumer, so it is looked up there and not on the
            // subclass.
            Field field0 = Reflections.findField(BaseChangeConsumer.class, "customStreamNameMapper");
            InstanceProvider<?> provider0 = new InstanceProvider<>(mapperType, Qualifiers.IP_DEFAULT_QUALIFIERS, this,
                    annotations0, field0, -1, false);
            this.initializerSupplier0 = new FixedValueSupplier<InjectableReferenceProvider<?>>(provider0);

            // ackTimeout
            Set<Annotation> qualifiers1 = new HashSet<>();
            // The qualifier carries both the property key and its default of 30000, which applies
            // when the key is not configured.
            qualifiers1.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.ackTimeout", "30000"));
            // The annotation set repeats the ConfigProperty literal and adds Inject to describe
            // the field's declared annotations, while qualifiers1 alone drives resolution.
            Set<Annotation> annotations1 = new HashSet<>();
            annotations1.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.ackTimeout", "30000"));
            annotations1.add(InjectLiteral.INSTANCE);
            Field field1 = Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "ackTimeout");
            // The declared type is primitive int although the provider yields an Integer; doCreate
            // unboxes the result.
            CurrentInjectionPointProvider<Integer> provider1 = new CurrentInjectionPointProvider<>(this, param0provider,
                    int.class, qualifiers1, annotations1, field1, -1, false);
            this.initializerSupplier1 = new FixedValueSupplier<InjectableReferenceProvider<?>>(provider1);

            // nullValue
            Set<Annotation> qualifiers2 = new HashSet<>();
            // When the property is not configured, the string default is injected.
            qualifiers2.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.null.value", "default"));
            Set<Annotation> annotations2 = new HashSet<>();
            annotations2.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.null.value", "default"));
            annotations2.add(InjectLiteral.INSTANCE);
            Field field2 = Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "nullValue");
            CurrentInjectionPointProvider<String> provider2 = new CurrentInjectionPointProvider<>(this, param1provider,
                    String.class, qualifiers2, annotations2, field2, -1, false);
            this.initializerSupplier2 = new FixedValueSupplier<InjectableReferenceProvider<?>>(provider2);

            // stream: Optional<String>
            Set<Annotation> qualifiers3 = new HashSet<>();
            // This default is the MicroProfile ConfigProperty placeholder for an undeclared
            // default, so this property has no fallback value of its own.
            qualifiers3.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream",
                    "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"));
            Set<Annotation> annotations3 = new HashSet<>();
            annotations3.add(new ConfigProperty_ArcAnnotationLiteral("debezium.sink.rabbitmqstream.stream",
                    "org.eclipse.microprofile.config.configproperty.unconfigureddvalue"));
            annotations3.add(InjectLiteral.INSTANCE);
            Field field3 = Reflections.findField(RabbitMqStreamNativeChangeConsumer.class, "stream");
            // Declaring the injection type as Optional<String> lets the field be injected even
            // when the property is missing.
            ParameterizedTypeImpl streamType = new ParameterizedTypeImpl(Optional.class, String.class);
            CurrentInjectionPointProvider<Optional<String>> provider3 = new CurrentInjectionPointProvider<>(this,
                    param2provider, streamType, qualifiers3, annotations3, field3, -1, false);
            this.initializerSupplier3 = new FixedValueSupplier<InjectableReferenceProvider<?>>(provider3);

            // Bean types
            Type[] beanTypes = new Type[4];
            beanTypes[0] = Class.forName("io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer", false, cl);
            Class<?> changeEventClass = Class.forName("io.debezium.engine.ChangeEvent", false, cl);
            ParameterizedTypeImpl changeEventType = new ParameterizedTypeImpl(changeEventClass, Object.class, Object.class);
            Class<?> changeConsumerClass = Class.forName("io.debezium.engine.DebeziumEngine$ChangeConsumer", false, cl);
            beanTypes[1] = new ParameterizedTypeImpl(changeConsumerClass, changeEventType);
            beanTypes[2] = Object.class;
            beanTypes[3] = Class.forName("io.debezium.server.BaseChangeConsumer", false, cl);
            this.types = Sets.<Type> of(beanTypes);

            // Named uses the same name that getName returns, so the consumer can be selected by
            // rabbitmqstream alongside the Default and Any qualifiers.
            this.qualifiers = Sets.<Annotation> of(Default.Literal.INSTANCE, Any.Literal.INSTANCE,
                    new Named_ArcAnnotationLiteral("rabbitmqstream"));
        } catch (Throwable t) {
            // Any failure, including ClassNotFoundException from Class.forName, is rethrown
            // unchanged rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getIdentifier() {
        // equals treats any InjectableBean that returns this same identifier as equal to this
        // bean.
        return "9ca42709240402cc372cde662d3b23357a2beaf9";
    }

    @Override
    public Object get() {
        // As a Supplier, the object hands out itself, so the metadata can be passed wherever a
        // Supplier<Object> is expected.
        return this;
    }

    private void doDestroy(RabbitMqStreamNativeChangeConsumer instance,
            CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        // Unwrapping makes close run on the underlying consumer even when a client proxy is passed
        // in. Releasing the context afterwards destroys the dependents created during injection.
        ClientProxy.unwrap(instance).close();
        ctx.release();
    }

    @Override
    public void destroy(RabbitMqStreamNativeChangeConsumer instance,
            CreationalContext<RabbitMqStreamNativeChangeConsumer> creationalContext) {
        // Failures are caught, so destroying this bean never propagates an exception. With debug
        // enabled the stack trace is logged; otherwise only the exception's toString is appended
        // to the message.
        try {
            doDestroy(instance, creationalContext);
        } catch (Throwable t) {
            Logger logger = UncaughtExceptions.LOGGER;
            if (logger.isDebugEnabled()) {
                logger.error(DESTROY_ERROR_MESSAGE, t);
            } else {
                logger.error(DESTROY_ERROR_MESSAGE + ": " + t);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private RabbitMqStreamNativeChangeConsumer doCreate(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        try {
            // Fields are injected in a fixed order (mapper, ackTimeout, nullValue, stream), and
            // only then are init and connect called, so both lifecycle methods see every field
            // populated.
            RabbitMqStreamNativeChangeConsumer instance = new RabbitMqStreamNativeChangeConsumer();
            try {
                {
                    // Field injection point
                    InjectableReferenceProvider<Object> reference0 = (InjectableReferenceProvider<Object>) initializerSupplier0
                            .get();
                    // Each reference is obtained through a child of ctx, so its dependents are
                    // released together with this bean's context.
                    CreationalContext<Object> childCtx0 = CreationalContextImpl.child(reference0, ctx);
                    Object injectedReference0 = reference0.get(childCtx0);
                    // Written through reflection on BaseChangeConsumer, where the field is
                    // declared, unlike the three subclass fields below, which are assigned
                    // directly.
                    Reflections.writeField(BaseChangeConsumer.class, "customStreamNameMapper", instance,
                            injectedReference0);
                }
            } catch (RuntimeException e) {
                // A RuntimeException is wrapped with the injection point's description so the
                // failing field is named; other throwables reach the outer handler unwrapped.
                throw new RuntimeException(
                        "Error injecting jakarta.enterprise.inject.Instance<io.debezium.server.StreamNameMapper> io.debezium.server.BaseChangeConsumer.customStreamNameMapper",
                        e);
            }
            try {
                {
                    // Field injection point
                    InjectableReferenceProvider<Object> reference1 = (InjectableReferenceProvider<Object>) initializerSupplier1
                            .get();
                    CreationalContext<Object> childCtx1 = CreationalContextImpl.child(reference1, ctx);
                    Object injectedReference1 = reference1.get(childCtx1);
                    // Because the field is a primitive int, a null reference falls back to 0. For
                    // example, a provider returning null yields an ackTimeout of 0, not the 30000
                    // default.
                    instance.ackTimeout = injectedReference1 != null ? (Integer) injectedReference1 : 0;
                }
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        "Error injecting int io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.ackTimeout", e);
            }
            try {
                {
                    // Field injection point
                    InjectableReferenceProvider<Object> reference2 = (InjectableReferenceProvider<Object>) initializerSupplier2
                            .get();
                    CreationalContext<Object> childCtx2 = CreationalContextImpl.child(reference2, ctx);
                    Object injectedReference2 = reference2.get(childCtx2);
                    // A null reference is stored as is, leaving nullValue null.
                    instance.nullValue = (String) injectedReference2;
                }
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        "Error injecting java.lang.String io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.nullValue",
                        e);
            }
            try {
                {
                    // Field injection point
                    InjectableReferenceProvider<Object> reference3 = (InjectableReferenceProvider<Object>) initializerSupplier3
                            .get();
                    CreationalContext<Object> childCtx3 = CreationalContextImpl.child(reference3, ctx);
                    Object injectedReference3 = reference3.get(childCtx3);
                    instance.stream = (Optional<String>) injectedReference3;
                }
            } catch (RuntimeException e) {
                throw new RuntimeException(
                        "Error injecting java.util.Optional<java.lang.String> io.debezium.server.rabbitmq.RabbitMqStreamNativeChangeConsumer.stream",
                        e);
            }
            // Invoke post-construct method
            Reflections.invokeMethod(BaseChangeConsumer.class, "init", new Class<?>[] {}, instance, new Object[] {});
            // init on the base class is invoked through reflection before connect. An exception
            // from either aborts creation, so the partly built instance is never returned.
            instance.connect(); // @PostConstruct
            return instance;
        } catch (Throwable t) {
            // sneakyThrow hands the original throwable to create unchanged.
            throw sneakyThrow(t);
        }
    }

    @Override
    public RabbitMqStreamNativeChangeConsumer create(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        try {
            return doCreate(ctx);
        } catch (Exception e) {
            // Runtime exceptions propagate as they are, and checked exceptions arriving through
            // sneakyThrow are wrapped in CreationException. Errors are not caught by this block
            // and propagate directly.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new CreationException(e);
        }
    }

    @Override
    public RabbitMqStreamNativeChangeConsumer get(CreationalContext<RabbitMqStreamNativeChangeConsumer> ctx) {
        // Unlike create, get records the instance as a dependent of the parent context so the
        // instance can be destroyed along with that context.
        RabbitMqStreamNativeChangeConsumer instance = create(ctx);
        CreationalContextImpl.addDependencyToParent(this, instance, ctx);
        return instance;
    }

    @Override
    public Set<Type> getTypes() {
        return types;
    }

    @Override
    public Set<Annotation> getQualifiers() {
        return qualifiers;
    }

    @Override
    public Class<?> getBeanClass() {
        return RabbitMqStreamNativeChangeConsumer.class;
    }

    @Override
    public String getName() {
        // Matches the Named qualifier set in the constructor.
        return "rabbitmqstream";
    }

    @Override
    public boolean isSuppressed() {
        // The bean is always reported as not suppressed.
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // Equality rests only on the identifier: any InjectableBean reporting the same identifier
        // is equal, and null or non-bean objects never are.
        return this == other ? true
                : other != null ? other instanceof InjectableBean
                        ? "9ca42709240402cc372cde662d3b23357a2beaf9".equals(((InjectableBean<?>) other).getIdentifier())
                        : false : false;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals for instances of this class, since all of
        // them share one identifier.
        return -339081002;
    }

    @Override
    public String toString() {
        return Beans.toString(this);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is. The
        // declared RuntimeException return type lets callers write throw sneakyThrow(t) to satisfy
        // the compiler's reachability checks.
        throw (T) thrown;
    }
}
