package net.valvavex.docudrive.common.util;

import java.net.URL;

// central place to extract resources from jars or specific file structures in IDE
public class ResourceUtil {
    
    public static URL getViewURLForController(String controllerName) {
        URL url;
        String fullUrlPath = "gui/" + controllerName + ".fxml";
        url = ResourceUtil.class.getClassLoader().getResource(fullUrlPath);
        
        return url;    
    }
}
