/*
 * Configures the Vert.x core instance and stores three suppliers that later steps depend on.
 * proxykey61 holds the value from configureVertx, which both router steps and openSocket read.
 * proxykey62 and proxykey63 hold the main and boss suppliers, which the runtime synthetic bean
 * step registers as EventLoopGroup beans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build1776260624 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxCoreProcessor.build");
        Object[] array = $quarkus$createArray();
        this.deploy_0(startupContext, array);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] array) {
        VertxCoreRecorder recorder = new VertxCoreRecorder();
        VertxConfiguration configuration = Config.VertxConfiguration;
        // The customizer list is empty, so configureVertx gets no customizers from this step.
        List customizers = new ArrayList<>();
        LaunchMode launchMode = LaunchMode.NORMAL;
        ShutdownContext shutdownContext = ((ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"));
        // Reads the executor from ThreadPoolSetup.createExecutor, so that step must have stored
        // proxykey52 before this runs.
        ExecutorService executor = ((ExecutorService) startupContext.getValue("proxykey52"));
        // configureVertx is called first, then mainSupplier and bossSupplier, and this step keeps
        // that order.
        startupContext.putValue("proxykey61", recorder.configureVertx(configuration, launchMode, shutdownContext, customizers, executor));
        // mainSupplier and bossSupplier take no arguments and are called on the same recorder
        // after configureVertx.
        startupContext.putValue("proxykey62", recorder.mainSupplier());
        startupContext.putValue("proxykey63", recorder.bossSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
