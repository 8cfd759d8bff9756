// Stand-in SOAP service for com.calrefen.webservice.WebService, served by SoapServer: each answer is
// computed from the request.
package soapserver;

public class Calculator
{
	public int add(int a, int b)
	{
		return a + b;
	}
	
	public String greet(String name)
	{
		return "Hello, " + name;
	}
}
