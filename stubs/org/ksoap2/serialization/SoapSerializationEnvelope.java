// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request and reads
// the reply with the JDK's XML parser. Only the members the app uses, and what HttpTransportSE needs.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Parameters in the method's namespace, as .NET services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The method's result: the first child of the ...Response element. */
    public Object getResponse() {
        // Only the first child is returned. ksoap2 returns a Vector of all children when there are
        // several, and null when bodyIn is null.
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    public void write(OutputStream out) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>")
                .append('<').append(method.name).append(" xmlns=\"").append(escape(method.namespace)).append("\">");
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = method.names.get(i);
            Object value = method.values.get(i);
            xml.append('<').append(name).append(dotNet ? "" : " xmlns=\"\"");
            if (value == null) {
                xml.append(" xsi:nil=\"true\" />");
            } else {
                xml.append('>').append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        xml.append("</").append(method.name).append("></soap:Body></soap:Envelope>");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the reply into bodyIn; a soap:Fault throws an IOException with its faultstring. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            body = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element reply = next(body.getFirstChild());
        // ksoap2 does not throw from parse on a fault: it keeps a SoapFault in bodyIn, which
        // getResponse then throws.
        if (ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
            throw new IOException(reply.getElementsByTagName("faultstring").item(0).getTextContent());
        }
        bodyIn = read(reply);
    }

    /** Text becomes a SoapPrimitive; child elements, or none, a SoapObject of them in order. */
    private static Object read(Element element) {
        Element child = next(element.getFirstChild());
        if (child == null && !element.getTextContent().isEmpty()) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
        for (; child != null; child = next(child.getNextSibling())) {
            object.addProperty(child.getLocalName(), read(child));
        }
        return object;
    }

    /** The node itself or the first element after it. */
    private static Element next(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
