/*
 * Creates JAX-WS proxies for the Docuway port of the urn:webservice service. Every proxy it hands
 * out carries the connect and request timeouts given to the constructor. Both getters build the
 * port, then pass it through configureConnection, which writes the two timeouts into the proxy's
 * request context.
 */
package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

import java.net.URL;
import java.util.Map;

import javax.xml.namespace.QName;

@WebServiceClient(name = "WebService", targetNamespace = "urn:webservice", wsdlLocation = "https://soap.vendor.example/webservice/soap?wsdl")
public class WebService
    extends Service
{

    private final static QName WEB_SERVICE = new QName("urn:webservice", "WebService");
    /**
     * Stored as given and copied into the request context of each proxy returned.
     */
    private final int connectTimeout;
    private final int requestTimeout;

    public WebService(URL wsdlLocation, int connectTimeout, int requestTimeout, WebServiceFeature... features) {
        super(wsdlLocation, WEB_SERVICE, features);
        this.connectTimeout = connectTimeout;
        this.requestTimeout = requestTimeout;
    }


    /**
     * Relies on JAX-WS port proxies implementing BindingProvider. The keys are
     * reference-implementation property names, so other JAX-WS runtimes may ignore them.
     */
    private DocuwaySoapService configureConnection(DocuwaySoapService soap) {
        Map<String, Object> props = ((BindingProvider) soap).getRequestContext();
        props.put("com.sun.xml.ws.connect.timeout", connectTimeout);
        props.put("com.sun.xml.ws.request.timeout", requestTimeout);

        return soap;
    }

    /**
     *
     * @return
     *     returns DocuwaySoapService
     */
    @WebEndpoint(name = "Docuway")
    public DocuwaySoapService getDocuwaySoapService() {
        return configureConnection(super.getPort(new QName("urn:webservice", "Docuway"), DocuwaySoapService.class));
    }

    /**
     *
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns DocuwaySoapService
     */
    @WebEndpoint(name = "Docuway")
    public DocuwaySoapService getDocuwaySoapService(WebServiceFeature... features) {
        // Passes the extra features to the port, and the timeouts are still applied afterwards.
        return configureConnection(super.getPort(new QName("urn:webservice", "Docuway"), DocuwaySoapService.class, features));
    }

}
