package ${package};

/**
 * Checks the login of login.zul.
 */
public class ${className} {
	public String check(String user, String password) {
		return "${password}".equals(password) ? "Welcome, " + user + "!" : "Wrong password";
	}
}
