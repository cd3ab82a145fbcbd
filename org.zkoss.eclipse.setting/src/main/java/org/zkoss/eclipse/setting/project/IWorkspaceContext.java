package org.zkoss.eclipse.setting.project;

/**
 * This api isn't usable now.
 */
public interface IWorkspaceContext {
}
