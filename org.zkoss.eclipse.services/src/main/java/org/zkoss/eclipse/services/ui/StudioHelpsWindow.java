/*
 * Keeps at most one help window, showing a page in an embedded Browser above a check box bound to
 * the show-at-startup preference. showWindow is the entry point. If a window is already open, it
 * points that window's browser at the new url and focuses it; otherwise it builds, centres and
 * opens a new one. The static instance is cleared when the shell is disposed, so the next call
 * builds a fresh window.
 */
package org.zkoss.eclipse.services.ui;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.util.GUIs;

/**
 * Window showing the ZK helps page
 */

public class StudioHelpsWindow extends Window {
	/**
	 * The open window, or null; only showWindow sets it and the dispose listener clears it.
	 */
	static StudioHelpsWindow instance;

	String url = null;
	Browser browser;
	Button showAtStart;

	private StudioHelpsWindow(Shell shell) {
		super(shell);
	}

	public void setUrl(String url) {
		this.url = url;
		// Before createContents runs, the browser is null, so the url is only stored and loaded
		// later.
		if (browser != null)
			this.browser.setUrl(url);
	}

	protected Control createContents(Composite parent) {

		parent.getShell().setText(ServicesMsg.StudioHelpsWindow_ZKHelps);
		parent.getShell().setSize(780, 490);

		// The listener is added before the url check, so even a window without a browser clears
		// instance when it closes.
		parent.getShell().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				instance = null;
			}
		});

		// show the html page
		if (url == null || "".equals(url.trim())) {
			// With no url the window has no content and browser stays null, which showWindow
			// checks for.
			return null;
		}
		url = url.trim();
		Composite compo = new Composite(parent, SWT.NONE);
		compo.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		compo.setLayout(layout);

		browser = new Browser(compo, SWT.NONE);
		browser.setUrl(url);
		GridData gridData2 = new GridData(GridData.FILL_BOTH);
		browser.setLayoutData(gridData2);

		// show at next startup
		showAtStart = new Button(compo, SWT.CHECK);
		showAtStart.setText(ServicesMsg.StudioHelpsWindow_ShowThisPageWhenEclipseStartup);
		showAtStart.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				ServicesPreferences.CONF_SHOW_HELPS_AT_STARTUP.setBoolean(showAtStart.getSelection());
			}

		});
		// setSelection fires no event, so showing the saved value does not write the preference
		// back.
		showAtStart.setSelection(ServicesPreferences.CONF_SHOW_HELPS_AT_STARTUP.getBoolean());

		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		showAtStart.setLayoutData(gridData1);

		return compo;
	}


	public static void showWindow(final Shell parent, String url){
		// one opened without a url has no browser for the new one, so it is closed and built anew
		if (instance != null && instance.browser == null)
			instance.close();
		if (instance != null) {
			instance.setUrl(url);
			instance.getShell().forceFocus();
		} else {
			instance = new StudioHelpsWindow(parent);
			instance.setUrl(url);
			
			// Deferred to the event loop so it runs after open() has created the shell that
			// getShell() returns.
			GUIs.asyncExec(new Runnable(){
				public void run() {
					GUIs.placeDialogInCenter(parent, instance.getShell());
				}
			});
			instance.open();
		}
	}

}
