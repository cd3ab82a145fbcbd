package ${package};

/**
 * The greeting ${zulName}.zul shows (sample code of project ${prjname}).
 */
public class ${className} {
	public String getGreeting() {
		return "${greeting}";
	}
}
