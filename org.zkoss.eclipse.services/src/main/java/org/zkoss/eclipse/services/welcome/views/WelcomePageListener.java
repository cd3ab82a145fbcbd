/*
 * Handles browser navigation for the older approach, where page links encode a request in the
 * location's query string. When a location falls under the configured page prefix and carries a
 * "?", the listener reads the category and value parameters into a WelcomePageParameterBean and
 * hands it to WelcomePageActions. The changed callback does nothing. The view in WelcomePage uses
 * the externalExecutor script function instead of this listener.
 */
package org.zkoss.eclipse.services.welcome.views;

import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageParameterBean;
import org.zkoss.eclipse.setting.Logger;

@Deprecated
public class WelcomePageListener  implements LocationListener{
	private static final Logger logger = Logger.getLogger(WelcomePageListener.class);
	private static final String SHARP_SIGN = "?";
	private static final String EQUALS_SIGN = "=";
	private static final String AND_SIGN = "&";

	private final String URL_PARAMETER_CATEGERY = "category";
	private final String URL_PARAMETER_VALUE = "value";
	private String pagePrefix;
	public WelcomePageListener(String pagePrefix) {
		this.pagePrefix = pagePrefix;
	}
	@Override
	public void changed(LocationEvent e) {
	}

	@Override
	public void changing(LocationEvent e) {
		String location = e.location;
		String prefix = pagePrefix;
		if (location.startsWith("file://") && (!prefix.startsWith("http://") || !prefix.startsWith("https://"))) {
			prefix = "file://" + (prefix.startsWith("/") ? prefix : "/" + prefix);
		}
		//replace "\"with "/" for path
		if (prefix.startsWith("file://")) {
			prefix = prefix.replace('\\', '/');
		}
		if (!location.startsWith(prefix)) {
			return ;
		}
		// The remainder after the prefix holds the query. For example,
		// "index.html?category=action&value=newProject" is what gets parsed below.
		String url = location.substring(prefix.length());
		if (url.indexOf(SHARP_SIGN) == -1) {
			return;
		}
		logger.debug("handling welcome page url " + url);
		try {//call action
			WelcomePageParameterBean bean = getActionBean(url);
			logger.debug("category=" + bean.getCategory() + ",value=" + bean.getValue());
			WelcomePageActions.executeActionByBean(bean);
		} catch (Exception ex) {
			logger.warning(ex.getMessage());
		}
	}


	private WelcomePageParameterBean getActionBean(String url){
		WelcomePageParameterBean bean = new WelcomePageParameterBean();
		bean.setCategory(getUrlParameterValue(url, URL_PARAMETER_CATEGERY));
		bean.setValue(getUrlParameterValue(url, URL_PARAMETER_VALUE));
		return bean;
	}

	/**
	 * Returns the text after "name=" up to the next "&" or the end of the string. With
	 * "?category=url&value=x", category gives "url" and value gives "x". A missing parameter, or
	 * an empty trailing value, gives null. Only the first occurrence of "name=" is used.
	 */
	private String getUrlParameterValue(String url, String parameter) {
		int parameterIndex = url.indexOf(parameter + EQUALS_SIGN);
		if (parameterIndex >= 0) {
			int valueStartIndex = parameterIndex + parameter.length() + EQUALS_SIGN.length();
			String substring = url.substring(valueStartIndex);
			int andSignIndex = substring.indexOf(AND_SIGN);
			if (andSignIndex >= 0) {
				return substring.substring(0, andSignIndex);
			} else if (substring != null && !"".equals(substring)) {
				return substring;
			}
		}
		return null;
	}
}
