/*
 * Builds an SWT test panel on a two-column grid: two rows that each pair a bordered text field
 * with a push button, then a full-width horizontal separator, then a read-only drop-down combo.
 * The constructor runs the whole build once. The grid fills cells left to right in creation order,
 * so the order of the calls in initialize decides where each widget lands.
 */
package test.ve;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class VeTestComposite2 extends Composite {

	private Button firstBtn =null;
	private Text firstName =null;
	private Text secondName = null;
	private Button secondBtn = null;
	
    private FormToolkit formToolkit =null;
    
	public VeTestComposite2(Composite parent, int style) {
		super(parent, style);
		
		initialize();
	}
	
    protected void initialize() {
        setSize(new Point(314, 91));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        this.setLayout(gridLayout);
        // Text then button fills one row of the two columns; the next text starts the second row.
        firstName = new Text(this, SWT.BORDER);
        firstBtn = new Button(this, SWT.NONE);
        firstBtn.setText("first Name commit");
        secondName = new Text(this,SWT.BORDER);
        secondBtn = new Button(this, SWT.NONE);
        secondBtn.setText("second Name commit");
		// The separator must come after both rows, or it would split them.
		createSeperator();
		initComboBox();
    }
    
 /**
  * Creates the toolkit on first call using the calling thread's display and returns that same
  * instance afterward.
  */
 private FormToolkit getFormToolkit() {
        if (formToolkit == null) {
            formToolkit = new FormToolkit(Display.getCurrent());
        }
        return formToolkit;
    }
    
    private void createSeperator() {
        Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
        GridData gridData = new GridData();
        gridData.horizontalSpan = 2;
        gridData.horizontalAlignment = GridData.FILL;
        separator.setLayoutData(gridData);
    }
    
    private void initComboBox() {
		System.currentTimeMillis();
		// Read-only limits the user to picking from the list instead of typing a value.
		final Combo sdkVersionComboBox = new Combo(this, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.verticalSpan = 1;
		sdkVersionComboBox.setLayoutData(data);
	}
 
}
