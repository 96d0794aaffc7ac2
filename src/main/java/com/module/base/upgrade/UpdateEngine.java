package com.module.base.upgrade;

/**
 * Runs the updates its configure engine found, reporting to one listener; the outcome of the
 * configuration itself reaches the listener as CONFINGURE_SUCESS or CONFINGURE_ERROR.
 */
public abstract class UpdateEngine implements ConfigureEngine.MConfigureObserver {
	protected MUpdateListener listener;
	protected ConfigureEngine configureEngine;

	public UpdateEngine(MUpdateListener listener, boolean external) {
		this.listener = listener;
	}

	/** The folder an update entry saves its download into. */
	protected String getSavePath() {
		return null;
	}

	protected String getServerAddress() {
		return null;
	}

	protected String getDbType() {
		return null;
	}

	protected String getUpdateDir() {
		return null;
	}

	@Override
	public void onConfigureState(ConfingureState state, Object what, Object data) {
		if (listener == null) {
			return;
		}
		if (state == ConfingureState.SUCCESS) {
			listener.onUpdateState("", MUpdateListener.UpdateState.CONFINGURE_SUCESS, 0, 0);
		} else if (state == ConfingureState.ERROR) {
			listener.onUpdateState("", MUpdateListener.UpdateState.CONFINGURE_ERROR, 0, 0);
		}
	}

	/** Starts the update of each named item of the configuration; unknown names are skipped. */
	public void updateItems(String[] names) {
		for (String name : names) {
			Object item = configureEngine == null ? null : configureEngine.getItems().get(name);
			if (item instanceof UpdateEntry) {
				UpdateEntry entry = (UpdateEntry) item;
				entry.entryName = name;
				entry.saveDir = getSavePath();
				entry.start(listener);
			} else if (item instanceof UpdateItem) {
				((UpdateItem) item).update(listener);
			}
		}
	}

	/** Told of the progress of an update. */
	public interface MUpdateListener {
		void onUpdateState(String message, UpdateState state, int current, int total);

		enum UpdateState {
			CONFINGURE_ERROR, CONFINGURE_SUCESS, DOWNLOADING, ERROR, FINISHED, WAIT, NOTIFY,
			Get_File, Not_Update, Update_Db, Update_Db_Error, Update_Db_Finished,
			UPDATE_FEATURELIB_ITEM, UPDATE_FEATURELIB_FINISHED
		}
	}
}
