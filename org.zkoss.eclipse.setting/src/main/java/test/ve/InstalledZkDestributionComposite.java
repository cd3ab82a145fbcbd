/*
 * Builds an SWT panel on a two-column grid that shows a caption label followed by a horizontal
 * separator line spanning both columns.
 */
package test.ve;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class InstalledZkDestributionComposite extends Composite {

	private Label titleLabel = null;
	
	public InstalledZkDestributionComposite(Composite parent, int style) {
		super(parent, style);
		// Widgets are built here, so they exist as soon as the panel is constructed.
		initialize();
	}

	private void initialize() {
        setSize(new Point(300, 200));
        GridLayout mainLayout = new GridLayout();
        mainLayout.numColumns = 2;
        setLayout(mainLayout);
        titleLabel = new Label(this, SWT.SHADOW_IN);
        titleLabel.setText("Installed ZK distribution:");
        createSeperator();

		
	}

    private void createSeperator() {
        Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData = new GridData();
        // A span of two does not fit beside the label in the one column left, so the grid moves
        // the separator to its own full-width row.
        gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = GridData.FILL;

        separator.setLayoutData(gridData);
    }

}
