package com.lanronia.javaandroid;

import java.util.ArrayList;
import java.util.List;

/**
 * One call of a server method: its text ("Class.Method"), its request type and its parameters.
 * Created by {@link DSRESTConnection#CreateCommand()} and run by
 * {@link DSRESTConnection#execute(DSRESTCommand)}.
 */
public class DSRESTCommand
{
	private DSHTTPRequestType requestType = DSHTTPRequestType.GET;
	private String text;
	private List<DSRESTParameter> parameters = new ArrayList<DSRESTParameter>();

	DSRESTCommand()
	{
	}

	public void setRequestType(DSHTTPRequestType requestType)
	{
		this.requestType = requestType;
	}

	/**
	 * GET unless set otherwise.
	 */
	public DSHTTPRequestType getRequestType()
	{
		return requestType;
	}

	/**
	 * Sets the server method, as "Class.Method" (e.g. "TServMet.EchoString").
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Replaces the parameters with one new {@link DSRESTParameter} per metadata entry, in the same
	 * order, so the entry index is the parameter index.
	 */
	public void prepare(DSRESTParameterMetaData[] metaData)
	{
		parameters = new ArrayList<DSRESTParameter>();
		for (DSRESTParameterMetaData m : metaData)
		{
			parameters.add(new DSRESTParameter(m.Name, m.Direction, m.DBXType, m.TypeName));
		}
	}

	/**
	 * The parameter at the given metadata index.
	 */
	public DSRESTParameter getParameter(int index)
	{
		return parameters.get(index);
	}

	/**
	 * All parameters, in metadata order.
	 */
	public List<DSRESTParameter> getParameters()
	{
		return parameters;
	}
}
