package io.quarkus.runner;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.deployment.steps.ConfigGenerationBuildStep$checkForBuildTimeConfigChange1532146938;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime975230615;
import io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic1190120725;
import io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor2117483448;
import io.quarkus.deployment.steps.VertxCoreProcessor$build1776260624;
import io.quarkus.deployment.steps.VertxHttpProcessor$bodyHandler1176441513;
import io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter2040953008;
import io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter938601780;
import io.quarkus.deployment.steps.VertxHttpProcessor$openSocket189362710;
import io.quarkus.deployment.steps.VertxHttpProcessor$preinitializeRouter1141331088;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

import java.util.List;

/**
 * The application that Quarkus.run starts: it deploys the start-up steps in order, and runs their shutdown tasks
 * when it stops.
 */
public class ApplicationImpl extends Application {

    private StartupContext startupContext;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        startupContext = new StartupContext();
        startupContext.setCommandLineArguments(args);
        // The bean container registers its shutdown tasks on this context, and
        // startupContext.close in doStop runs them.
        ShutdownContext shutdownContext = (ShutdownContext) startupContext.getValue(ShutdownContext.class.getName());
        // Values that no step of this program publishes and that the steps dereference: the event-loop count that
        // startServer reads, and the bean container that finalizeRouter and the health handlers use
        startupContext.putValue("proxykey37", new VertxCoreRecorder().calculateEventLoopThreads(Config.VertxConfiguration));
        // Console logging from the quarkus.log settings, set up as Quarkus does when a start fails: the logging
        // steps are not among this program's
        LoggingSetupRecorder.handleFailedStart();
        // Both values must be in the context before the loop below, since the steps read them.
        try {
            ArcRecorder arcRecorder = new ArcRecorder();
            startupContext.putValue("proxykey100",
                    arcRecorder.initBeanContainer(arcRecorder.initContainer(shutdownContext, null, false), List.of()));
        } catch (Exception e) {
            throw new IllegalStateException("The bean container did not start", e);
        }
        // The order matters: each step reads what earlier steps put in the context. The build-time
        // config check runs before any server is set up, and openSocket comes last, after the
        // router is finalized.
        List<StartupTask> steps = List.of(new SyntheticBeansProcessor$initStatic1190120725(),
                new ConfigGenerationBuildStep$checkForBuildTimeConfigChange1532146938(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new VertxCoreProcessor$build1776260624(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new VertxHttpProcessor$bodyHandler1176441513(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new VertxHttpProcessor$initializeRouter938601780(),
                new VertxHttpProcessor$finalizeRouter2040953008(),
                new VertxHttpProcessor$openSocket189362710());
        for (StartupTask step : steps) {
            step.deploy(startupContext);
        }
    }

    @Override
    protected void doStop() {
        // This runs the shutdown tasks the steps registered, which include closing the HTTP
        // server; ApplicationImplTest relies on it.
        startupContext.close();
    }

    @Override
    public String getName() {
        return "change-event-sink";
    }
}
