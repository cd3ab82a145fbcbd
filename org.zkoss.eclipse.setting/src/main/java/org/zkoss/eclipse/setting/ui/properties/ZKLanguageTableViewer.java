/*
 * Table viewer that lists each ZK language of a project configuration, followed by that language's
 * add-ons, in five columns: name, add-on, version, namespace and location. The content provider
 * flattens an IConfigContext into a flat row array. The label provider sends each row to
 * getLangColumnText or getAddonColumnText according to its type. Columns are declared in init in
 * the same order as the switch cases, so adding or moving a column means changing both places.
 */
package org.zkoss.eclipse.setting.ui.properties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.project.IConfigContext;
import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.ILanguageAddonDef;
import org.zkoss.eclipse.setting.project.ILanguageContext;
import org.zkoss.eclipse.setting.project.ILanguageDef;
import org.zkoss.eclipse.setting.ui.AbstractTableLabelProvider;

public class ZKLanguageTableViewer extends TableViewer {
	
	/**
	 * A shared empty result, returned for unsupported input or when there are no language names.
	 */
	static Object[] EMPTY = new Object[0];
	
	public ZKLanguageTableViewer(Table parent) {
		super(parent);
		// Runs after super has bound the table, so the columns and providers attach to that table.
		init(parent);
	}
	
	private void init(Table table) {
		declareColumn(table, 50, SettingMsg.CommonLabel_Name);
		declareColumn(table, 50, SettingMsg.CommonLabel_Addon);
		declareColumn(table, 50, SettingMsg.CommonLabel_Version);
		declareColumn(table, 180, SettingMsg.CommonLabel_Namespace);
		// Widths are in pixels. Location is widest because it holds a path.
		declareColumn(table, 260, SettingMsg.CommonLabel_Location);
		
		setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				// Any other input, including null, yields no rows.
				if( !( inputElement instanceof IConfigContext) ) 
					return EMPTY;
				IConfigContext config = (IConfigContext)inputElement;
				List list = new ArrayList();
				String[] nms = config.getLanguageNames();
				if(nms == null) 
					return EMPTY;
				// Each language is followed directly by its add-ons. A language with two add-ons
				// therefore yields three consecutive rows: its definition, then the two add-ons.
				for(String nm : nms){
					ILanguageContext langContext = config.getLanguage(nm);
					list.add(langContext.getDefinition());
					ILanguageAddonDef[] ads = langContext.getAddonDefinitions();
					if( ads != null ){
						for(ILanguageAddonDef ad : ads){
							list.add(ad);
						}
					}
				}
				return list.toArray();
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		
		final AbstractTableLabelProvider imageProvider = new AbstractTableLabelProvider(){
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			public String getColumnText(Object element, int columnIndex) {
				if( element instanceof ILanguageDef ){
					ILanguageDef def = (ILanguageDef) element;
					return getLangColumnText(def, columnIndex);
				} else if( element instanceof ILanguageAddonDef ){
					ILanguageAddonDef def = (ILanguageAddonDef) element;
					return getAddonColumnText(def, columnIndex);
				}
				// Rows of any other type show blank cells.
				return "";
			}
		};
		setLabelProvider( imageProvider );
		// The viewer creates the label provider, so it is disposed together with the table.
		table.addDisposeListener( new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				imageProvider.dispose();
			}
		});
	}
	
	private String getLangColumnText(ILanguageDef element, int columnIndex){
		switch(columnIndex){
			case 0: return element.getLanguageName();//name
			// "-" marks a language row in the Addon column, which sets it apart from add-on rows.
			case 1: return "-";//addon
			case 2: return element.getVersion();//version
			case 3: return element.getNamespace();//namespace
			// A location is shown only when the definition also implements IDefExt. Otherwise the
			// cell is blank.
			case 4: return 
				element instanceof IDefExt ?
					((IDefExt)element).getLocation() : "";//location
			default: return "";
		}
	}

	private String getAddonColumnText(ILanguageAddonDef element, int columnIndex){
		switch(columnIndex){
			case 0: return element.getLanguageName();//name
			case 1: return element.getAddonName();//addon
			case 2: return element.getVersion();//version
			// Add-on rows leave the namespace blank. The namespace belongs to the parent language
			// row.
			case 3: return "";//namespace
			case 4: return 
				element instanceof IDefExt ?
					((IDefExt)element).getLocation() : "";//location
			default: return "";
		}
	}
	
	private void declareColumn(Table table, int width, String colName) {
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setResizable(true);
		column.setWidth(width);
		column.setText(colName);
	}

}
