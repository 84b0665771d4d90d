/*
 * Registers static-initialised synthetic beans in the same way as the runtime step. A RuntimeValue
 * from proxykey72 and a Supplier from proxykey77 are wrapped with createFunction and stored as
 * proxykey83 and proxykey85. Both are then mapped to bean identifiers and passed to
 * initStaticSupplierBeans.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        Object[] array = $quarkus$createArray();
        this.deploy_0(startupContext, array);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext startupContext, Object[] array) {
        ArcRecorder recorder = new ArcRecorder();
        // proxykey72 holds a RuntimeValue, so it is cast to that type and not to Supplier like
        // proxykey77 below.
        startupContext.putValue("proxykey83", recorder.createFunction(((RuntimeValue) startupContext.getValue("proxykey72"))));
        startupContext.putValue("proxykey85", recorder.createFunction(((Supplier) startupContext.getValue("proxykey77"))));
        Map<String, Object> beans = new HashMap<>();
        beans.put("java_lang_Object_25204435b0ee64bbb251581924d36f7be6de1024",startupContext.getValue("proxykey83"));
        beans.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da",startupContext.getValue("proxykey85"));
        // Unlike the runtime step, this hands the map to the static-init registration method.
        recorder.initStaticSupplierBeans(((Map) beans));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
