package net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi;

import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.namespace.QName;
import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.Service;
import jakarta.xml.ws.WebEndpoint;
import jakarta.xml.ws.WebServiceClient;
import jakarta.xml.ws.WebServiceFeature;

@WebServiceClient(name = "EDIService", targetNamespace = "urn:wsedi", wsdlLocation = "https://service-test.ediweb.by/wsedi/services/EDIServiceSoap?wsdl")
public class EDIService
    extends Service
{

    public final static QName SERVICE = new QName("urn:wsedi", "EDIService");
    private final static String REQUEST_TIMEOUT_KEY = "com.sun.xml.ws.request.timeout";
    private final static String CONNECT_TIMEOUT_KEY = "com.sun.xml.ws.connect.timeout";
    private final static String SSL_SOCKET_FACTORY_KEY = "com.sun.xml.ws.transport.https.client.SSLSocketFactory";

    private final int connectTimeout;
    private final int requestTimeout;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Создание экземпляра класса
     *
     * @param wsdlLocation      адрес веб-сервиса (напр., "https://service-test.ediweb.by/wsedi/services/EDIServiceSoap?wsdl")
     * @param connectTimeout    таймаут соединения
     * @param requestTimeout    таймаут запроса
     * @param sslSocketFactory  фабрика по созданию соккетов для прекечивания SSL-сертификата. Можно не указывать, если с сайта не требуется обрабатывать сертификат.
     * @param features          Возможные свойства для переопределения функциональности webservice. Для ознакомления с доступными свойствами ознакомьтесь с классом WebServiceFeature
     */
    public EDIService(URL wsdlLocation, int connectTimeout, int requestTimeout, SSLSocketFactory sslSocketFactory, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
        this.connectTimeout = connectTimeout;
        this.requestTimeout = requestTimeout;
        this.sslSocketFactory = sslSocketFactory;
    }

    private EDIServiceSoap configureConnection(EDIServiceSoap service) {
        Map<String, Object> properties = ((BindingProvider) service).getRequestContext();
        properties.put(CONNECT_TIMEOUT_KEY, this.connectTimeout);
        properties.put(REQUEST_TIMEOUT_KEY, this.requestTimeout);
        properties.put(SSL_SOCKET_FACTORY_KEY, this.sslSocketFactory);

        return service;
    }

    /**
     * 
     * @return
     *     returns EDIServiceSoap
     */
    @WebEndpoint(name = "EDIServiceSoap")
    public EDIServiceSoap getEDIServiceSoap() {
        return configureConnection(super.getPort(new QName("urn:wsedi", "EDIServiceSoap"), EDIServiceSoap.class));

    }

    /**
     * 
     * @param features
     *     A list of {@link jakarta.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EDIServiceSoap
     */
    @WebEndpoint(name = "EDIServiceSoap")
    public EDIServiceSoap getEDIServiceSoap(WebServiceFeature... features) {
        return configureConnection(super.getPort(new QName("urn:wsedi", "EDIServiceSoap"), EDIServiceSoap.class, features));
    }

}
