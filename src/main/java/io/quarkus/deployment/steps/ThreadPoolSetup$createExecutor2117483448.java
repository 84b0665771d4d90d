/*
 * Builds the application's executor and publishes it as proxykey52. VertxCoreProcessor.build,
 * finalizeRouter and the synthetic bean step all read it from there. It needs the thread factory
 * in proxykey22 and the context handler in proxykey26 to be present already.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        Object[] array = $quarkus$createArray();
        this.deploy_0(startupContext, array);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] array) {
        // The recorder is built from the thread pool settings in Config.
        ThreadPoolConfig threadPoolConfig = Config.ThreadPoolConfig;
        ExecutorRecorder recorder = new ExecutorRecorder(threadPoolConfig);
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // The launch mode is fixed to NORMAL here, not read at startup.
        LaunchMode launchMode = LaunchMode.NORMAL;
        ThreadFactory threadFactory = (ThreadFactory) startupContext.getValue("proxykey22");
        ContextHandler contextHandler = (ContextHandler) startupContext.getValue("proxykey26");
        // setupRunTime also gets the ShutdownContext; the result is stored under proxykey52.
        startupContext.putValue("proxykey52", recorder.setupRunTime(shutdownContext, launchMode, threadFactory, contextHandler));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
