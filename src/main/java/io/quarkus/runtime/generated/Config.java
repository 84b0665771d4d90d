/*
 * Builds the SmallRyeConfig once, when the class is first loaded, with an extra HTTP host source,
 * installs it through QuarkusConfigFactory, then fills each config root from it. The static block
 * comes before the field initializers, and Java runs both in textual order, so every root sees the
 * installed config. Because the roots are static finals filled at class load, settings such as
 * system properties must be in place before the class is first touched; changes made later do not
 * reach them.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.configuration.ConfigInstantiator;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.ConfigurationRuntimeConfig;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.HttpHostConfigSource;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;
import io.smallrye.config.SmallRyeConfig;

/**
 * The run-time config and the config roots that the start-up steps read. The config is built once, from the
 * defaults, application.properties, the environment and system properties, and installed as the current config
 * before any root is filled from it.
 */
public class Config {

    static {
        // Must stay above the root fields: moved below them, it would let the roots be filled
        // before the config they read is installed.
        SmallRyeConfig config = ConfigUtils.configBuilder(true, LaunchMode.NORMAL)
                .withSources(new HttpHostConfigSource())
                .build();
        QuarkusConfigFactory.setConfig(config);
    }

    public static final ConfigurationRuntimeConfig ConfigurationRuntimeConfig = ConfigInstantiator
            .handleObject(ConfigurationRuntimeConfig::new);
    public static final ThreadPoolConfig ThreadPoolConfig = ConfigInstantiator.handleObject(ThreadPoolConfig::new);
    public static final VertxConfiguration VertxConfiguration = ConfigInstantiator.handleObject(VertxConfiguration::new);
    public static final HttpBuildTimeConfig HttpBuildTimeConfig = ConfigInstantiator.handleObject(HttpBuildTimeConfig::new);
    public static final ManagementInterfaceBuildTimeConfig ManagementInterfaceBuildTimeConfig = ConfigInstantiator
            .handleObject(ManagementInterfaceBuildTimeConfig::new);
    /**
     * Holds the HTTP run-time settings such as quarkus.http.port, so the port is fixed at the
     * moment this class loads.
     */
    public static final HttpConfiguration HttpConfiguration = ConfigInstantiator.handleObject(HttpConfiguration::new);
    public static final ManagementInterfaceConfiguration ManagementInterfaceConfiguration = ConfigInstantiator
            .handleObject(ManagementInterfaceConfiguration::new);
    public static final LiveReloadConfig LiveReloadConfig = ConfigInstantiator.handleObject(LiveReloadConfig::new);
    public static final ShutdownConfig ShutdownConfig = ConfigInstantiator.handleObject(ShutdownConfig::new);
}
