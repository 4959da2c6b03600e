/*
 * Monitors the any-sensor state by handing the work to a lazily built AnySensorMonitorHelper, an
 * anonymous subclass created in the constructor and bound to the given AnySensorState. The generic
 * checkState and handleEvent overrides cast their arguments and call typed overloads, which clear
 * lastResult before delegating, as stopping does too. On each sensor event, onEvent sets the
 * outputs, asks the state whether it is active, and calls notifyStateChanged only if that answer
 * differs from lastResult. lastResult therefore filters repeated answers and is reset to null on
 * every check, handled event and stop.
 */
package com.fenvolia.taskerm.anysensor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.fenvolia.taskerm.configurable.AnySensorMonitorHelper;
import com.fenvolia.taskerm.event.sensor.SensorInput;
import com.fenvolia.taskerm.inputoutput.output.OutputVariableSetter;
import com.fenvolia.taskerm.state.StateMonitor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.dinglisch.android.taskerm.MonitorService;
import net.dinglisch.android.taskerm.Profile;
import net.dinglisch.android.taskerm.ProfileContext;
import net.dinglisch.android.taskerm.StateContext;

 @TargetApi(Build.VERSION_CODES.P)
 public final class AnySensorMonitor extends StateMonitor {
    /**
     * Built on first use; holds the anonymous helper whose onEvent and getId call back into this
     * monitor and its state.
     */
    private final Lazy<AnySensorMonitorHelper<StateContext, String>> monitorMultipleSensors;
    /**
     * Last answer passed to notifyStateChanged; null means none yet, so the next event always
     * notifies. Example: events answering true, true, false notify twice, once for true and once
     * for false.
     */
    private Boolean lastResult;

    // Forwards the generic call to the typed overload.
    @Override
    public boolean checkState(MonitorService service, Profile profile, ProfileContext profileContext, Object input) {
        // The casts throw ClassCastException if the caller passes another context or input type.
        return this.checkState(service, profile, (StateContext)profileContext, (SensorInput)input);
    }

    // Forwards the generic call to the typed overload.
    @Override
    public void handleEvent(MonitorService service, Profile profile, ProfileContext profileContext, Object input) {
        this.handleEvent(service, profile, (StateContext)profileContext, (SensorInput)input);
    }

    @Override
    public boolean isMonitoringEnabled(MonitorService service) {
        return this.getMonitorMultipleSensors().isMonitoringEnabled(service);
    }

    @Override
    protected void onStopMonitoring(MonitorService service) {
        // Clearing before stopping means a later restart notifies on its first event even if the
        // answer matches the one before the stop.
        clearLastResult();
        this.getMonitorMultipleSensors().stopService(service);
    }

    protected boolean checkState(MonitorService service, Profile profile, StateContext state, SensorInput input) {
        // Clearing first makes the next event report its answer even if it equals the one seen
        // before this check.
        this.clearLastResult();
        return getMonitorMultipleSensors().checkState(service, profile, state, input);
    }

    protected void handleEvent(MonitorService service, Profile profile, StateContext state, SensorInput input) {
        this.clearLastResult();
        getMonitorMultipleSensors().handleEvent(service, profile, state, input);
    }

    public final void setLastResult(Boolean lastResultNew) {
        this.lastResult = lastResultNew;
    }

    public final Boolean getLastResult() {
        return this.lastResult;
    }

    public final void clearLastResult() {
        this.lastResult = null;
    }

    private final AnySensorMonitorHelper<StateContext, String> getMonitorMultipleSensors() {
        return this.monitorMultipleSensors.getValue();
    }

    public AnySensorMonitor(final AnySensorState state) {
        super("AnySensor", state);
        this.monitorMultipleSensors = LazyKt.lazy(new Function0<AnySensorMonitorHelper<StateContext, String>>() {
            @Override
            public AnySensorMonitorHelper<StateContext, String> invoke() {
                return new AnySensorMonitorHelper<StateContext, String>(state, "") {
                    @Override
                    public void onEvent(MonitorService context, SensorInput input, OutputVariableSetter output, String id, StateContext hasArguments) {
                        // Outputs are set on every event, before the active test, whether or not a
                        // notification follows.
                        AnySensorMonitor.this.setOutputs(context, hasArguments, null, output);
                        boolean result = state.isActive(context, hasArguments);
                        // Only report when the state differs from the last one seen.
                        if (!Intrinsics.areEqual(AnySensorMonitor.this.getLastResult(), Boolean.valueOf(result))) {
                            AnySensorMonitor.this.setLastResult(Boolean.valueOf(result));
                            AnySensorMonitor.this.notifyStateChanged(context);
                        }
                    }

                    @Override
                    public String getId(Context context, Profile profile, StateContext state) {
                        // The helper's id for a profile comes from the state context, computed
                        // from the given context and profile.
                        return state.getId(context, profile);
                    }
                };
            }
        });
    }
}
