/*
 * Shows the ZK storage as a tree of parcel managers and their parcels, and keeps that tree in step
 * with storage change events and with the default-package preference. createPartControl builds the
 * viewer, creates every action, registers the listeners and then adds the actions to the menus and
 * toolbar; dispose removes the same listeners. Storage events are handed to GUIs.asyncExec, which
 * rebuilds the affected node and then refreshes it in the viewer. Choosing a default ZK package
 * writes a workspace preference, and the preference listener then refreshes the whole tree, so the
 * view never tracks the default itself.
 */
package org.zkoss.eclipse.zks.ui.views;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.zks.NewerZKReleaseNotifier;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IStorageChangeListener;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.ZkStorageChangeEvent;
import org.zkoss.eclipse.zks.ui.update.ZKDistributionBrowseDialog;
import org.zkoss.eclipse.zks.ui.wizards.ZKArchiveImportWizard;
import org.zkoss.eclipse.zks.util.ZVer;

/**
 * Workbench view showing the ZK storage: parcel managers and the ZK parcels
 * they hold. Offers actions to install, import, refresh and delete parcels and
 * to choose the default ZK package.
 */

public class ZKStorageView extends ViewPart {

	/**
	 * Every element the viewer shows is cast to IImageLabel, so each node the content provider
	 * returns must implement it or labelling fails with a ClassCastException.
	 */
	class ZKsImageLabelProvider extends LabelProvider {
		public String getText(Object obj) {
			IImageLabel node = (IImageLabel) obj;
			return node.getText();
		}

		public Image getImage(Object obj) {
			IImageLabel node = (IImageLabel) obj;
			return node.getImage();
		}
	}

	/**
	 * Has no overrides, so the inherited ViewerSorter ordering applies; it compares the label text
	 * produced by ZKsImageLabelProvider.
	 */
	class NameSorter extends ViewerSorter {

	}

	/**
	 * Plugin-relative icon paths, turned into image descriptors through the plugin's image
	 * provider when each action is built.
	 */
	private static final String IMPORT_PIC = "icons/import_wiz.png";
	private static final String DEL_PIC = "icons/delete_obj.gif";
	private static final String REFRESH_TAB = "icons/refresh_tab.gif";
	private static final String SET_DEFAULT = "icons/zk.png";
	private static final String INSTALL_PIC = "icons/dl_wiz.png";
	private static final Logger logger = Logger.getLogger(ZKStorageView.class);

	private TreeViewer viewer;
	private DrillDownAdapter drillDownAdapter;
	private Action importZipAction;
	private Action installRemoteArchiveAction;
	private Action refreshAction;
	private Action setDefaultAction;
	private Action delAction;
	private Action doubleClickAction;
	/**
	 * Kept so the listeners, refreshTree and the delete action can look up the root, the manager
	 * nodes and the parcel nodes.
	 */
	private ZKsViewContentProvider fZKsViewContentProvider;
	/**
	 * Kept so dispose can unregister the same listener instances from the plugin's handlers.
	 */
	private IStorageChangeListener currentParcelManagerChangeListener;
	private IStorageChangeListener currentParcelChangeListener;
	/**
	 * Kept so dispose can remove it from the preference store.
	 */
	private IPropertyChangeListener defaultPackageListener;

	/**
	 * The constructor.
	 */
	public ZKStorageView() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		// SWT.MULTI allows several rows to be selected, but every action here reads only the first
		// selected element.
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		drillDownAdapter = new DrillDownAdapter(viewer);
		// The field is assigned here, before registerStorageChange, because the listeners'
		// runnables read it to find nodes.
		viewer.setContentProvider(fZKsViewContentProvider = new ZKsViewContentProvider());
		viewer.setLabelProvider(new ZKsImageLabelProvider());
		viewer.setSorter(new NameSorter());
		// The view site is the input; which nodes appear below it is decided by the content
		// provider.
		viewer.setInput(getViewSite());

		// Set the help context id for this viewer's control
		PlatformUI.getWorkbench()
				.getHelpSystem()
				.setHelp(viewer.getControl(),
						"org.zkoss.eclipse.zks.viewer");
		// All actions must exist before hookContextMenu, contributeToActionBars and
		// hookDoubleClickAction run, since those add or call the action fields directly.
		initInstallRemoteArchiveAction();
		initImportAction();
		initRefreshAction();
		initDoubleClickAction();
		initDeleteAction();
		initSetDefaultAction();
		registerStorageChange();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		
		// Any change to the default-package preference refreshes the tree, whether it came from
		// the set-default action, a double click or somewhere else.
		SettingPreferences.WS_DEFAULT_ZKPACKAGE.getNativeStore().addPropertyChangeListener(defaultPackageListener = new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (SettingPreferences.WS_DEFAULT_ZKPACKAGE.getName().equals(event.getProperty())) {
					refreshTree();
				}
			}
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		// The listener fields are only set once registerStorageChange has run, hence the null
		// checks.
		if (currentParcelManagerChangeListener != null) // unregister listener
			ZKsPlugin.getDefault().getParcelManagerHandler()
					.removeStorageChangeListener(
							currentParcelManagerChangeListener);

		if (currentParcelChangeListener != null) { // unregister listener
			ZKsPlugin.getDefault().getParcelHandler()
					.removeStorageChangeListener(currentParcelChangeListener);
		}
		SettingPreferences.WS_DEFAULT_ZKPACKAGE.getNativeStore().removePropertyChangeListener(defaultPackageListener);
	}

	static int k = 0;

	/**
	 * register storage change listener to refresh the viewer
	 */
	private void registerStorageChange() {

		// Each parcel event's target is cast to IZKParcel, and only that parcel's node is rebuilt
		// and redrawn.
		ZKsPlugin
				.getDefault()
				.getParcelHandler()
				.addStorageChangeListener(
						currentParcelChangeListener = new IStorageChangeListener() {

							@Override
							public void onChange(ZkStorageChangeEvent event) {
								final IZKParcel parcel = (IZKParcel) event
										.getTarget();

								// Like the manager listener below, the tree update is handed to
								// GUIs.asyncExec: the event comes on the thread that changed the
								// workspace, such as the job of a refresh (F5).
								GUIs.asyncExec(new Runnable() {
									public void run() {
										InnerTreeNode dNode = fZKsViewContentProvider
												.getParcelNode(parcel);
										// Rebuild the node's children before viewer.refresh reads
										// them, or the viewer shows the old children.
										dNode.refresh();
										viewer.refresh(dNode);
									}
								});
							}
						});
		// The target may be a manager or a parcel; a parcel is mapped to its owning manager, and
		// any other target is ignored.
		ZKsPlugin
				.getDefault()
				.getParcelManagerHandler()
				.addStorageChangeListener(
						currentParcelManagerChangeListener = new IStorageChangeListener() {

							@Override
							public void onChange(ZkStorageChangeEvent event) {
								// Exceptions are printed and swallowed, so a failure here does not
								// propagate out of onChange into the handler that fired the event.
								try {
									IZKParcelManager manager = null;
									if (event.getTarget() instanceof IZKParcelManager)
										manager = (IZKParcelManager) event
												.getTarget();
									else if (event.getTarget() instanceof IZKParcel)
										manager = ((IZKParcel) event
												.getTarget()).getManager();
									if (manager != null){
										// A final copy is needed because the anonymous Runnable
										// can only capture final locals.
										final IZKParcelManager mgr = manager;
										GUIs.asyncExec(new Runnable() {
											public void run() {
												InnerTreeNode n = fZKsViewContentProvider
														.getManagerNode(mgr);
												
												// Rebuilding the manager node first makes parcels
												// that were added or removed show up when the viewer
												// re-reads it.
												n.refresh();
												
												viewer.refresh(n);
			
												
											}
										});
									}
								} catch (Exception x) {
									x.printStackTrace();
								}
							}

						});
		
	}

	private void hookContextMenu() {
		// setRemoveAllWhenShown empties the menu before each showing, so fillParcelContextMenu
		// rebuilds it for the current selection every time.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ZKStorageView.this.fillParcelContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu with the site lets other plug-ins add contributions to it.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(installRemoteArchiveAction);
		manager.add(importZipAction);
		manager.add(refreshAction);
		manager.add(delAction);
	}

	/**
	 * fill context menu
	 * 
	 * @param manager
	 */
	private void fillParcelContextMenu(IMenuManager manager) {
		manager.add(installRemoteArchiveAction);
		manager.add(importZipAction);
		manager.add(refreshAction);
		manager.add(delAction);

		ISelection selection = viewer.getSelection();
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		// getClass().equals does not match subclasses of ZKParcelNode, so those never get
		// set-default.
		if (obj != null && obj.getClass().equals(ZKParcelNode.class)) {
			ZKParcelNode node = (ZKParcelNode) obj;
			IZKParcel parcel = (IZKParcel) node.getValue();
			if (parcel.getType() != ParcelTypes.ZK_RELEASE)
				return;
			manager.add(new Separator());
			manager.add(setDefaultAction);
		}

	}

	/**
	 * Adds the same four actions as the pull-down menu, followed by the drill-down navigation
	 * buttons.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(installRemoteArchiveAction);
		manager.add(importZipAction);
		manager.add(refreshAction);
		manager.add(delAction);
		manager.add(new Separator());
		drillDownAdapter.addNavigationActions(manager);
	}

	private void initImportAction() {
		importZipAction = new Action() {
			public void run() {
				ZKArchiveImportWizard wizard = new ZKArchiveImportWizard();
				// The wizard receives the tree's current selection.
				wizard.init(PlatformUI.getWorkbench(),
						(IStructuredSelection) viewer.getSelection());

				// Lets the wizard show a progress monitor while it runs.
				wizard.setNeedsProgressMonitor(true);
				WizardDialog dialog = new WizardDialog(Display.getCurrent()
						.getActiveShell(), wizard);
				
				dialog.open();

			}
		};
		importZipAction.setText(ZKsMsg.CommonLabel_ImportZKArchive);
		importZipAction.setToolTipText(ZKsMsg.ZKStorageView_ImportZKArchiveToZKStorage);
		importZipAction.setImageDescriptor(ZKsPlugin.getDefault()
				.getImageProvider().getImageDescriptor(IMPORT_PIC));
	}

	private void initInstallRemoteArchiveAction() {
		// A Ref is used so the anonymous classes can read a value that is assigned inside the try
		// block.
		final Ref<String> distServiceURL = new Ref<String>();
		try {
			distServiceURL.set(ServicesPlugin.getDefault()
					.getZKDistServiceUrlPath());
		} catch (Exception e1) {
			// When the URL lookup fails, the action is still built; running it reports the
			// service as unreachable.
			logger.error(e1);
		}

		installRemoteArchiveAction = new Action() {
			public void run() {

				// Each run builds a new notifier and invokes it with the service URL. Its
				// callbacks open their dialogs through GUIs.syncExec, so the SWT widgets are
				// created on the UI thread.
				new NewerZKReleaseNotifier() {
					@Override
					protected void doNotify(final ZVer latestParcelVer,
							final String[] archiveNames, final Installer installer) {
						GUIs.syncExec(new Runnable() {
							@Override
							public void run() {

								// An empty archive list gets an OK box that shows the newest
								// release version known locally, and no browse dialog.
								if (archiveNames.length == 0) {
									MessageBox msgBox = new MessageBox(
											GUIs.getShellAsPossible(), SWT.OK);
									msgBox.setMessage("there's no newest Archive at server-side! current newest ZK Release in ZK Studio: "
											+ latestParcelVer);
									msgBox.open();
									return;
								}

								// The dialog hands the chosen archive name to the installer unless
								// the monitor is already cancelled; install exceptions are only
								// logged.
								ZKDistributionBrowseDialog dialog = new ZKDistributionBrowseDialog(GUIs.getShellAsPossible(), latestParcelVer, archiveNames) {
									@Override
									protected void handle(String selected, IProgressMonitor pMonitor) {
										try {
											if (!pMonitor.isCanceled())
												installer
														.start(selected, pMonitor);
										} catch (Exception e1) {
											logger.error(e1);
										}
									}
								};
								dialog.open();
							}
						});
					}

					@Override
					protected void doError(Result result) {
						// The message is built before switching threads. In debug mode it holds
						// the stack trace, plus the HTTP response code only when that code is
						// positive; otherwise it names the service URL and the response code.
						final Ref<String> mesgBody = new Ref<String>();
						if (Logger.isDebugging()) {
							Exception e = result.getException();
							e.printStackTrace();
							StringBuffer sb = new StringBuffer(
									"Studio Service Connection Error: ");

							if (result.getResponseCode() > 0)
								sb.append("HTTP Response:")
										.append(result.getResponseCode())
										.append("\n");

							for (StackTraceElement element : e.getStackTrace())
								sb.append(element).append("\n");
							mesgBody.set(sb.toString());
						} else {

							mesgBody.set(Strings
									.appendln(
											"studio service: \"",
											distServiceURL.get(),
											"\" is not reachable, HTTP connection response code is: ",
											result.getResponseCode())
									.toString());
						}

						GUIs.syncExec(new Runnable() {
							
							@Override
							public void run() {

							MessageBox msgBox = new MessageBox(
									GUIs.getShellAsPossible(), SWT.OK | SWT.ICON_WARNING);
								msgBox.setMessage(mesgBody.get());
								msgBox.open();
							}
						});
					}

					@Override
					protected void handleInstallError(final String downloadUrlStr,
							Exception e) {
						// The same two message forms as doError: a stack trace in debug mode, or
						// otherwise the download URL that could not be reached.
						final Ref<String> mesgBody = new Ref<String>();
						if (Logger.isDebugging()) {
							e.printStackTrace();
							StringBuffer sb = new StringBuffer(
									"ZK Release Installation Error: ");
							for (StackTraceElement element : e.getStackTrace())
								sb.append(element).append("\n");
							mesgBody.set(sb.toString());
						} else {

							mesgBody.set(Strings
									.appendln(
											"Error occured while installation,  \"",
											downloadUrlStr,
											"\" is not reachable ").toString());
						}

						GUIs.syncExec(new Runnable() {
							@Override
							public void run() {
								MessageBox msgBox = new MessageBox(
										GUIs.getShellAsPossible(), SWT.OK | SWT.ICON_WARNING);
								msgBox.setMessage(mesgBody.get());
								msgBox.open();
							}
						});
					}
				}.invoke(distServiceURL.get());

			}

		};

		installRemoteArchiveAction.setText(ZKsMsg.CommonLabel_InstallRemoteArchive);
		installRemoteArchiveAction
				.setToolTipText(ZKsMsg.ZKStorageView_InstallRemoteArchiveToZKStorage);
		installRemoteArchiveAction.setImageDescriptor(ZKsPlugin.getDefault()
				.getImageProvider().getImageDescriptor(INSTALL_PIC));
	}

	private void initRefreshAction() {
		refreshAction = new Action() {
			public void run() {
				refreshTree();
			}
		};
		refreshAction.setText(ZKsMsg.ZKStorageView_RefreshZKsView);
		refreshAction.setToolTipText(ZKsMsg.ZKStorageView_RefreshZKStorageView);
		refreshAction.setImageDescriptor(ZKsPlugin.getDefault()
				.getImageProvider().getImageDescriptor(REFRESH_TAB));
	}

	/**
	 * Each top-level node is refreshed, and the viewer re-reads only those whose refresh call
	 * returns true; deeper nodes are reached only through their top-level node.
	 */
	protected void refreshTree() {
		ZKStorageNode root = fZKsViewContentProvider.getRoot();
		for (InnerTreeNode n : root.getChildren())
			if (n.refresh())
				viewer.refresh(n);
	}

	/**
	 * Toggles the first selected element open or closed by one level. If that element is a
	 * ZK_RELEASE parcel node, it also becomes the default package, so a double click does both.
	 */
	private void initDoubleClickAction() {
		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				if (viewer.getExpandedState(obj)) {
					viewer.collapseToLevel(obj, 1);
				} else {
					viewer.expandToLevel(obj, 1);
				}
				if (obj.getClass() != ZKParcelNode.class)
					return;
				ZKParcelNode node = (ZKParcelNode) obj;
				IZKParcel parcel = (IZKParcel) node.getValue();
				// The cast below relies on ZK_RELEASE parcels implementing IWebResourceParcel.
				if (parcel.getType() != ParcelTypes.ZK_RELEASE)
					return;
				IWebResourceParcel wParcel = (IWebResourceParcel) parcel;

				// Writing the preference also fires the listener registered in createPartControl,
				// which refreshes the whole tree.
				SettingPreferences.WS_DEFAULT_ZKPACKAGE.setString(wParcel
						.getParcelId());
				// The parent is refreshed so the sibling parcels are redrawn along with the new
				// default.
				viewer.refresh(node.getParent());

			}
		};
	}

	private void initSetDefaultAction() {
		setDefaultAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				// A non-parcel selection gets an explanation box rather than a silent no-op,
				// unlike the double-click path.
				if (obj.getClass() != ZKParcelNode.class)
					GUIs.showMessageBox("please select a ZK Package",
							"please select a ZK Package first!");
				else {
					ZKParcelNode node = (ZKParcelNode) obj;
					IZKParcel parcel = (IZKParcel) node.getValue();
					if (parcel.getType() != ParcelTypes.ZK_RELEASE)
						GUIs.showMessageBox("not a ZK Release Distribution Package",
								"please select a ZK Release  Distribution Package first!");
					else {
						IWebResourceParcel wParcel = (IWebResourceParcel) parcel;

						SettingPreferences.WS_DEFAULT_ZKPACKAGE
								.setString(wParcel.getParcelId());
						viewer.refresh(node.getParent());
					}
				}
			}
		};
		setDefaultAction.setText("Set Default ZK Package");
		setDefaultAction.setToolTipText("Change Default ZK Package to use.");
		setDefaultAction.setImageDescriptor(ZKsPlugin.getDefault()
				.getImageProvider().getImageDescriptor(SET_DEFAULT));
	}

	private void initDeleteAction() {
		delAction = new Action() {
			public void run() {

				ISelection selection = viewer.getSelection();
				// Every tree element is assumed to be an InnerTreeNode; an empty selection gives
				// null and falls through to the message at the bottom.
				InnerTreeNode node = (InnerTreeNode) ((IStructuredSelection) selection)
						.getFirstElement();

				// Only nodes that wrap a parcel can be deleted; managers and empty selections get
				// an information message instead.
				if (node != null && node.getValue() instanceof IZKParcel) {
					final IZKParcel parcel = (IZKParcel) node.getValue();

					try {
						MessageBox reallyWantToDelete = new MessageBox(
								Display.getCurrent().getActiveShell(),
								SWT.ICON_QUESTION | SWT.YES | SWT.NO);
						reallyWantToDelete
								.setMessage(ZKsMsg.ZKStorageView_AreYouSureYouWantDeleteZKParcel);
						reallyWantToDelete
								.setText(ZKsMsg.ZKStorageView_DeletingParcel
										+ parcel.getMetaInfo().getName());
						// The YES/NO style means open returns SWT.YES or SWT.NO, so only an
						// explicit Yes deletes.
						int clicked = reallyWantToDelete.open();

						if (clicked == SWT.YES) {
							// The delete runs under a progress dialog; failures are wrapped in
							// InvocationTargetException, as IRunnableWithProgress requires.
							GUIs.syncRunPMDProgress(new IRunnableWithProgress() {

								public void run(IProgressMonitor monitor)
										throws InvocationTargetException,
										InterruptedException {
									try {

										// The parcel's own manager deletes it; afterwards the node
										// is removed from that manager's node and the node is
										// redrawn.
										parcel.getManager().delete(parcel,
												monitor);
										ZKParcelManagerNode parent = (ZKParcelManagerNode) fZKsViewContentProvider
												.getManagerNode(parcel
														.getManager());
										parent.removeChild(parcel);
										viewer.refresh(parent);
									} catch (Exception x) {
										x.printStackTrace();
										throw new InvocationTargetException(x);
									}

								}
							});
						}

					} catch (Exception x) {
						x.printStackTrace();
						// Rethrows unchecked, so a failed delete escapes the action's run.
						throw new RuntimeException(x);
					}

				} else {
					showDummyMessage(ZKsMsg.ZKStorageView_PleaseSelectZKParcel);
				}

			}
		};
		delAction.setText(ZKsMsg.ZKStorageView_DeleteAPackage);
		delAction.setToolTipText(ZKsMsg.CommonLabel_DeletPackage);
		delAction.setImageDescriptor(ZKsPlugin.getDefault().getImageProvider()
				.getImageDescriptor(DEL_PIC));
	}

	private void hookDoubleClickAction() {
		// Every double click delegates to doubleClickAction, which reads the current selection
		// rather than the event.
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	/**
	 * An information dialog on the viewer's shell, titled with the view's label.
	 */
	private void showDummyMessage(String message) {
		MessageDialog
				.openInformation(
						viewer.getControl().getShell(), ZKsMsg.CommonLabel_ZKStorageView, message);
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
