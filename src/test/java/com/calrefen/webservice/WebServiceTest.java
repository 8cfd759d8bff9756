/*
 * Starts a SoapServer on a port found by binding and releasing port 0. It then calls
 * WebService.invoke in two forms. The RPC form, with an argument array and return types, gives
 * typed values: 2 and 40 give 42. The map form gives the raw response element, whose first child
 * holds the greeting.
 */
package com.calrefen.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Collections;

import org.apache.axiom.om.OMElement;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import soapserver.SoapServer;

public class WebServiceTest
{
	private static SoapServer server;
	
	@BeforeClass
	public static void start() throws Exception
	{
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		server = new SoapServer(port);
		server.start();
	}
	
	@AfterClass
	public static void stop()
	{
		server.stop();
	}
	
	@Test
	public void invokeRpcGivesTypedResults()
	{
		Object[] result = WebService.invoke(server.getUrl(), "urn:add", "add", server.getNamespace(), new Object[] { 2, 40 }, new Class<?>[] { Integer.class });
		assertArrayEquals(new Object[] { 42 }, result);
	}
	
	@Test
	public void invokeWithParameterMapGivesRawElement()
	{
		OMElement result = WebService.invoke(server.getUrl(), "urn:greet", "greet", server.getNamespace(), Collections.singletonMap("name", "Axis"));
		assertEquals("greetResponse", result.getLocalName());
		assertEquals("Hello, Axis", result.getFirstElement().getText());
	}
}
