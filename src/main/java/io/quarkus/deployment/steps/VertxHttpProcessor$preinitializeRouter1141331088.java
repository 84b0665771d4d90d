/*
 * Creates the main router and its Mutiny counterpart early, before the HTTP steps that use them.
 * initializeRouter builds the main router from the Vert.x supplier in proxykey61 and stores it as
 * proxykey68. createMutinyRouter then wraps that router, and the result is stored as proxykey69.
 * The runtime synthetic bean step and finalizeRouter read both keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;

import java.util.function.Supplier;

public class VertxHttpProcessor$preinitializeRouter1141331088 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        Object[] array = $quarkus$createArray();
        this.deploy_0(startupContext, array);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] array) {
        HttpBuildTimeConfig httpBuildTimeConfig = Config.HttpBuildTimeConfig;
        ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = Config.ManagementInterfaceBuildTimeConfig;
        HttpConfiguration httpConfiguration = Config.HttpConfiguration;
        ManagementInterfaceConfiguration managementConfiguration = Config.ManagementInterfaceConfiguration;
        RuntimeValue httpConfigurationValue = new RuntimeValue(httpConfiguration);
        RuntimeValue managementConfigurationValue = new RuntimeValue(managementConfiguration);
        VertxHttpRecorder recorder = new VertxHttpRecorder(httpBuildTimeConfig,managementBuildTimeConfig,httpConfigurationValue,managementConfigurationValue);
        // proxykey61 must already be set by VertxCoreProcessor.build.
        startupContext.putValue("proxykey68", recorder.initializeRouter(((Supplier) startupContext.getValue("proxykey61"))));
        // Reads proxykey68 back from the context, so it must stay after the line that stores it;
        // the Mutiny router is built on that same router.
        startupContext.putValue("proxykey69", recorder.createMutinyRouter(((RuntimeValue) startupContext.getValue("proxykey68"))));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
