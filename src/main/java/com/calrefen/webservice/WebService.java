/*
 * Sends SOAP 1.2 requests over HTTP through Axis2 in two styles. One is an RPC call that maps an
 * argument array to typed return values. The other is a document call that builds the request
 * element from a map of names to values. Both create a new client per call, set the target
 * address, use the binding argument as the SOAP action and turn off chunked transfer, then block
 * until the reply arrives. A failure while creating the client or calling it prints a stack trace
 * and yields null instead of throwing.
 */
package com.calrefen.webservice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.rpc.client.RPCServiceClient;

public class WebService
{

    public WebService()
    {
    }

    /**
     * Axis2 reads the reply into the classes given in output, in order, to build the returned
     * array. The operation is the method name qualified by the namespace argument.
     */
    public static Object[] invoke(String wsUrl, String wsBinding, String methodname, String namespace, Object args[], Class<?>[] output)
    {
        RPCServiceClient rPCServiceClient = null;
        try
        {
            rPCServiceClient = new RPCServiceClient();
        }
        catch(AxisFault e)
        {
            e.printStackTrace();
        }
        if(rPCServiceClient != null)
        {
            EndpointReference targetEPR = new EndpointReference(wsUrl);
            Options options = rPCServiceClient.getOptions();
            options.setTo(targetEPR);
            options.setAction(wsBinding);
            options.setTransportInProtocol("http");
            String soap12 = "http://www.w3.org/2003/05/soap-envelope";
            options.setSoapVersionURI(soap12);
            // The request body is sent without chunked transfer encoding.
            options.setProperty("__CHUNKED__", "false");
            QName opAddEntry = new QName(namespace, methodname);
            try
            {
                return rPCServiceClient.invokeBlocking(opAddEntry, args, output);
            }
            catch(AxisFault e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static OMElement invoke(String wsUrl, String wsBinding, String methodname, String namespace, Map<String, ?> paramsBuild)
    {
        OMFactory fac = OMAbstractFactory.getOMFactory();
        OMNamespace omNs = null;
        ServiceClient sender = null;
        try
        {
            sender = new ServiceClient();
        }
        catch(AxisFault e)
        {
            e.printStackTrace();
        }
        if(sender != null)
        {
            EndpointReference targetEPR = new EndpointReference(wsUrl);
            // Unlike the RPC variant, a new Options object replaces the client's own. It waits up
            // to 120000 ms, that is two minutes, for a reply.
            Options options = new Options();
            options.setAction(wsBinding);
            options.setTimeOutInMilliSeconds(120000L);
            options.setTo(targetEPR);
            options.setTransportInProtocol("http");
            String soap12 = "http://www.w3.org/2003/05/soap-envelope";
            options.setSoapVersionURI(soap12);
            options.setProperty("__CHUNKED__", "false");
            sender.setOptions(options);
            // With an empty prefix the namespace becomes the default one, so the method element
            // and every parameter child are written unprefixed in it.
            omNs = fac.createOMNamespace(namespace, "");
            OMElement method = fac.createOMElement(methodname, omNs);
            if(paramsBuild != null && paramsBuild.size() > 0)
            {
                Entry entity;
                OMElement inputParam;
                // Each map entry becomes one child element named by its key, with the value's
                // toString as its text. The loop's update step adds the child after the body has
                // built it. Children follow the map's iteration order, and a null value throws
                // NullPointerException.
                for(Iterator iterator = paramsBuild.entrySet().iterator(); iterator.hasNext(); method.addChild(inputParam))
                {
                    entity = (Entry)iterator.next();
                    inputParam = fac.createOMElement((String)entity.getKey(), omNs);
                    inputParam.setText(entity.getValue().toString());
                }

            }
            OMElement result = null;
            try
            {
                // If a fault is thrown, result stays null and null is returned.
                result = sender.sendReceive(method);
            }
            catch(AxisFault e)
            {
                e.printStackTrace();
            }
            return result;
        } else
        {
            return null;
        }
    }

    /**
     * Calls the document variant once with a single parameter and prints the reply element, or
     * null if the call failed.
     */
    public static void main(String args[])
    {
        Map params = new HashMap();
        Map paramsBuild = new HashMap();
        paramsBuild.put("theCityName", "\u4E0A\u6D77");
        OMElement result = invoke("http://webservice.webxml.com.cn/WebServices/WeatherWebService.asmx", "http://WebXml.com.cn/getWeatherbyCityName", "getWeatherbyCityName", "http://WebXml.com.cn/", paramsBuild);
        System.out.println(result);
    }
}
