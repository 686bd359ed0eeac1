package effects;

/**
 * Listener of RMMicSimilatorView, set through setLisener (GainDialog hands it the kind-24
 * prefs.PresetSelectListener). On a change of the simulator switch or side the view itself reads
 * the preferences and broadcasts MIC_SIMULTOR_STATUS_CHANGE from the listener's dialog, so the
 * listener declares no method of its own.
 */
public interface MicSimulatorListener {
}
