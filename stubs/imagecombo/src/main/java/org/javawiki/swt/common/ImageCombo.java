/*
 * Stand-in for org.javawiki.swt.common.ImageCombo (served by no registry), written from the plug-ins' calls: a
 * read-only combo whose items each have an image. It shows the selected item with its image; the arrow (or a click
 * on the item) drops down the items as a menu, and choosing one selects it and notifies the selection listeners.
 */
package org.javawiki.swt.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TypedListener;

public class ImageCombo extends Composite {

	private final CLabel item;
	private final List<String> texts = new ArrayList<>();
	private final List<Image> images = new ArrayList<>();
	private int selection = -1;

	public ImageCombo(Composite parent, int style) {
		super(parent, style & SWT.BORDER);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);
		item = new CLabel(this, SWT.NONE);
		item.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		item.addListener(SWT.MouseDown, e -> dropDown());
		Button arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.addListener(SWT.Selection, e -> dropDown());
	}

	/** Items are only chosen from the list, so there is never text to edit. */
	public void setEditable(boolean editable) {
	}

	public void add(String string, Image image) {
		texts.add(string);
		images.add(image);
	}

	public void select(int index) {
		if (index < 0 || index >= texts.size())
			return;
		selection = index;
		item.setText(texts.get(index));
		item.setImage(images.get(index));
	}

	public int getSelectionIndex() {
		return selection;
	}

	public void addSelectionListener(SelectionListener listener) {
		TypedListener typed = new TypedListener(listener);
		addListener(SWT.Selection, typed);
		addListener(SWT.DefaultSelection, typed);
	}

	private void dropDown() {
		Menu menu = new Menu(getShell(), SWT.POP_UP);
		for (int i = 0; i < texts.size(); i++) {
			MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
			menuItem.setText(texts.get(i));
			menuItem.setImage(images.get(i));
			int index = i;
			menuItem.addListener(SWT.Selection, e -> {
				select(index);
				notifyListeners(SWT.Selection, new Event());
			});
		}
		menu.addListener(SWT.Hide, e -> getDisplay().asyncExec(menu::dispose));
		menu.setLocation(toDisplay(0, getSize().y));
		menu.setVisible(true);
	}
}
