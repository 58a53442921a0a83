// Stand-in for the EDI platform's SOAP service (urn:wsedi, service EDIService, port EDIServiceSoap), published by DocumentServer
// from the project's own EDIServiceSoap interface; callers are identified by their name and password.
package net.valvavex.docudrive.stubs;

import static net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions.ReturnCodes.AUTH_ERROR;
import static net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions.ReturnCodes.INVALID_INPUT;
import static net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions.ReturnCodes.SUCCESS;

import jakarta.jws.WebService;

import java.util.Properties;

import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EDIServiceSoap;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EdiFileData;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes;

@WebService(endpointInterface = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EDIServiceSoap",
        targetNamespace = "urn:wsedi", serviceName = "EDIService", portName = "EDIServiceSoap")
public class EdiEndpoint implements EDIServiceSoap {

    private final DocumentStore store;

    public EdiEndpoint(DocumentStore store) {
        this.store = store;
    }

    @Override
    public RetRes listMBAll(String name, String password, Boolean receiveBinary) {
        String gln = store.login(name, password, null);
        return gln == null ? retRes(AUTH_ERROR, "") : retRes(SUCCESS, store.listXml(gln));
    }

    @Override
    public RetRes sendBinary(String name, String password, String partnerIln, String documentType, String fileName, byte[] data) {
        String gln = store.login(name, password, null);
        return gln == null ? retRes(AUTH_ERROR, "") : retRes(SUCCESS, store.add(gln, partnerIln, documentType, fileName, data));
    }

    @Override
    public RetRes relationships(String name, String password, int timeout) {
        String gln = store.login(name, password, null);
        return gln == null ? retRes(AUTH_ERROR, "") : retRes(SUCCESS, store.relationsXml(gln));
    }

    @Override
    public RetRes changeDocumentStatus(String name, String password, String trackingId, String status) {
        String gln = store.login(name, password, null);
        Properties document = gln == null ? null : store.find(gln, trackingId);
        if (document == null) {
            return retRes(gln == null ? AUTH_ERROR : INVALID_INPUT, "No document " + trackingId);
        }
        store.setStatus(document, status);
        return retRes(SUCCESS, "");
    }

    @Override
    public EdiFileData receiveBinary(String name, String password, String partnerIln, String documentType, String trackingId) {
        EdiFileData fileData = new EdiFileData();
        String gln = store.login(name, password, null);
        Properties document = gln == null ? null : store.find(gln, trackingId);
        if (document == null) {
            fileData.setRes(gln == null ? AUTH_ERROR : INVALID_INPUT);
            fileData.setFileName("No document " + trackingId);
        } else {
            fileData.setRes(SUCCESS);
            fileData.setFileName(document.getProperty("fileName"));
            fileData.setFileData(store.data(document));
        }
        return fileData;
    }

    private static RetRes retRes(String code, String content) {
        RetRes retRes = new RetRes();
        retRes.setRes(code);
        retRes.setCnt(content);
        return retRes;
    }
}
