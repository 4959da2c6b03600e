/*
 * Checks the any-sensor state for AnySensorState and reports every input and context as supported;
 * the rest of the checking comes from the StateChecker base it is constructed with.
 */
package com.fenvolia.taskerm.anysensor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.fenvolia.taskerm.event.sensor.SensorInput;
import com.fenvolia.taskerm.state.StateChecker;

import net.dinglisch.android.taskerm.StateContext;

public final class AnySensorStateChecker extends StateChecker<SensorInput, AnySensorState, AnySensorEdit, AnySensorMonitor, AnySensorStateChecker> {
	@Override
	@TargetApi(Build.VERSION_CODES.P)
	public boolean isSupported(Context context, SensorInput input, StateContext stateTaskerContext) {
		return true;
	}

	public AnySensorStateChecker(AnySensorState state) {
		super(state);
	}
}
