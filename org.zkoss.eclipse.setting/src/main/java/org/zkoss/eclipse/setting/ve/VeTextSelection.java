package org.zkoss.eclipse.setting.ve;

/**
 * A text selection queried for the visual editor (see {@link IVisualEditContext}).
 */
public class VeTextSelection {
}
