package com.lanronia.javaandroid;

/**
 * Base class of the server class proxies. It keeps the connection the proxy methods use.
 */
public class DSAdmin
{
	private DSRESTConnection connection;

	public DSAdmin(DSRESTConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * The connection given to the constructor.
	 */
	public DSRESTConnection getConnection()
	{
		return connection;
	}
}
