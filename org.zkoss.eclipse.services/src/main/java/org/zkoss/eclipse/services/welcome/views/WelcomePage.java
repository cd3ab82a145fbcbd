/*
 * Shows the welcome page in an embedded browser view, with a check box under it that controls
 * whether the page opens at startup. When the part is built, it first probes the online page URL
 * held by the shared WelcomePageUpdateBean. If that fails, it falls back to a local page file that
 * WelcomePageUtil resolves. Either the browser or a warning label fills the area, never both.
 * Scripts on the page call the JavaScript function externalExecutor(category, value), which
 * forwards to WelcomePageActions. That function stays registered until the view is disposed.
 */
package org.zkoss.eclipse.services.welcome.views;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageParameterBean;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageUpdateBean;
import org.zkoss.eclipse.setting.Logger;

public class WelcomePage extends ViewPart {
	private static final Logger logger = Logger.getLogger(WelcomePage.class);
	public static final String VIEW_ID = "org.zkoss.eclipse.services.welcome.views.welcomePage";
	/**
	 * Singleton bean that supplies both the online page URL and the local page path used by
	 * initUrl.
	 */
	private WelcomePageUpdateBean welcomePageUpdateBean;
	private Button showAtStart;
	private String url;
	/**
	 * Shared layout data for whichever of the browser or the warning label is created; only one of
	 * them exists per createPartControl call.
	 */
	private GridData gridData2=new GridData(GridData.FILL_BOTH);
	Browser browser;
	ExecutorFunction executor;
	public WelcomePage() throws IOException{
		welcomePageUpdateBean = WelcomePageUpdateBean.getInstance();
	}
	@Override
	public void createPartControl(Composite parent) {
		// The URL is resolved before any widget is made, because its presence decides between
		// browser and warning label; a null or blank result shows the warning.
		url = initUrl();

		Composite compo = createComposite(parent);
		if (url != null && !"".equals(url.trim())) {
			url = url.trim();
			createBroswer(compo);
		} else {
			//show warning if no page existed.
			createWarningLabel(compo);
		}
		//create show welcome page button.
		createShowPageButton(compo);

	}


	/**
	 * Automatically initialize the url of browser if the welcome page is existed
	 * the return url is the value of online resource or there must be a file.
	 */
	private String initUrl() {
		// if the online welcome page is reachable, use it,
		// otherwise fall back to the local welcome page file
		String urlstr = welcomePageUpdateBean.getOnlineWelcomePageUrl();
		// Probes the online page with a 2 s connect and 1 s read timeout. Any exception, including
		// a null or malformed address or a timeout, drops into the local-file branch below.
		try {
			URL url = new URL(urlstr);
			URLConnection conn = null;
			InputStream is = null;
			try {
				conn = url.openConnection();
				conn.setConnectTimeout(2000);
				conn.setReadTimeout(1000);
				is = conn.getInputStream();
				is.read(new byte[1024]);//make sure there are content in this connection
				is.close();
				is = null;
				logger.debug("use online url :" + urlstr);
				return urlstr;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Exception e) {
			// load local file if cannot reach internet.
			logger.debug("cannot access online resource :" + urlstr + ", result " + e.getMessage());
			try {
				// Local fallback: the path is looked up on disk, then in the plugin bundle. Null
				// is returned when no existing file is found, which leads to the warning label.
				File pageFile = WelcomePageUtil.getWelcomePageFile(welcomePageUpdateBean.getClientWelcomePagePath());
				String url = null;
				if (pageFile != null && pageFile.exists()) {
					url = pageFile.toString();
				}
				logger.debug("use offline url :" + url);
				return url;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	private Composite createComposite(final Composite parent) {
		GridLayout layout;
		final Composite compo = new Composite(parent, SWT.NONE);
		compo.setLayoutData(new GridData(GridData.FILL_BOTH));
		layout = new GridLayout();
		layout.numColumns = 1;
		compo.setLayout(layout);
		return compo;
	}
	private void createShowPageButton(final Composite parent) {
		// The check box mirrors a preference and writes every toggle straight back to it.
		showAtStart = new Button(parent, SWT.CHECK);
		showAtStart.setText(ServicesMsg.StudioHelpsWindow_ShowThisPageWhenEclipseStartup);
		showAtStart.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_STARTUP.setBoolean(showAtStart.getSelection());
			}
		});
		// The initial state is set after the listener is attached; SWT does not fire selection
		// events for programmatic setSelection, so the preference is not rewritten here.
		showAtStart.setSelection(ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_STARTUP.getBoolean());
		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessHorizontalSpace = true;
		showAtStart.setLayoutData(gridData1);
	}

	private void createBroswer(final Composite parent) {
		//process page handler if the page is existed.
		browser = new Browser(parent, SWT.NONE);
		browser.setJavascriptEnabled(true);
		// The function is registered before setUrl so that the first loaded page can already call
		// it; JavaScript must be enabled for it to work.
		executor = new ExecutorFunction(browser);
		browser.setUrl(url);
		browser.setLayoutData(gridData2);
	}
	private void createWarningLabel(final Composite parent) {
		Label warningLabel = new Label(parent, SWT.NONE);
		warningLabel.setText(ServicesMsg.WelcomePage_WelcomePageDoesntExist);
		warningLabel.setLayoutData(gridData2);
	}
	@Override
	public void setFocus() {
		// The browser is null when only the warning label was created.
		if (browser != null) {
			browser.setFocus();
		}
	}
	@Override
	public void dispose() {
		super.dispose();
		// Disposing the function unregisters it from the browser; it is null when no browser was
		// created.
		if (executor != null) {
			executor.dispose();
		}
	}

	/**
	 * Exposed to page scripts as externalExecutor(category, value); each call becomes a
	 * WelcomePageParameterBean that is dispatched to WelcomePageActions.
	 */
	public class ExecutorFunction extends BrowserFunction{

		public ExecutorFunction(Browser browser) {
			super(browser, "externalExecutor");
		}

        public Object function(Object[] args) {
        	// Calls with any argument count other than two are ignored. A non-String argument
        	// throws ClassCastException, which is caught and logged. The script always receives
        	// null.
        	if(args != null && args.length == 2) {
                try {
                	WelcomePageParameterBean bean = new WelcomePageParameterBean();
    				bean.setCategory((String)args[0]);
    				bean.setValue((String)args[1]);
    				logger.debug("category=" + bean.getCategory() + ",value=" + bean.getValue());
    				WelcomePageActions.executeActionByBean(bean);
                } catch (Exception ex) {
                	logger.warning(ex.getMessage());
                }
        	}
            return null;
        }
	}

}
