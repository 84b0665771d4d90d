/*
 * Starts the HTTP server. It takes the Vert.x supplier from proxykey61, the ShutdownContext and
 * the IO thread supplier from proxykey37, then calls startServer. startServer declares
 * IOException, which this step rethrows as UncheckedIOException, because deploy does not declare
 * checked exceptions.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket189362710 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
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
        // proxykey61 is the value VertxCoreProcessor.build stored, so the server uses the same
        // Vert.x setup as the routers.
        Supplier vertx = ((Supplier) startupContext.getValue("proxykey61"));
        ShutdownContext shutdownContext = ((ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        LaunchMode launchMode = LaunchMode.NORMAL;
        // proxykey37 has to be in the context before this step runs.
        Supplier ioThreads = ((Supplier) startupContext.getValue("proxykey37"));
        try {
            // Besides the suppliers and the shutdown context, the server gets the launch mode,
            // fixed boolean flags and a new, empty list.
            recorder.startServer(vertx,shutdownContext,launchMode,false,true,ioThreads,new ArrayList(),false,true);
        } catch (IOException e) {
            // The original IOException stays attached as the cause, so the failure details survive
            // the rethrow.
            throw new UncheckedIOException(e);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
