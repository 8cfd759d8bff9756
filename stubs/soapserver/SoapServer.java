// Stand-in SOAP server for com.calrefen.webservice.WebService: Axis2's own SimpleHTTPServer with a
// plain Java class deployed as an RPC service (Axis2 builds its operations from the public methods).
package soapserver;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.transport.http.SimpleHTTPServer;

public class SoapServer
{
	private final SimpleHTTPServer server;
	private final int port;
	
	public SoapServer(int port) throws Exception
	{
		this.port = port;
		ConfigurationContext context = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
		AxisConfiguration configuration = context.getAxisConfiguration();
		configuration.addService(AxisService.createService(Calculator.class.getName(), configuration));
		server = new SimpleHTTPServer(context, port);
	}
	
	public void start() throws AxisFault
	{
		server.start();
	}
	
	public void stop()
	{
		server.stop();
	}
	
	/**
	 * The endpoint of the Calculator service.
	 */
	public String getUrl()
	{
		return "http://127.0.0.1:" + port + "/axis2/services/Calculator";
	}
	
	/**
	 * The service's namespace, taken by Axis2 from the package name.
	 */
	public String getNamespace()
	{
		return "http://soapserver";
	}
}
