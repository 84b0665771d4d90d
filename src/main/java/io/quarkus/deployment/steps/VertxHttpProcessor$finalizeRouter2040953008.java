/*
 * Completes the main HTTP router setup. It creates the graceful shutdown handler, mounts the
 * framework router under "/q/", builds two request filters, and then calls finalizeRouter with
 * everything gathered. It reads the main router from proxykey68 and the Mutiny router from
 * proxykey69, both from preinitializeRouter. It reads the framework router from proxykey110, set
 * by initializeRouter, and the Vert.x supplier from proxykey61. It also reads the executor from
 * proxykey52 and the bean container from proxykey100, so all of those keys must be filled before
 * this step runs.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter2040953008 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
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
        // Stored first because the value is read back from proxykey112 lower down and passed to
        // finalizeRouter.
        startupContext.putValue("proxykey112", recorder.createGracefulShutdownHandler());
        // Attaches the framework router from proxykey110, which carries the health routes, to the
        // main router from proxykey68 at "/q/".
        recorder.mountFrameworkRouter(((RuntimeValue) startupContext.getValue("proxykey68")),((RuntimeValue) startupContext.getValue("proxykey110")),"/q/");
        // The two filters come from handlers other steps stored in proxykey30 and proxykey41.
        // Neither is a failure handler.
        List filters = new ArrayList<>(2);
        Filters.SimpleFilter firstFilter = new Filters.SimpleFilter();
        firstFilter.setFailureHandler(false);
        firstFilter.setHandler(((Handler) startupContext.getValue("proxykey30")));
        // The priorities, 199 here and 300 below, are what tell the two filters apart;
        // finalizeRouter decides how they are ordered.
        firstFilter.setPriority(199);
        filters.add(firstFilter);
        Filters.SimpleFilter secondFilter = new Filters.SimpleFilter();
        secondFilter.setFailureHandler(false);
        secondFilter.setHandler(((Handler) startupContext.getValue("proxykey41")));
        secondFilter.setPriority(300);
        filters.add(secondFilter);
        // No management filters are registered, so this list stays empty.
        List managementFilters = new ArrayList<>();
        LiveReloadConfig liveReloadConfig = Config.LiveReloadConfig;
        // No main router of its own: one is made only when the root path is not "/".
        Optional mainRouter = Optional.empty();
        ShutdownConfig shutdownConfig = Config.ShutdownConfig;
        BeanContainer beanContainer = ((BeanContainer) startupContext.getValue("proxykey100"));
        Consumer defaultRouteHandler = ((Consumer) startupContext.getValue("proxykey106"));
        Supplier vertx = ((Supplier) startupContext.getValue("proxykey61"));
        RuntimeValue router = ((RuntimeValue) startupContext.getValue("proxykey68"));
        RuntimeValue mutinyRouter = ((RuntimeValue) startupContext.getValue("proxykey69"));
        RuntimeValue frameworkRouter = ((RuntimeValue) startupContext.getValue("proxykey110"));
        LaunchMode launchMode = LaunchMode.NORMAL;
        // This is the handler stored under proxykey112 earlier in this method.
        GracefulShutdownFilter gracefulShutdownFilter = ((GracefulShutdownFilter) startupContext.getValue("proxykey112"));
        Executor executor = ((Executor) startupContext.getValue("proxykey52"));
        // The root path is "/" and the framework root is "/q/", matching the mount above. The same
        // router and frameworkRouter values used by mountFrameworkRouter are passed again here.
        recorder.finalizeRouter(beanContainer,defaultRouteHandler,filters,managementFilters,vertx,liveReloadConfig,mainRouter,router,mutinyRouter,frameworkRouter,null,"/","/q/",launchMode,false,null,gracefulShutdownFilter,shutdownConfig,executor);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
