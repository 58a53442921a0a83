package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "WebService", targetNamespace = "urn:webservice", wsdlLocation = "https://soap.service.example/webservice/soap?wsdl")
public class WebService extends Service {

    private static final QName SERVICE = new QName("urn:webservice", "WebService");

    private static final String REQUEST_TIMEOUT_KEY = "com.sun.xml.internal.ws.request.timeout";
    private static final String CONNECT_TIMEOUT_KEY = "com.sun.xml.internal.ws.connect.timeout";

    private final int connectTimeout;
    private final int requestTimeout;

    public WebService(URL wsdlLocation, int connectTimeout, int requestTimeout, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
        this.connectTimeout = connectTimeout;
        this.requestTimeout = requestTimeout;
    }

    private DocuwaySoapService configureConnection(DocuwaySoapService service) {
        final Map<String, Object> requestContext = ((BindingProvider) service).getRequestContext();

        requestContext.put(CONNECT_TIMEOUT_KEY, connectTimeout);
        requestContext.put(REQUEST_TIMEOUT_KEY, requestTimeout);

        return service;
    }

    /**
     * 
     * @return returns DocuwaySoapService
     */
    @WebEndpoint(name = "Docuway")
    public DocuwaySoapService getDocuwaySoapService() {
        return configureConnection(super.getPort(new QName("urn:webservice", "Docuway"),
                DocuwaySoapService.class));
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in
     *            the <code>features</code> parameter will have their default values.
     * @return returns DocuwaySoapService
     */
    @WebEndpoint(name = "Docuway")
    public DocuwaySoapService getDocuwaySoapService(WebServiceFeature... features) {
        return configureConnection(super.getPort(new QName("urn:webservice", "Docuway"),
                DocuwaySoapService.class, features));
    }

}
