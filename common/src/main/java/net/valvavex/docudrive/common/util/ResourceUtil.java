package net.valvavex.docudrive.common.util;

import java.io.InputStream;
import java.net.URL;

// central place to extract resources from jars or specific file structures in IDE
public class ResourceUtil {
	public static URL getViewURLForController(String controllerName) {
		String fullUrlPath = "gui/" + controllerName + ".fxml";
		return ResourceUtil.class.getClassLoader().getResource(fullUrlPath);
	}
	
	public static InputStream getImageInputStream(String imageName) {
		String fullUrlPath = "gui/images/" + imageName;
		return ResourceUtil.class.getClassLoader().getResourceAsStream(fullUrlPath);
	}
}
