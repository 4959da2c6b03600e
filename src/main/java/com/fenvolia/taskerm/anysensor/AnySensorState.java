/*
 * Describes the any-sensor state to the framework through the StateSpec built in the constructor,
 * fixed answers for level, availability and plugin status, and factories linking it to its editor,
 * monitor and checker. The checker and the monitor are each created lazily once and given this
 * state, so a state owns one of each. A new editor is created on every createEdit call. Edit
 * labels are routed through a separate lazily built AnySensorHelper, and the reported state value
 * is a freshly made empty SensorInput.
 */
package com.fenvolia.taskerm.anysensor;

import android.content.res.Resources;
import android.os.Build;

import com.fenvolia.taskerm.configurable.AnySensorHelper;
import com.fenvolia.taskerm.configurable.ConfigurableMonitor;
import com.fenvolia.taskerm.event.sensor.SensorInput;
import com.fenvolia.taskerm.helper.HelperHasArgsEdit;
import com.fenvolia.taskerm.state.State;
import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.state.StateLevel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import net.dinglisch.android.taskerm.HasArgsEdit;
import net.dinglisch.android.taskerm.ProfileContext;
import net.dinglisch.android.taskerm.StateContext;
import net.dinglisch.android.taskerm.StateEdit;
import net.dinglisch.android.taskerm.StateSpec;

final public class AnySensorState extends State {
	/**
	 * Lazy, so the checker, which takes this state in its constructor, is built only when
	 * getStateChecker is first called.
	 */
	private final Lazy<AnySensorStateChecker> stateChecker = LazyKt.lazy(new Function0<AnySensorStateChecker>() {
		@Override
		public AnySensorStateChecker invoke() {
			return new AnySensorStateChecker(AnySensorState.this);
		}
	});

	@Override
	public Integer getApiLevel() {
		// Set in the constructor to Android P, matching the TargetApi on the monitor and on the
		// checker's isSupported.
		return this.apiLevel;
	}

	@Override
	public StateLevel getLevel() {
		return StateLevel.Level1;
	}

	@Override
	public boolean isValidSensor(int sensor) {
		// Always false: no sensor number is accepted through this check.
		return false;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean isTaskerPlugin() {
		return false;
	}

	public AnySensorStateChecker getStateChecker() {
		return this.stateChecker.getValue();
	}

	private final Lazy<AnySensorMonitor> monitor = LazyKt.lazy(new Function0<AnySensorMonitor>() {
		@Override
		public AnySensorMonitor invoke() {
			return new AnySensorMonitor(AnySensorState.this);
		}
	});

	public AnySensorMonitor getMonitor() {
		return this.monitor.getValue();
	}

	/**
	 * Each call builds a new SensorInput, so getStateValue returns a fresh object every time.
	 */
	public SensorInput createEmptyInput() {
		return new SensorInput(null, null, null, null, 15, null);
	}

	public AnySensorEdit createEdit(StateEdit hasArgsEdit) {
		return new AnySensorEdit(hasArgsEdit, this);
	}

	@Override
	public HelperHasArgsEdit createEditHelper(HasArgsEdit edit) {
		// The cast expects the framework to pass a StateEdit; any other HasArgsEdit throws
		// ClassCastException.
		return this.createEdit((StateEdit)edit);
	}

	@Override
	public Integer getCode() {
		return 5219;
	}

	// Forwards the generic call to the typed overload below.
	@Override
	public Integer getStateLabelForEdit(Resources resources, int index, ProfileContext profileContext) {
		return getStateLabelForEdit(resources, index, (StateContext) profileContext);
	}

	public Integer getStateLabelForEdit(Resources res, int index, StateContext taskerContext) {
		// The label comes from the edit helper, looked up by resources and argument index.
		return getHelperEdit().getStateLabel(res, index);
	}

	@Override
	public StateChecker getCheckerHelper() {
		return this.getStateChecker();
	}

	@Override
	public ConfigurableMonitor getMonitorHelper() {
		return this.getMonitor();
	}

	/**
	 * This state's own helper, built through its own HelperFactory and separate from the one each
	 * AnySensorEdit creates.
	 */
	private final Lazy<AnySensorHelper> helperEdit = LazyKt.lazy(HelperFactory.INSTANCE);
	private final AnySensorHelper getHelperEdit() {
		return this.helperEdit.getValue();
	}
	private final int apiLevel;

	@Override
	public Object getStateValue() {
		return this.createEmptyInput();
	}

	public AnySensorState() {
		// The spec's argument label resources are output variables, type, minimum interval and
		// minimum interval type, in that order.
		super(new StateSpec(190, net.dinglisch.android.taskerm.R.string.en_any_sensor,70, null,null, "any_sensor",5,net.dinglisch.android.taskerm.R.string.pl_output_variables,"", 0,0,1,net.dinglisch.android.taskerm.R.string.pl_type,"t:1", 0, 1, 0,net.dinglisch.android.taskerm.R.string.pl_min_interval,"100:15000:1000", 0, 1, 0,net.dinglisch.android.taskerm.R.string.pl_min_interval_type,"", 0, 1));
		// Assigned after super returns, so a call to getApiLevel from inside the superclass
		// constructor would see 0 rather than P.
		this.apiLevel = Build.VERSION_CODES.P;
	}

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
