/*
 * Edit-screen logic for the any-sensor state, where most overrides delegate to an AnySensorHelper
 * that is built lazily on first use and then reused by every later call on this edit instance. The
 * sensor dialog path runs in the background through RxTask. A sensor chooser comes first, and its
 * id becomes the value label at the argument's index. A value chooser for that sensor follows, and
 * a non-empty result is written into the argument's state and pushed back through updateState.
 */
package com.fenvolia.taskerm.anysensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;

import com.fenvolia.taskerm.configurable.AnySensorHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.SensorDialogResult;
import com.fenvolia.taskerm.event.sensor.SensorInput;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.args.HelperActivityArgs;
import com.fenvolia.taskerm.inputoutput.SensorOutputs;
import com.fenvolia.taskerm.rx.RxTask;
import com.fenvolia.taskerm.state.ActivityEdit;
import com.fenvolia.taskerm.util.SensorRunResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

import net.dinglisch.android.taskerm.StateContext;
import net.dinglisch.android.taskerm.StateEdit;
import net.dinglisch.android.taskerm.ValueList;

final public class AnySensorEdit extends ActivityEdit<SensorInput> {
	/**
	 * Built by HelperFactory on the first getHelper call; the Lazy caches it, so each edit holds
	 * one helper.
	 */
	private final Lazy<AnySensorHelper> helperEdit = LazyKt.lazy(HelperFactory.INSTANCE);
	private final AnySensorHelper getHelper() {
		return this.helperEdit.getValue();
	}

	@Override
	public boolean checkSensorType(int sensorType) {
		return getHelper().checkSensorType(sensorType);
	}

	@Override
	public void showSensorDialog(final HelperActivityArgs<StateContext> args, final HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, SensorInput input) {
		RxTask.runInBackground(new Function0<Unit>() {
					@Override
					public Unit invoke() {
						// Blocks this background job until the sensor dialog closes; a null result
						// means nothing was picked, and the job then ends with no change.
						SensorDialogResult result = DialogRunner.showSensorDialog(getTaskerContext(), false).getResult();
						if (result != null) {
							Sensor sensor = result.getSensor();
							String sensorId = result.getSensorId();
							// The label is set before values are chosen, so it remains even when
							// the value chooser returns nothing.
							setValueLabel(args.getIndex(), sensorId);
							ValueList values = DialogRunner.chooseValues((Activity)getActivity(), sensor, "as_values").getResult();
							// An empty value list leaves the stored state untouched, so
							// updateState runs only when at least one value was chosen.
							if (values.size() > 0) {
								args.getState().setValues(values);
								updateState(args.getState());
							}
						}
						return Unit.INSTANCE;
					}
				});
	}

	@Override
	public void setValueIndices(int offset, int extraOffset) {
		Integer[] labelIds = getHelper().setValueIndices(offset, extraOffset);
		// A null array from the helper keeps the current indices; otherwise the boxed Integers are
		// unboxed into an int array for setIndices.
		if(labelIds!=null) {
			setIndices(ArraysKt.toIntArray(labelIds));
		}
	}

	@Override
	public boolean isStateMatched(int dataSource) {
		// The input is wrapped in a Function0, so getInput runs when the helper invokes it rather
		// than at this call.
		return getHelper().isStateMatched(dataSource, new Function0<SensorInput>() {
			@Override
			public SensorInput invoke() {
				return getInput();
			}
		});
	}

	@Override
	public void produceOutputs(Context context, SensorInput input, SensorOutputs sensorOutputs) {
		getHelper().produceOutputs(context, input, sensorOutputs);
	}

	@Override
	protected SensorRunResult buildResult(SensorInput inputFromActivity) {
		return getHelper().buildResult(inputFromActivity);
	}

	public AnySensorEdit(StateEdit stateEdit, AnySensorState stateAnySensor) {
		super(stateEdit, stateAnySensor);
	}

	/**
	 * Singleton factory handed to LazyKt.lazy; each invoke builds a new AnySensorHelper, but the
	 * Lazy field calls it only once per edit.
	 */
	static final class HelperFactory implements Function0<AnySensorHelper> {
		public static final HelperFactory INSTANCE = new HelperFactory();

		public final AnySensorHelper createHelper() {
			return new AnySensorHelper("");
		}

		@Override
		public AnySensorHelper invoke() {
			return this.createHelper();
		}
	}
}
