package test;

import org.w3c.dom.Document;
import org.zkoss.eclipse.util.XMLs;

public class XML_TEST {

	public static void main(String[] args) {
		String atr = "<a><dir/></a>";

		Document doc;
		try {
			doc = XMLs.toDocument(atr);
			// The first child of the document is expected to be the root element a.
			System.out.println("document is: \n"
					+ doc.getChildNodes().item(0).getNodeName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
