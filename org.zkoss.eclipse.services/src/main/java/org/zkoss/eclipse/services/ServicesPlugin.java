/*
 * Activator for the services plugin. On start it loads static config properties, installs the
 * shared service-agent factory, schedules a daily update check and a delayed welcome-page file
 * update on one Timer, and queues startup jobs on a JobQueue that is started last. Update
 * bookkeeping lives in preferences: the last update date and the interval in days sit in
 * configuration scope, while the update toggle and last checked version sit in instance scope, and
 * shouldUpate combines them. It also builds service URLs from config properties and preferences,
 * and it creates service agents with or without a proxy. stop clears the singleton and cancels the
 * timer.
 */
package org.zkoss.eclipse.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;
import org.zkoss.eclipse.commons.security.Keys;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.services.core.executor.SetActivatorExecutor;
import org.zkoss.eclipse.services.core.executor.SetResourceServiceURLExecutor;
import org.zkoss.eclipse.services.core.executor.UpdateExecutor;
import org.zkoss.eclipse.services.core.job.ZKServicesJob;
import org.zkoss.eclipse.services.welcome.update.FileUpdateTask;
import org.zkoss.eclipse.services.welcome.update.WelcomePageUpdate;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.BundleResourceManager;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.util.JobQueue;
import org.zkoss.eclipse.util.JobQueueTask;
import org.zkoss.eclipse.util.Platforms;
import org.zkoss.eclipse.util.PluginProperties;
import org.zkoss.eclipse.util.Scopes;
import org.zkoss.eclipse.util.URLs;
import org.zkoss.eclipse.util.ZKStrings;

/**
 * The activator class controls the plug-in life cycle
 *
 */
@SuppressWarnings("restriction")
public class ServicesPlugin extends AbstractUIPlugin {

	private static final Logger logger = Logger.getLogger(ServicesPlugin.class);
	
	
	// The plug-in ID
	public static final String PLUGIN_ID = "org.zkoss.eclipse.services"; //$NON-NLS-1$

	//the last instance
	private static ServicesPlugin plugin;
	
	//constant to indicate activation ID
	public static final String ACTIVATE_ID = "org.zkoss.eclipse.activator";
	
	//constant to indicate an anonymous user
	public static final String ANONYMOUS = "anonymous";
	
	private static final String LASTUPDATE_KEY = "org.zkoss.eclipse.services.lastupdatedate";
	private static final String UPDATEINTERVAL_KEY = "org.zkoss.eclipse.services.updateinterval";
	private static final String DEFAULT_UPDATE_INTERVAL = "2";
	private static final String UPDATETOGGLE_KEY = "org.zkoss.eclipse.services.updatetoggle";
	private static final String LAST_CHECKED_VERSION =  "org.zkoss.eclipse.services.lastcheckedversion";

	
	
	/**
	 * If loading fails in start it stays null, and every method that reads it then throws
	 * NullPointerException.
	 */
	private PluginProperties configProperties; //contains the static values
	
	/** The time (in milliseconds) to wait before updating the welcome page.
	 */
	private static final long WELCOMEPAGE_UPDATE_DELAY = 600000;
	
	/**
	 * 24 * 3600 * 1000 = 86,400,000 ms, used as both the first delay and the period of the
	 * update-check timer.
	 */
	private static final long A_DAY = 24 * 3600 * 1000; //24 hours
	
	/**
	 * Each call returns a fresh formatter, so no SimpleDateFormat instance is shared between
	 * callers.
	 */
	private static SimpleDateFormat getYyyyMMdd() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US);
	}
	
	//timer that deals with the schedule of Welcome Page
	//and also for scheduling a check for update
	private Timer startupTimer = new Timer();
	
	//a queue of jobs to be executed on start up
	private JobQueue jobQueue;
	
	

	public ServicesPlugin(){
	}

	public void start(BundleContext context) throws Exception {
		logger.debug("Services Plugin Start");
		super.start(context);
		// Set before anything else runs, because ServicesMsg's static initializer and other
		// callers reach the plugin through getDefault().
		plugin = this;
		// Created before the timers and queue methods that call jobQueue.queue.
		jobQueue = new JobQueue();
		
		try{
			//load the static properties
			configProperties = PluginProperties.getPluginProperties("config", PLUGIN_ID);
		}catch(Exception x){
			logger.error(x);
		}
		
		// Not inside a try, so an IOException or a null configProperties here aborts start before
		// any timer is scheduled.
		initServiceAgentFactory();
	
		logger.debug("send Requirement");
		
		try{
			// The timer first fires a day after start, so the next line queues the immediate
			// check.
			startCheckUpdateTimer();
			queueSendCheckUpdateRequirement();
			
			startCheckWelcomePageTimer();
			queueShowWelcomePage();
			
			// Jobs queued above wait until the queue is started here.
			jobQueue.start();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true and records today whenever no date is stored or isUpdateTime allows it. It also
	 * sets the toggle to true, and isUpdateTime returns true while the toggle is set, so later
	 * calls keep returning true until setUpdateToggle(false) is called.
	 */
	public boolean shouldUpate() {
		Date today = new Date();
		Date lastUpdateDate = getLastUpdateDate();
		if(lastUpdateDate != null){
			if(!isUpdateTime(today,lastUpdateDate))
				return false;
		}
		
		setLastUpdateDate(today);
		setUpdateToggle(true);
		return true;
	}

		
	private Date getLastUpdateDate(){
		IEclipsePreferences configNode = Scopes.getConfigurationScope().getNode(ServicesPlugin.PLUGIN_ID);
		if(configNode != null){
			String lastUpdateDate = configNode.get(LASTUPDATE_KEY,null);
			try{
				// A missing value reaches parse as null and throws, as does a malformed one; both
				// are caught and yield null, which shouldUpate treats as never updated.
				return getYyyyMMdd().parse(lastUpdateDate);	
			}catch(Exception e){
				return null;
			}	
		}
		return null;
	}
	
	private void setLastUpdateDate(Date date){	
		IEclipsePreferences configNode = Scopes.getConfigurationScope().getNode(ServicesPlugin.PLUGIN_ID);
		if(configNode != null){
			try{
				// Only the day is stored, so the date parsed back on a later read is midnight of
				// that day.
				configNode.put(LASTUPDATE_KEY, getYyyyMMdd().format(date));
				configNode.flush();
				configNode.sync();
			}catch(Exception x){
				x.printStackTrace();
			}
		}
	}
	
	/**
	 * If the toggle is true, returns true at once. Otherwise, in the usual case where the stored
	 * day D is not after now, the result is true only when now is strictly after midnight of D
	 * plus the interval. With an interval of 2 that means any moment after midnight of D+2. If the
	 * stored day is in the future, the interval is added to now instead, and the result is true
	 * when that sum is after the stored day.
	 */
	private boolean isUpdateTime(Date dateOfToday,Date lastUpdateDate){
		if(!getUpdateToggle()){
			try{				
				GregorianCalendar toCal = new GregorianCalendar();
				toCal.setTime(dateOfToday);		
				GregorianCalendar laCal = new GregorianCalendar();
				laCal.setTime(lastUpdateDate);
				if(!laCal.after(toCal)){
					laCal.add(GregorianCalendar.DAY_OF_MONTH, getUpdateInterval());
					if(toCal.after(laCal))
						return true;
					return false;
				}
				GregorianCalendar laCal1 = new GregorianCalendar();
				laCal1.setTime(lastUpdateDate);
				toCal.add(GregorianCalendar.DAY_OF_MONTH, getUpdateInterval());
				if(toCal.after(laCal1))
					return true;
			}catch(NumberFormatException e){
				return true;
			}
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return last checked version, or null if there is no last version.
	 */
	public String getLastCheckedVersion(){
		IPreferencesService service = Platform.getPreferencesService();
		// Reads the instance scope directly through the root node, not the configuration scope
		// used for the date and interval.
		IEclipsePreferences pref = (IEclipsePreferences) 
			service.getRootNode().node("instance").node(ServicesPlugin.PLUGIN_ID);			
		return pref.get(LAST_CHECKED_VERSION, null);
	}
	
	public void setLastCheckedVersion(String version){			
		IPreferencesService service = Platform.getPreferencesService();
		IEclipsePreferences pref = (IEclipsePreferences) 
			service.getRootNode().node("instance").node(ServicesPlugin.PLUGIN_ID);			
		if(version!=null)
			pref.put(LAST_CHECKED_VERSION, version);
		else
			pref.remove(LAST_CHECKED_VERSION);
		
		try{
			pref.flush();	
		}catch(BackingStoreException e){
			logger.error("can't write preference: last checked version", e);
		}		
	}
	
	
	private boolean getUpdateToggle(){
		IPreferencesService service = Platform.getPreferencesService();
		// Defaults to true when nothing is stored, so isUpdateTime returns true until the toggle
		// has been set false.
		boolean updateToggle = service.getBoolean(ServicesPlugin.PLUGIN_ID, UPDATETOGGLE_KEY, true, null);		
		return updateToggle;
	}
	
	public void setUpdateToggle(boolean updateToggle){
		IPreferencesService service = Platform.getPreferencesService();
		IEclipsePreferences eclipsePref =  (IEclipsePreferences)service.getRootNode().node("instance").node(ServicesPlugin.PLUGIN_ID);
		// Unlike setLastCheckedVersion, this does not flush the node after writing.
		eclipsePref.putBoolean(UPDATETOGGLE_KEY, updateToggle);
	}
	
	/**
	 * Interval in days: the stored value when it is numeric, otherwise 2. The default is also
	 * written back when no configuration node is found.
	 */
	public static int getUpdateInterval(){
		IEclipsePreferences configNode = Scopes.getConfigurationScope().getNode(ServicesPlugin.PLUGIN_ID);
		if(configNode != null){
			try{
				return Integer.parseInt(configNode.get(UPDATEINTERVAL_KEY,DEFAULT_UPDATE_INTERVAL));
			}catch(NumberFormatException e){
				return Integer.parseInt(DEFAULT_UPDATE_INTERVAL);
			}	
		}
		setUpdateInterval(DEFAULT_UPDATE_INTERVAL);
		return Integer.parseInt(DEFAULT_UPDATE_INTERVAL);
	}
	
	private static void setUpdateInterval(String updateInterval){
		IEclipsePreferences configNode = Scopes.getConfigurationScope().getNode(ServicesPlugin.PLUGIN_ID);
		if(configNode != null){
			try{
				configNode.put(UPDATEINTERVAL_KEY, updateInterval);
				configNode.flush();
				configNode.sync();
			}catch(Exception x){
				x.printStackTrace();
			}
		}
		
	}
	
	private void queueShowWelcomePage() {
		// Queued only if either welcome-page preference is true; otherwise no welcome job is
		// added.
		if (ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean()
				|| ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_STARTUP.getBoolean()) {			
			JobQueueTask job = new JobQueueTask("Show Welcome Page"){
				protected IStatus runQueueTask(IProgressMonitor monitor) {
					GUIs.syncExec(new Runnable() {
						public void run() {
							IHandlerService service = (IHandlerService) PlatformUI
									.getWorkbench().getService(
											IHandlerService.class);
							try {
								service
										.executeCommand(
												"org.zkoss.eclipse.services.commands.welcome",
												null);
							} catch (Exception e) {
								// Failures running the welcome command are only logged, and the
								// task still reports OK.
								logger.error(e.getMessage(), e);
							}
						}
					});
					return Status.OK_STATUS;
				}
			};
			// The delay of 1000 is passed to JobQueue as is.
			jobQueue.queue(job, 1000);
		}
	}

	private void startCheckWelcomePageTimer(){
		try {
			// Runs synchronously during start, and its exceptions are logged so that start
			// continues. FileUpdateTask then runs once, 600000 ms (10 minutes) later.
			new WelcomePageUpdate().checkPagefile();
			startupTimer.schedule(new FileUpdateTask(), WELCOMEPAGE_UPDATE_DELAY);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);			
		}
	}
	
	private void startCheckUpdateTimer() {
		
		// Fixed-rate, on the Timer thread; it only queues a job, so the request itself runs on the
		// job queue.
		startupTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try{
					queueSendCheckUpdateRequirement();
				}catch(Exception e){
					e.printStackTrace();
				}
			}			
		}, A_DAY, A_DAY);		
	}
	
	/**
	 * Each requirement carries the anonymous user id, the activator id from preferences and the
	 * Eclipse platform version from the config properties.
	 */
	public Requirement createRequirement(String name) {
		Requirement requirment = new Requirement();
		requirment.setName(name);
		requirment.setActivator(getActivateId());
		requirment.setUserId(ANONYMOUS);
		requirment.setStudioVersion(Platforms.getZKStudioVersion());
		requirment.setEclipsePlatformName(Platforms.getName());
		requirment.setEclipsePlatformVersion(configProperties.getString("Eclipse-Platform-Ver"));
		return requirment;
	}
	
	public void queueSendCheckUpdateRequirement() {
		Requirement requirment = createRequirement(Requirements.CHECK_UPDATE);
		requirment.setAttribute("st", "");		
		
		logger.debug("inital a update check job");
		ZKServicesJob doZKService = new ZKServicesJob(ServicesMsg.ServicesPlugin_CheckNewVersion, requirment){
			@Override
			protected IStatus runQueueTask(IProgressMonitor monitor) {
				// The job's own result is returned unchanged.
				IStatus status = super.runQueueTask(monitor);
				IStatus status1 = Status.OK_STATUS;
				return status;
			}			
		};		
		doZKService.setSystem(true);
		// Queued with a delay of 100 on the shared job queue, both at startup and on each daily
		// timer run.
		handleZKServiceJob(doZKService,100);
	}
	
	
	public void stop(BundleContext context) throws Exception {
		// The singleton is cleared first, then timer tasks are cancelled; the timer cannot be
		// rescheduled after cancel.
		plugin = null;
		startupTimer.cancel();
		super.stop(context);
	}

	public static ServicesPlugin getDefault() {
		return plugin;
	}

	/**
	 * 
	 * @return Studio Service URL (string), you can use {@link #getStudioSeviceURL()} to get an {@link URL}.
	 */
	public String getStudioSeviceURLPath() throws IOException{
		URL url = getStudioSeviceURL();
		// A null URL becomes an empty string, so callers get "" rather than null.
		if(url==null)
			return "";
		return url.toString();
	}
	
	public URL getStudioSeviceURL() throws IOException {
		URL url = URLs.getlocalhostUrl(configProperties.getString("StudioService-URL"));
		return url;
	}
	
	public URL getResourceServiceURL() throws IOException {
		return URLs.getlocalhostUrl(getResourceServicePath());
	}

	/**
	 * 
	 * @return Resource service URL Path
	 */
	public String getResourceServicePath() {
		// A non-empty preference value overrides the ResourceService-URL config property.
		String confResUrl = ServicesPreferences.CONF_RESOURCE_SERVICE_URL.getString();
		if(ZKStrings.isEmpty(confResUrl))
			return configProperties.getString("ResourceService-URL");
		return confResUrl;
	}
	
	/**
	 * 
	 * @return ZK Studio Plugin download URL
	 * @throws IOException
	 */
	public URL getPluginDownloadURL() throws IOException,URISyntaxException{
			// The resource suffix from the config is appended to whichever base
			// getResourceServicePath chose, including a preference override.
			String url = getResourceServicePath() + configProperties.getString("StudioPlugin-Resource");
			return URLs.getlocalhostUrl(url);
	}
	
	/**
	 *
	 * @return ZK distribution download  URL
	 * @throws IOException
	 */
	public String getZKDistServiceUrlPath() throws IOException{
		String url = getResourceServicePath() + configProperties.getString("ZK-Dist-Resource");
		return URLs.getlocalhostUrl(url).toString();
	}
	
	
	/**
	 * 
	 * @return the ID of this activator.
	 */
	public static String getActivateId(){
		return ServicesPreferences.CONF_ACTIVATE_ID.getString();
	}
	
	public static void setActivateId(String id){
		ServicesPreferences.CONF_ACTIVATE_ID.setString(id);
	}
		
	
	/**
	 * 
	 * @return the public key, which <em>should be used</em> to verify the signature.
	 * @throws Exception
	 */
	public PublicKey getPublicKey() throws Exception {
		
		File file = new BundleResourceManager(getBundle()).getNativeResource("/icons/k.jpg");
		InputStream in = new FileInputStream(file);
		PublicKey p = Keys.loadPublicKey(in);
		in.close();
		return p;
	}
	
	/**
	 * Registers three executors and then installs the factory as the shared instance;
	 * getServiceAgent relies on this having run in start.
	 */
	private void initServiceAgentFactory() throws IOException{
		DefaultAgentFactory agentFac = new DefaultAgentFactory(getStudioSeviceURLPath());
		agentFac.addExecutor(new UpdateExecutor());
		agentFac.addExecutor(new SetActivatorExecutor());
		agentFac.addExecutor(new SetResourceServiceURLExecutor());
		ServiceAgentFactory.setInstance(agentFac);
	}
	
	/**
	 * config the proxy for agent, if enable is false, other parameter may be ignored.
	 * @param enable
	 * @param proxyAddr
	 * @param proxyPort
	 */
	public void configAgentProxySetting(boolean enable, String proxyAddr, int proxyPort){
		// Values are checked only when enabling; when disabling, the address and port are stored
		// as given, even if null or zero.
		if(enable){			
			if(proxyAddr==null ||proxyAddr.length()<=0 || proxyPort<=0)
				throw new IllegalArgumentException("proxy address or port are wrong!!! addr:port = "+proxyAddr+":"+proxyPort);
		}
		ServicesPreferences.CONF_AGENT_PROXY_ENABLE.setBoolean(enable);
		ServicesPreferences.CONF_AGENT_PROXY_ADDRESS.setString(proxyAddr);		
		ServicesPreferences.CONF_AGENT_PROXY_PORT.setInt(proxyPort);
	}
	
	/**
	 * <p>
	 * @return DefaultFactory.createAgent() if proxy's setting was disable, <br>
	 *  other return DefaultFactory.createAgent(proxyAddr, proxyPort);
	 * @throws IllegalArgumentException
	 */
	public ServiceAgent getServiceAgent(){
		ServiceAgentFactory fac = ServiceAgentFactory.getInstance();
		boolean enable = ServicesPreferences.CONF_AGENT_PROXY_ENABLE.getBoolean();
		String proxyAddr = ServicesPreferences.CONF_AGENT_PROXY_ADDRESS.getString();
		int proxyPort = ServicesPreferences.CONF_AGENT_PROXY_PORT.getInt();
		// Checked again when read, so an invalid stored proxy makes getServiceAgent throw
		// IllegalArgumentException rather than create an agent.
		if(enable){			
			if(proxyAddr==null ||proxyAddr.length()<=0 || proxyPort<=0)
				throw new IllegalArgumentException("proxy address or port are wrong!!! addr:port = "+proxyAddr+":"+proxyPort);
		}
		
		ServiceAgent agent;
		if(enable)
			agent = fac.createAgent(proxyAddr, proxyPort);
		else
			agent = fac.createAgent();
		
		return agent;
	}
	
	public void handleZKServiceJob(ZKServicesJob job,long delay) {
		// jobQueue is created in start, so this fails if called before the plugin has started.
		jobQueue.queue(job, delay);
	}

}
