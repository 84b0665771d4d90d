/*
 * Creates the framework router and registers seven health check routes on it. initializeRouter
 * builds a router from the Vert.x supplier in proxykey61, which is stored as proxykey110. Each
 * route is then a BasicRoute with a path and a new handler, added to that router by addRoute as
 * BLOCKING. finalizeRouter later mounts proxykey110 at "/q/", so these paths sit under that prefix
 * on the main router.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceConfiguration;

import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter938601780 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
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
        // This router is separate from proxykey68, which preinitializeRouter creates the same way.
        // Only this one receives the health routes.
        startupContext.putValue("proxykey110", recorder.initializeRouter(((Supplier) startupContext.getValue("proxykey61"))));
        // Each route pairs a fresh BasicRoute with its own handler instance; no handler is reused
        // between paths.
        BasicRoute healthRoute = new BasicRoute();
        healthRoute.setPath("/health");
        SmallRyeHealthHandler healthHandler = new SmallRyeHealthHandler();
        // The router is read back from proxykey110 for every addRoute call, so the putValue above
        // has to come first.
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),healthRoute,healthHandler,HandlerType.BLOCKING);
        BasicRoute livenessRoute = new BasicRoute();
        livenessRoute.setPath("/health/live");
        SmallRyeLivenessHandler livenessHandler = new SmallRyeLivenessHandler();
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),livenessRoute,livenessHandler,HandlerType.BLOCKING);
        BasicRoute readinessRoute = new BasicRoute();
        readinessRoute.setPath("/health/ready");
        SmallRyeReadinessHandler readinessHandler = new SmallRyeReadinessHandler();
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),readinessRoute,readinessHandler,HandlerType.BLOCKING);
        BasicRoute groupRoute = new BasicRoute();
        groupRoute.setPath("/health/group");
        SmallRyeHealthGroupHandler groupHandler = new SmallRyeHealthGroupHandler();
        // "/health/group" without a wildcard is a separate route with its own handler.
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),groupRoute,groupHandler,HandlerType.BLOCKING);
        BasicRoute individualGroupRoute = new BasicRoute();
        individualGroupRoute.setPath("/health/group/*");
        SmallRyeIndividualHealthGroupHandler individualGroupHandler = new SmallRyeIndividualHealthGroupHandler();
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),individualGroupRoute,individualGroupHandler,HandlerType.BLOCKING);
        BasicRoute wellnessRoute = new BasicRoute();
        wellnessRoute.setPath("/health/well");
        SmallRyeWellnessHandler wellnessHandler = new SmallRyeWellnessHandler();
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),wellnessRoute,wellnessHandler,HandlerType.BLOCKING);
        BasicRoute startupRoute = new BasicRoute();
        startupRoute.setPath("/health/started");
        SmallRyeStartupHandler startupHandler = new SmallRyeStartupHandler();
        // "/health/started" is the last of the seven routes; all of them use HandlerType.BLOCKING.
        recorder.addRoute(((RuntimeValue) startupContext.getValue("proxykey110")),startupRoute,startupHandler,HandlerType.BLOCKING);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
