/*
 * Shows a checkable table of release archive names and downloads the checked ones through the
 * subclass's handle method, giving each row an icon, a progress bar and a status text. Checking a
 * row adds its name to the selection handler, and redrawCandidates rebuilds the rows and their
 * progress monitors and clears that selection. Pressing Start makes one worker thread per selected
 * name, each calling handle with its row's monitor, plus a watcher thread. The watcher waits until
 * the workers finish, Cancel sets the flag, or ten minutes pass, then interrupts any survivors and
 * closes the dialog. The filter button toggles between all names and those newer than the
 * installed version.
 */
package org.zkoss.eclipse.zks.ui.update;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.zkoss.eclipse.setting.ImageProvider;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.ui.Icons;
import org.zkoss.eclipse.util.AsyncProgressMonitorWrapper;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.util.ZVer;

public abstract class ZKDistributionBrowseDialog extends TitleAreaDialog {

	private static final Logger logger = Logger
			.getLogger(ZKDistributionBrowseDialog.class);

	private static final String ARCHIVE_PATH = Icons
			.getIconPath(Icons.ARCHIVE);

	/** 10mins */
	private static final long TEN_MINS = 10 * 60 * 1000;

	/**
	 * Ids passed to createButton and matched in buttonPressed.
	 */
	private static final int START = 0;
	private static final int CANCEL = 1;

	/**
	 * Full list given at construction; the filter redraws from it or from its newer subset and
	 * never changes it.
	 */
	private final String[] installCandidates;

	/**
	 * SelectionHandler handles interactives happened.
	 * 
	 */
	private final SelectionHandler fSelectionHandler;

	/**
	 * Version the filter compares against; null makes the filter show every name.
	 */
	private ZVer latestParcelVer;
	private ImageProvider imgProvider;

	private Table table;
	private Button candidateFilterBtn;

	/**
	 * Containing everyStuff in the table For everyTime updating the table clear
	 * these;
	 */
	private LinkedList<Widget> tableKids = new LinkedList<Widget>();
	/**
	 * Disposed and emptied together with tableKids on every redraw, so no editor is left
	 * positioning a disposed bar.
	 */
	private LinkedList<TableEditor> tableEditors = new LinkedList<TableEditor>();

	/**
	 * The selection handler runs when the <b>Start</b> is pressed.
	 * <p>
	 * This handler contains methods like stops the processes when the
	 * <b>Cancel</b> button is pressed.
	 * </p>
	 */
	private class SelectionHandler {

		/** Monitors shared by all sub-threads and downloading thread */
		final Map<String, IProgressMonitor> pMonitors;

		/** Selected file names */
		final Set<String> selectedFiles;

		/**
		 * Flag to terminate sub-threads, used when downloading is done or
		 * anything went wrong or cancel button is pressed.
		 */
		private volatile boolean cancelFlag;

		/** Once downloading thread starts, set true */
		private boolean used;

		/**
		 * One entry per worker started by handleSelecteds; the watcher interrupts those still
		 * alive when it stops waiting.
		 */
		private ArrayList<Thread> threads;

		SelectionHandler() {
			// Synchronized because workers call get on it from their own threads while
			// redrawCandidates and cancel use it from the dialog.
			pMonitors = Collections
					.synchronizedMap(new HashMap<String, IProgressMonitor>());
			// A set, so a name checked twice keeps one entry and gets one thread.
			selectedFiles = new HashSet<String>();
		}

		/**
		 * Runs at most once per dialog: the used flag makes later Start presses no-ops. With two
		 * names checked the counter reaches 2, each worker decrements it in finally whether handle
		 * returns or throws, and the watcher exits its loop on reading 0. With nothing checked the
		 * watcher sees 0 at once and closes the dialog.
		 */
		public void handleSelecteds() {
			if (used)
				return;
			used = true;

			threads = new ArrayList<Thread>(selectedFiles.size());

			// Start is disabled so it cannot launch again; Cancel stays live to stop the run.
			getButton(START).setEnabled(false);

			// Counts workers still inside handle; shared by the workers and the watcher.
			final AtomicInteger counter = new AtomicInteger();

			for (String name : selectedFiles) {
				logger.info("start to download file: " + name);
				// Incremented before the watcher is started, so the watcher never reads zero while
				// a worker has yet to run.
				counter.incrementAndGet();
				final String n = name;
				Thread th = new Thread() {
					public void run() {
						try {
							// The monitor is looked up at run time by name in the map filled by
							// the latest redraw.
							handle(n, pMonitors.get(n));
						} catch (Exception ex) {
							// Failures are only logged; the row's status stays as the monitor last
							// set it.
							logger.error(ex);
						} finally {
							counter.decrementAndGet();
						}
					}
				};
				th.start();
				threads.add(th);
			}

			new Thread() {
				// Taken when the thread object is built, just before start, as the base for the
				// ten-minute limit.
				long startTime = System.currentTimeMillis();

				public void run() {
					long elipsed = System.currentTimeMillis() - startTime;

					// Polls every 30 ms and stops at whichever comes first: all workers done,
					// cancel pressed, or ten minutes elapsed. An interrupt during sleep is ignored
					// and the loop re-checks.
					while (elipsed < TEN_MINS && counter.get() > 0
							&& !cancelFlag) {
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
						}
						elipsed = System.currentTimeMillis() - startTime;
					}

					// After a cancel or a timeout, workers still running get an interrupt; whether
					// they stop depends on handle.
					for (Thread th : threads) {
						if (th.isAlive()) {
							th.interrupt();
						}
					}

					// close is handed to GUIs.asyncExec rather than called directly, because SWT
					// widgets may only be used from the UI thread and this is a background thread.
					GUIs.asyncExec(new Runnable() {
						public void run() {
							close();
						}
					});

				}
			}.start();

		}

		public void select(String fileName) {
			selectedFiles.add(fileName);
		}

		public void unselect(String fileName) {
			selectedFiles.remove(fileName);
		}

		/**
		 * Sets the flag the watcher polls; the watcher, not this method, closes the dialog.
		 * Monitors are cancelled only after Start has run.
		 */
		public void cancel() {
			cancelFlag = true;
			if (used) {
				for (IProgressMonitor pm : pMonitors.values()) {
					pm.setCanceled(true);
				}
			}
		}
	}

	/**
	 * The selection handler is built before any widget, because redrawCandidates clears its map
	 * and set.
	 */
	public ZKDistributionBrowseDialog(Shell parentShell, ZVer latestParcelVer,
			String[] installCandidates) {
		super(parentShell);
		setHelpAvailable(false);

		this.latestParcelVer = latestParcelVer;
		this.installCandidates = installCandidates;
		this.imgProvider = new ImageProvider();
		this.fSelectionHandler = new SelectionHandler();
	}

	@Override
	protected Point getInitialSize() {
		// Width fits the four columns, 50+200+200+300 = 750 pixels, plus borders.
		return new Point(800, 500);
	}

	@Override
	protected Control createContents(Composite parent) {
		// The superclass builds the title area and calls createDialogArea first, so the title and
		// message set below land on existing widgets.
		super.createContents(parent);
		getShell().setText(
				" Pick ZK Releases you want to download and install.");
		setTitle("ZK Release Install Process");
		setMessage(" Pick ZK Releases you want to download and install.");
		return parent;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite parentcomp = new Composite(area, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		parentcomp.setLayoutData(gd);
		GridLayout grd = new GridLayout();
		parentcomp.setLayout(grd);

		// SWT.CHECK gives each row a checkbox, whose toggle arrives as a selection event with
		// detail CHECK.
		table = new Table(parentcomp, SWT.CHECK | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData data = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(data);

		// redrawCandidates relies on these column indexes: icon at 0, name at 1, bar at 2, status
		// text at 3.
		String[] names = new String[] { "Type", "Name", "Progress", "Status" };
		int[] widths = new int[] { 50, 200, 200, 300 };
		for (int i = 0; i < names.length; i++) {
			TableColumn col = new TableColumn(table, SWT.NONE);
			col.setText(names[i]);
			col.setWidth(widths[i]);
		}

		// change the column height
		table.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				// Fixed 30-pixel rows; the bar editor's minimum height of 24 comes from this.
				event.height = 30;
			}
		});

		// Rows start unchecked, matching the empty selection set.
		redrawCandidates(installCandidates);

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Plain row clicks are ignored; only checkbox toggles change the selection.
				if (e.detail != SWT.CHECK)
					return;
				TableItem item = (TableItem) e.item;
				// Row data is the archive name set in redrawCandidates, which is also the key into
				// pMonitors.
				String fileName = item.getData().toString();
				if (item.getChecked()) {
					fSelectionHandler.select(fileName);
				} else {
					fSelectionHandler.unselect(fileName);
				}
			}
		});

		candidateFilterBtn = new Button(parentcomp, SWT.PUSH);
		candidateFilterBtn
				.setText(ZKsMsg.DownloadZKDistributionDialog_OnlyNewVersions);

		candidateFilterBtn.setLayoutData(new GridData(SWT.BEGINNING,
				SWT.CENTER, false, false));
		candidateFilterBtn.addSelectionListener(new SelectionAdapter() {
			// Toggle state lives in the listener and starts false, matching the first redraw that
			// shows all names.
			private boolean onlyNewVersion = false;

			public void widgetSelected(SelectionEvent e) {
				onlyNewVersion = !onlyNewVersion;

				// change the shown contents
				redrawCandidates(onlyNewVersion ? getNewerCandidates(
						latestParcelVer, installCandidates) : installCandidates);
				// change the filter button message
				candidateFilterBtn
						.setText(onlyNewVersion ? ZKsMsg.DownloadZKDistributionDialog_AllAvailable
								: ZKsMsg.DownloadZKDistributionDialog_OnlyNewVersions);
			}
		});

		return parent;
	}

	/**
	 * Re-draws the whole table when updating the contents
	 * 
	 * @param candidates
	 */
	private void redrawCandidates(String[] candidates) {

		// clear everything
		for (Widget w : tableKids)
			w.dispose();
		// The disposal loop above removes the old rows; the list is emptied so the next redraw
		// doesn't dispose them again.
		tableKids.clear();
		for (TableEditor editor : tableEditors)
			editor.dispose();
		tableEditors.clear();
		// Old monitors are bound to disposed bars, so they are dropped; one new monitor per name
		// is put below.
		fSelectionHandler.pMonitors.clear();
		// the new rows come unchecked
		fSelectionHandler.selectedFiles.clear();

		// For each name, builds the row, then a bar placed over column 2 by a TableEditor, then a
		// monitor bound to that bar and row.
		for (int i = 0; i < candidates.length; ++i) {
			// add item
			final TableItem item = new TableItem(table, SWT.NONE);
			tableKids.add(item);
			// set item data
			item.setData(candidates[i]);
			item.setImage(0, imgProvider.getImage(ARCHIVE_PATH));
			item.setText(1, candidates[i]);

			// add Bar
			final ProgressBar bar = new ProgressBar(table, SWT.HORIZONTAL);
			tableKids.add(bar);

			TableEditor editor = new TableEditor(table);
			tableEditors.add(editor);
			editor.grabVertical = false;
			editor.grabHorizontal = false;
			editor.verticalAlignment = SWT.CENTER;
			editor.horizontalAlignment = SWT.CENTER;
			// Centered, this leaves a 3-pixel margin on each side: 194 of 200 wide, 24 of 30 high.
			editor.minimumWidth = 200 - 6; // title - 6
			editor.minimumHeight = 30 - 6; // horizontal listener - 6
			editor.setEditor(bar, item, 2);

			// add ProgressMonitor
			IProgressMonitor monitor = new NullProgressMonitor() {
				// Kept as a double so many small fractional internalWorked calls add up before the
				// int cast.
				private double worked;

				public void beginTask(String name, int totalWork) {
					// done runs first, so a second task on the same monitor starts from an empty
					// bar and a blank status.
					done();
					setTaskName(name);
					bar.setMaximum(totalWork);
				}

				/** task name <==> item's message */
				public void setTaskName(String name) {
					item.setText(3, name);
				}

				public void done() {
					// Zeroing the maximum leaves the bar empty until the next beginTask sets a
					// range.
					worked = 0;

					bar.setMinimum(0);
					bar.setMaximum(0);
					bar.setSelection(0);
					// clear message
					item.setText(3, "");
				}

				// Non-positive amounts are ignored, and the total is clamped to the bar's maximum:
				// with maximum 100, 90 worked plus 25 gives 115, cut to 100.
				public void internalWorked(double work) {
					if (work <= 0)
						return;

					worked += work;
					if (worked > bar.getMaximum())
						worked = bar.getMaximum();
					bar.setSelection((int) worked);
				}

				public void worked(int work) {
					internalWorked(work);
				}

			};
			// Keyed by the same name stored as row data, so a checked row finds its monitor.
			fSelectionHandler.pMonitors.put(candidates[i],
					new AsyncProgressMonitorWrapper(monitor));
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, START, "Start", true);
		createButton(parent, CANCEL, "Cancel", false);
	}

	/**
	 * Overriding this replaces the default button handling. Before Start, Cancel closes at once;
	 * after Start it only cancels, and the watcher thread closes the dialog.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == START) {
			fSelectionHandler.handleSelecteds();
		} else if (buttonId == CANCEL) {
			if (fSelectionHandler.used) {
				fSelectionHandler.cancel();
			} else {
				close();
			}
		}
	}

	/** Handle this monitor's operations */
	protected abstract void handle(String fileName, IProgressMonitor monitor);

	/**
	 * Returns IDs of all release that newer than the latest distributed
	 * installed package.
	 * 
	 * @param parcelVer
	 *            version of the latest installed package
	 * @param archiveNames
	 *            all release archive names
	 * @return all new releases
	 */
	private static String[] getNewerCandidates(ZVer parcelVer,
			String[] archiveNames) {
		// With no installed version there is nothing to compare against, so all names are offered.
		if (parcelVer == null)
			return archiveNames;

		LinkedList<String> list = new LinkedList<String>();
		for (String name : archiveNames) {
			// A name is kept only when its parsed version compares greater than parcelVer; the
			// order of archiveNames is preserved.
			ZVer ver = ZVer.retrieveVersion(name);
			if (ver.compareTo(parcelVer) > 0)
				list.add(name);
		}
		return list.toArray(new String[list.size()]);
	}
}
