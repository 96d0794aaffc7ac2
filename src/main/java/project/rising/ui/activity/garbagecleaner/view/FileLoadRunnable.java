package project.rising.ui.activity.garbagecleaner.view;

/** Builds the junk file rows off the UI thread, then tells the view's handler (message 0). */
class FileLoadRunnable implements Runnable {
	final GarbageFileView view;

	FileLoadRunnable(GarbageFileView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.refreshList();
		view.handler.sendEmptyMessage(0);
	}
}
