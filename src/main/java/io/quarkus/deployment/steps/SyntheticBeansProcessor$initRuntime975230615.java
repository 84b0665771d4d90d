/*
 * Registers runtime-initialised synthetic beans with ArcRecorder. deploy records the step name,
 * then deploy_0 reads values that earlier startup steps put into the shared StartupContext and
 * wraps each with createFunction. It stores each wrapped value under a new proxykey and collects
 * them in a map keyed by bean identifier, which goes to initRuntimeSupplierBeans. The keys it
 * reads include proxykey52, written by ThreadPoolSetup.createExecutor, proxykey61 to 63, written
 * by VertxCoreProcessor.build, and proxykey68 and 69, written by preinitializeRouter, so those
 * steps have to run first for the lookups to find values.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        // Records the step name on the context before any work, so it is already set if deploy_0
        // fails.
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        // The array is always empty and deploy_0 never reads it.
        Object[] array = $quarkus$createArray();
        this.deploy_0(startupContext, array);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] array) {
        ArcRecorder recorder = new ArcRecorder();
        // The raw command-line arguments are stored under a fixed, readable key rather than a
        // proxykey.
        startupContext.putValue("proxykey82", recorder.createFunction(((Supplier) startupContext.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args"))));
        startupContext.putValue("proxykey84", recorder.createFunction(((Supplier) startupContext.getValue("proxykey44"))));
        // proxykey52 is passed uncast, unlike its neighbours, so this call binds to a
        // createFunction overload that accepts Object.
        startupContext.putValue("proxykey86", recorder.createFunction(startupContext.getValue("proxykey52")));
        startupContext.putValue("proxykey87", recorder.createFunction(((Supplier) startupContext.getValue("proxykey59"))));
        startupContext.putValue("proxykey88", recorder.createFunction(((Supplier) startupContext.getValue("proxykey61"))));
        startupContext.putValue("proxykey91", recorder.createFunction(((Supplier) startupContext.getValue("proxykey63"))));
        startupContext.putValue("proxykey92", recorder.createFunction(((Supplier) startupContext.getValue("proxykey62"))));
        // The two routers come from preinitializeRouter as RuntimeValue, not Supplier, so they use
        // the RuntimeValue overload.
        startupContext.putValue("proxykey93", recorder.createFunction(((RuntimeValue) startupContext.getValue("proxykey68"))));
        startupContext.putValue("proxykey94", recorder.createFunction(((RuntimeValue) startupContext.getValue("proxykey69"))));
        // Each bean identifier maps to a wrapped value that was stored a few lines above; a
        // repeated key would silently replace the earlier entry.
        Map<String, Object> beans = new HashMap<>();
        beans.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e",startupContext.getValue("proxykey84"));
        beans.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8",startupContext.getValue("proxykey87"));
        beans.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3",startupContext.getValue("proxykey91"));
        beans.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8",startupContext.getValue("proxykey92"));
        // The command-line argument function from proxykey82 is registered as a java.lang.Object
        // bean.
        beans.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a",startupContext.getValue("proxykey82"));
        beans.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51",startupContext.getValue("proxykey86"));
        beans.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675",startupContext.getValue("proxykey93"));
        beans.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790",startupContext.getValue("proxykey94"));
        beans.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185",startupContext.getValue("proxykey88"));
        // The raw Map cast only matches the recorder's parameter type; the entries are passed as
        // they are.
        recorder.initRuntimeSupplierBeans(((Map) beans));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
