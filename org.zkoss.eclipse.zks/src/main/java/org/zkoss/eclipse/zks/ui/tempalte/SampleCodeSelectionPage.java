/*
 * Shows the workspace's sample code templates as a GEF palette of category drawers, with a project
 * chooser and a search box, so the user can pick one sample in the wizard. initialData reads every
 * sample code parcel once and collects its categories and templates; refreshDomain then filters
 * these by the shared lastFilter text, builds sorted drawers and entries, and installs them as a
 * new palette root. Palette selection flows through getEntryFromSelection into setSelectedEntry,
 * which passes the chosen sample to the wizard and sets page completeness. Icons loaded from
 * parcel files are cached by path and disposed together with the page.
 */
package org.zkoss.eclipse.zks.ui.tempalte;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteTemplateEntry;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.zkoss.eclipse.setting.ImageProvider;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.util.Platforms;
import org.zkoss.eclipse.util.ZKStrings;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.mgmt.SampleCodeParcelManager;
import org.zkoss.eclipse.zks.storage.parcel.TemplateParcel;
import org.zkoss.eclipse.zks.template.config.CategoryDef;
import org.zkoss.eclipse.zks.template.config.TemplateDef;

public class SampleCodeSelectionPage extends WizardPage{
	PaletteViewerProvider pvProvider;
	PaletteViewer pViewer;
	protected PaletteTemplateEntry fSelectedEntry;
	
	/**
	 * Same order as the combo items, so a combo selection index is also an index into this array.
	 */
	IJavaProject[] javaPrjs;
	Combo prjCombo;
	
	public SampleCodeSelectionPage() {
		super(TemplateWizardConstants.PAGE_SAMPLE_CODE);
		
	}
    ImageProvider bundleImageProvider = new ImageProvider(ZKsPlugin.getDefault().getBundle());
    LinkedHashMap<String, Image> loadedImages = new LinkedHashMap<String, Image>();
	
	 /**
	  * Static, so the filter text is shared by every instance of this page and reappears the next
	  * time the page is created.
	  */
	 static String lastFilter = "";
    public void createControl(Composite parent) {
 		final String msg = ZKsMsg.SampleCodeSelectionPage_ChooseOneSampleCode;
		setMessage(msg);
		setTitle(ZKsMsg.SampleCodeSelectionPage_SampleCodeWizard);
		
		Composite main = new Composite(parent,SWT.NONE);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		main.setLayout(new GridLayout(1, false));
		
		Composite comp = new Composite(main,SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(comp, SWT.NONE);
		label.setText(ZKsMsg.CommonLabel_Project + ':');
		prjCombo = new Combo(comp,SWT.BORDER|SWT.READ_ONLY);
		prjCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		javaPrjs = Platforms.getWorkspaceJavaProject();
		String[] jstrs = new String[javaPrjs.length];
		int sel = 0;
		// The combo preselects the wizard's current project by matching element names; with no
		// match, or no current project, index 0 stays selected.
		IJavaProject prj = ((SampleCodeSelectionWizard)getWizard()).getSelectedJavaProject();
		for(int i = 0; i< jstrs.length; i++){
			if(prj != null && prj.getElementName().equals(javaPrjs[i].getElementName()))
				sel = i;
			jstrs[i] = javaPrjs[i].getElementName();
		}
		prjCombo.setItems(jstrs);
		prjCombo.select(sel);
		// The combo is read-only, so a selection event always carries an index into the items
		// built from javaPrjs.
		prjCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				((SampleCodeSelectionWizard)getWizard()).setSelectedJavaProject(javaPrjs[prjCombo.getSelectionIndex()]);
			}
		});
		
		comp = new Composite(main,SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comp.setLayout(new GridLayout(3, false));
		label = new Label(comp, SWT.NONE);
		label.setText(ZKsMsg.SampleCodeSelectionPage_FindSample+" :");
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		
		final Text text = new Text(comp, SWT.BORDER|SWT.SINGLE);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(lastFilter);
		final Button clearBtn = new Button(comp,SWT.PUSH);
		clearBtn.setText(ZKsMsg.CommonLabel_ShowAll);
		clearBtn.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		text.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				//refresh domain
				String t = text.getText();
				// Compares the trimmed text with the last filter, so keys that leave the filter
				// unchanged, such as arrows or trailing spaces, do not rebuild the palette.
				if(t != null && !t.trim().equals(lastFilter)){
					lastFilter = t.trim();
					refreshDomain();
				}
			}
		});
		clearBtn.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				text.setText("");
				// After clearing the field, the palette is rebuilt only when a non-empty filter
				// was active.
				String t = "";
				if(t != null && !t.equals(lastFilter)){
					lastFilter = t;
					refreshDomain();
				}
			}
		});
		
		comp = new Composite(main,SWT.BORDER);
		comp.setLayout(new FillLayout());
		// Preferred size of 640 by 480 pixels for the palette area.
		comp.setLayoutData(new GridData(640, 480));
		
		// configurePaletteViewer is overridden to do nothing, so the provider's default
		// configuration of the viewer is skipped.
		pvProvider = new PaletteViewerProvider(new EditDomain()){
			@Override
			protected void configurePaletteViewer(PaletteViewer viewer) {
				
			}
		};
		
		pViewer = pvProvider.createPaletteViewer(comp);
        //double-click on a selected entry moves to the next page
        pViewer.getControl().addMouseListener(new MouseAdapter() {
        	public void mouseDoubleClick(MouseEvent e) {
        		// A double-click moves on only when an entry is selected, which is when
        		// setSelectedEntry has already handed a sample to the wizard.
        		if(fSelectedEntry != null){
        			getWizard().getContainer().showPage(getWizard().getNextPage(SampleCodeSelectionPage.this));
        		}
        	}
		});
        // The preferences use a new PreferenceStore of their own, so large icons and column layout
        // are set here on every page creation.
        PaletteViewerPreferences pref = new DefaultPaletteViewerPreferences(new PreferenceStore());
        pref.setCurrentUseLargeIcons(true);
        pref.setLayoutSetting(PaletteViewerPreferences.LAYOUT_COLUMNS);
        pViewer.setPaletteViewerPreferences(pref);
        pViewer.enableVerticalScrollbar(true);
		//add selection listener
		pViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				PaletteTemplateEntry entry = getEntryFromSelection(event.getSelection());
				if(entry != null)
					setMessage(entry.getDescription(),INFORMATION);
				else
					setMessage(msg,NONE);
				// A null entry, for example when a drawer is clicked, clears the selected sample
				// and the page completeness.
				setSelectedEntry(entry);
			}
		});
		
		//create palette
		this.refreshDomain();
		
		setControl(main);
		// The page stays incomplete until an entry is selected.
		setPageComplete(false);
		// With no Java projects only an error is shown; otherwise the preselected project is
		// pushed to the wizard here, since the combo listener reacts only to user changes.
		if(javaPrjs == null || javaPrjs.length == 0){
			setErrorMessage(ZKsMsg.SampleCodeSelectionPage_ThisWorkspaceDoesntContainJavaProject);
	    	
		}else{
			//set default value
			((SampleCodeSelectionWizard)getWizard()).setSelectedJavaProject(javaPrjs[sel]);
		}
		
	}
    /**
     * Returns the palette template entry that corresponds to the specified
     * selection.
     * 
     * @param selection the selection to determine the entry for
     * @return the palette template entry that corresponds to the specified
     *         selection, or null if no such entry exists for the specified
     *         selection
     */
    protected PaletteTemplateEntry getEntryFromSelection(ISelection selection) {
        // Empty or non-structured selections yield null.
        if (selection.isEmpty() || !(selection instanceof IStructuredSelection))
            return null;
        Object obj = ((IStructuredSelection)selection).getFirstElement();
        // Palette viewer selections are edit parts; only those whose model is a template entry
        // count, so a selected drawer returns null.
        if (obj instanceof EditPart) {
	        if(((EditPart) obj).getModel() instanceof PaletteTemplateEntry)
	            return (PaletteTemplateEntry)((EditPart) obj).getModel();
	        return null;
        } else if (obj instanceof PaletteTemplateEntry) {
            return (PaletteTemplateEntry)obj;
        }
        return null;
    }
    /**
    * Sets the active entry for this page.
    * @param entry PaletteTemplateEntry that is now actively selected
    */
	public void setSelectedEntry(PaletteTemplateEntry entry) {
		// The identity check avoids pushing the same selection to the wizard again.
		if (fSelectedEntry == entry)
			return;
		
		fSelectedEntry = entry;
        // The page completes only when both an entry and a project exist; the template object is
        // the TemplateEntry given to the palette entry in refreshDomain, which makes the cast
        // hold.
        if(fSelectedEntry != null && ((SampleCodeSelectionWizard)this.getWizard()).getSelectedJavaProject() != null){
        	((SampleCodeSelectionWizard)this.getWizard()).setSelectedSample((TemplateEntry)fSelectedEntry.getTemplate());
        	setPageComplete(true);
        }else{
        	((SampleCodeSelectionWizard)this.getWizard()).setSelectedSample(null);
        	this.setPageComplete(false);
        }
	}
    
    /**
     * Loaded lazily by initialData on the first refreshDomain and reused by later refreshes.
     */
    Collection<IZKParcel> parcels;
    Collection<CategoryDef> avaliableCats;
    Collection<TemplateEntry> avaliableTemplates;
    /**
     * Categories are keyed by id, so a later parcel defining the same id replaces the earlier
     * definition while keeping its first position; templates are not deduplicated.
     */
    public void initialData() {
    	SampleCodeParcelManager manager = (SampleCodeParcelManager) ZKsPlugin.getDefault().getZKStorage()
    			.getZKParcelManager(SampleCodeParcelManager.PARCEL_TYPE);
    	parcels = manager.getAll();
    	
    	//Category
    	LinkedHashMap<String, CategoryDef> cats = new LinkedHashMap<String, CategoryDef>();
    	for(IZKParcel parcel:parcels){
    		CategoryDef[] defs = ((TemplateParcel)parcel).getAvaliableCategories();
			for(CategoryDef def:defs)
    			cats.put(def.getId(), def);
    	}
    	avaliableCats = cats.values();
    	
    	//template
    	avaliableTemplates = new LinkedList<TemplateEntry>();
    	for(IZKParcel parcel:parcels){
    		TemplateDef[] defs = ((TemplateParcel)parcel).getAvaliableTemplates();
    		for(TemplateDef def:defs)
    			avaliableTemplates.add(new TemplateEntry((TemplateParcel)parcel, def));
    	}
    }
    
	/**
	 * Category id shown first and open by default, matched ignoring case.
	 */
	public static final String FIRST_CATEGRY_ID = "BASIC";
	/**
	 * Entries whose upper-cased label starts with this prefix are listed first in their drawer.
	 */
	public static final String FIRST_ENTRY_PREFIX = "HELLO";
    /**
     * Builds a new palette root on every call from the cached data, so the filter and sort rules
     * below apply afresh each time.
     */
    public void refreshDomain() {
    	PaletteRoot root = new PaletteRoot();
    	if(parcels == null)
    		initialData();
    	
    	//build category
    	LinkedHashMap<String,PaletteDrawer> cats = new LinkedHashMap<String,PaletteDrawer>();
    	LinkedHashMap<PaletteDrawer, List<PaletteTemplateEntry>> catsdef = new LinkedHashMap<PaletteDrawer, List<PaletteTemplateEntry>>();
    	PaletteDrawer firstCat = null;
    	// One drawer per known category, keyed by category id, even when no template ends up in
    	// it.
    	for(CategoryDef def:avaliableCats){
    		PaletteDrawer cat = new NoIconDrawer(def.getLabel());
    		cat.setDrawerType("$Palette Template");
    		cat.setType(PaletteDrawer.PALETTE_TYPE_DRAWER);
    		cats.put(def.getId(), cat);
    		if(FIRST_CATEGRY_ID.equalsIgnoreCase(def.getId()))
    			firstCat = cat;
    	}
    	
    	//build template entry
    	boolean filterBlank = ZKStrings.isBlank(this.lastFilter);
    	for(TemplateEntry tentry:avaliableTemplates){
    		TemplateDef def = tentry.getTemplate();
    		TemplateParcel parcel = tentry.getParcel();
    		String name = def.getName(); 
    		String keywords = def.getKeywords();
    		// Matching is a case-insensitive substring test on name or keywords; for filter
    		// "grid", a template named "Data Grid" matches, and so does one named "Table" with
    		// keywords "grid, paging".
    		if(!filterBlank){
    			String lf = this.lastFilter.toLowerCase();
    			if(name.toLowerCase().indexOf(lf) == -1 && 
    					(ZKStrings.isBlank(keywords) || keywords.toLowerCase().indexOf(lf) == -1))
    				continue;
    		}
    		
    		String category = def.getCategory();
    		// The template's category is looked up as given, then upper-cased; an unknown category
    		// gets a new drawer labelled with its upper-cased id, stored so later templates of
    		// that category reuse it.
    		PaletteDrawer cat = cats.get(category);
    		if(cat == null)
    			cat = cats.get(category.toUpperCase());
    		if(cat == null){ //if the sample code has a new category which dose't include in category define file. 
    			category = category.toUpperCase();
    			cat = new NoIconDrawer(category);
	    		cat.setDrawerType("$Palette Template");
	    		cat.setType(PaletteDrawer.PALETTE_TYPE_DRAWER);
	    		cats.put(category, cat);
    		}
    		// Icons are cached by workspace full path, so an icon shared by several templates or
    		// refreshes is loaded once; a missing file or failed load falls back to the bundle's
    		// preview icon.
    		IFile file = parcel.getFile(def.getIcon());
    		ImageDescriptor icond = null;
    		if(file != null && file.exists()){
    			Image icon = loadedImages.get(file.getFullPath().toString());
    			if(icon == null){
    				try {
						icon = GUIs.loadImage(file);
						loadedImages.put(file.getFullPath().toString(), icon);
					} catch (IOException e) {
					}
    			}
    			if(icon != null)
    				icond = ImageDescriptor.createFromImage(icon);
    		}
    		if(icond == null)
    			icond = bundleImageProvider.getImageDescriptor("/icons/sample_code_preview.png");
    		// The TemplateEntry itself is stored as the palette entry's template, which
    		// setSelectedEntry later casts back.
    		PaletteTemplateEntry entry = new PaletteTemplateEntry(def.getName(), def.getDescription(), tentry, icond, icond);
    		// Entries are gathered per drawer first so they can be sorted before being added.
    		List<PaletteTemplateEntry> list = catsdef.get(cat);
    		if(list == null){
    			list = new ArrayList<PaletteTemplateEntry>();
    			catsdef.put(cat, list);
    		}
    		list.add(entry);
    	}
    	
    	//sort the entry and --HELLO-- to first, then push to cats
    	for(PaletteDrawer cat:cats.values()){
    		List<PaletteTemplateEntry> list = catsdef.get(cat);
    		if(list == null)
    			continue;
    		//sort
    		Collections.sort(list,new Comparator<PaletteTemplateEntry>() {
				@Override
				public int compare(PaletteTemplateEntry o1,
						PaletteTemplateEntry o2) {
					return o1.getLabel().compareTo(o2.getLabel());
				}
    		});
    		List<PaletteTemplateEntry> later = new ArrayList<PaletteTemplateEntry>();
    		//entries starting with HELLO first
    		for(PaletteTemplateEntry entry:list){
    			// Sorted order is kept within each group; for labels "Basic" and "Hello World" the
    			// drawer shows "Hello World", then "Basic".
    			if(entry.getLabel().toUpperCase().startsWith(FIRST_ENTRY_PREFIX))
    				cat.add(entry);
    			else
    				later.add(entry);
    		}
    		//any others
    		for(PaletteTemplateEntry entry:later)
    			cat.add(entry);
    	}
    	
    	
    	//create and populate root
    	ArrayList<PaletteDrawer> sortedcats = new ArrayList<PaletteDrawer>(cats.values());
    	//sort by category label
    	Collections.sort(sortedcats,new Comparator<PaletteDrawer>() {
			@Override
			public int compare(PaletteDrawer o1, PaletteDrawer o2) {
				// Drawers are sorted by label, then the BASIC category, if present, is moved to
				// the front.
				return o1.getLabel().compareTo(o2.getLabel());
			}
		});
    	//basic to first
    	if(firstCat != null){
    		sortedcats.remove(firstCat);
    		sortedcats.add(0,firstCat);
    	}
    	// With no filter only the first non-empty drawer opens; with a filter every drawer holding
    	// matches opens.
    	boolean hit = false;
    	for(PaletteDrawer pd:sortedcats){
    		//skip empty cat
    		if(pd.getChildren().size() > 0){
    			//expand the first
    			if(filterBlank && hit)
    				pd.setInitialState(PaletteDrawer.INITIAL_STATE_CLOSED);
    			else{
    				pd.setInitialState(PaletteDrawer.INITIAL_STATE_OPEN);
    				hit = true;
    			}
    			
    			// Drawers left empty by the filter are not added to the root.
    			root.add(pd);
    		}
    	}
    	
		// Setting the root on the edit domain replaces the palette contents shown in the viewer.
		pvProvider.getEditDomain().setPaletteRoot(root);
    }
    
    /**
     * Drawer that reports no large or small icon, so category headers show only their label.
     */
    class NoIconDrawer extends PaletteDrawer{

		public NoIconDrawer(String label) {
			super(label);
		}
    	
		@Override
		public ImageDescriptor getLargeIcon() {
			return null;
		}
		
		@Override
		public ImageDescriptor getSmallIcon() {
			return null;
		}
    }
    
    /**
     * Disposes the bundle image provider and each cached parcel icon, then empties the cache.
     */
    public void disposeImage(){
    	bundleImageProvider.dispose();
    	for(Image img:loadedImages.values()){
    		if(!img.isDisposed())
    			img.dispose();
    	}
    	loadedImages.clear();
    }
    
	@Override
	public void dispose() {
		// Images are released before the page's own dispose runs.
		disposeImage();
		super.dispose();
	}
}
